/*
 * Checks under Robolectric that the generated R constants match the packaged resources. Each
 * constant must resolve back to its own kind and name, and the manifest's label and theme must
 * point at the expected resources. Every string, array, animation, drawable and one raw file must
 * load with content. Fields are read by reflection on R's nested classes, and ids() is also used
 * by ThemesTest.
 */
package com.obvitix.reader.easyrss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.view.animation.AnimationUtils;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /**
     * Reads every public field of an R nested class as an int, in the order reflection returns
     * them; getInt(null) works only because these fields are static.
     */
    static int[] ids(Class<?> kind) throws IllegalAccessException {
        Field[] fields = kind.getFields();
        int[] ids = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            ids[i] = fields[i].getInt(null);
        }
        return ids;
    }

    @Test
    public void everyConstantNamesTheResourceOfItsKindAndName() throws Exception {
        for (Class<?> kind : R.class.getDeclaredClasses()) {
            for (Field field : kind.getFields()) {
                // Style names keep their dots while their Java fields use underscores, so
                // Theme_Normal is expected as "Theme.Normal".
                String name = kind == R.style.class ? field.getName().replace('_', '.') : field.getName();
                assertEquals(app.getPackageName() + ":" + kind.getSimpleName() + "/" + name,
                        res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void appStartsWithItsLabelAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.obvitix.reader.easyrss", app.getPackageName());
        assertEquals(app.getString(R.string.AppName), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.style.Theme_Normal, info.theme);
    }

    @Test
    public void everyResourceHasContent() throws Exception {
        for (int id : ids(R.string.class)) {
            assertFalse(res.getResourceName(id), res.getString(id).isEmpty());
        }
        for (int id : ids(R.array.class)) {
            String[] items = res.getStringArray(id);
            // An array with no items fails, with the resource name as the message.
            assertNotEquals(res.getResourceName(id), 0, items.length);
            for (String item : items) {
                assertFalse(res.getResourceName(id), item.isEmpty());
            }
        }
        for (int id : ids(R.anim.class)) {
            assertNotNull(res.getResourceName(id), AnimationUtils.loadAnimation(app, id));
        }
        for (int id : ids(R.drawable.class)) {
            assertNotNull(res.getResourceName(id), app.getDrawable(id));
        }
        // Reading one byte proves the raw file is not empty; try-with-resources closes the stream
        // even when the assertion fails.
        try (InputStream picture = res.openRawResource(R.raw.no_such_picture)) {
            assertNotEquals(-1, picture.read());
        }
    }
}
