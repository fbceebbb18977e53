/*
 * Checks that layouts and theme attributes agree across the Normal and Dark themes. One test
 * inflates every layout under each theme and gathers view ids through collectIds, to show that
 * each R.id is used somewhere. The other test resolves every R.attr in each theme and expects the
 * style named after the attribute plus the look, then checks the home page's background colour.
 */
package com.obvitix.reader.easyrss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /**
     * Depth-first walk that adds the id of the view and of every descendant; views without an id
     * add View.NO_ID, and later only membership of R.id values is checked.
     */
    private static void collectIds(View view, Set<Integer> ids) {
        ids.add(view.getId());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIds(group.getChildAt(i), ids);
            }
        }
    }

    @Test
    public void everyLayoutInflatesInBothThemesAndTheyHoldEveryId() throws Exception {
        for (int theme : new int[] {R.style.Theme_Normal, R.style.Theme_Dark}) {
            LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, theme));
            // Ids are pooled over all layouts, so an id passes if any one layout holds it.
            Set<Integer> ids = new HashSet<>();
            for (int layout : ResourcesTest.ids(R.layout.class)) {
                collectIds(inflater.inflate(layout, null), ids);
            }
            for (Field id : R.id.class.getFields()) {
                assertTrue(id.getName(), ids.contains(id.getInt(null)));
            }
        }
    }

    @Test
    public void eachThemeGivesEveryAttrTheStyleOfItsLook() throws Exception {
        String[] looks = {"Normal", "Dark"};
        int[] themes = {R.style.Theme_Normal, R.style.Theme_Dark};
        int[] backgrounds = {R.color.NormalBackground, R.color.DarkBackground};
        // looks, themes and backgrounds are parallel arrays indexed by i.
        for (int i = 0; i < looks.length; i++) {
            Context context = new ContextThemeWrapper(app, themes[i]);
            for (Field attr : R.attr.class.getFields()) {
                // The expected style is the attribute name capitalised plus the look, except that
                // pageBackground maps to Background; under Dark, pageBackground expects
                // BackgroundDark.
                String name = attr.getName().equals("pageBackground") ? "Background" : attr.getName();
                String style = Character.toUpperCase(name.charAt(0)) + name.substring(1) + looks[i];
                TypedValue value = new TypedValue();
                assertTrue(style, context.getTheme().resolveAttribute(attr.getInt(null), value, true));
                // getField throws NoSuchFieldException when no such style exists, which fails the
                // test.
                assertEquals(style, R.style.class.getField(style).getInt(null), value.resourceId);
            }
            View page = LayoutInflater.from(context).inflate(R.layout.home, null);
            // The cast requires the home layout's root background to be a plain ColorDrawable.
            assertEquals(looks[i], res.getColor(backgrounds[i], null), ((ColorDrawable) page.getBackground()).getColor());
        }
    }
}
