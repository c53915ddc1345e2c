/*
 * Thin wrappers that read the application's resources through the CoreApplication context. They
 * look up values by id or ids by name, and tint image views with a resource color.
 */
package com.drabevo.vsuite.android.core.util;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.drabevo.vsuite.android.core.CoreApplication;

public class ResourceUtil {
    public static boolean getBoolean(int id) {
        // Reads an integer resource: 0 means false and any other value true.
        return getResources().getInteger(id) != 0;
    }

    public static int getDrawableId(String drawableName) {
        return getResourceId(drawableName, "drawable");
    }

    public static int getInteger(int id) {
        return getResources().getInteger(id);
    }

    public static int getResourceId(String name, String defType) {
        // getIdentifier searches the app's own package and returns 0 when no resource of that name
        // and type exists.
        return getResources().getIdentifier(name, defType, CoreApplication.getInstance().getPackageName());
    }

    public static Resources getResources() {
        return CoreApplication.context().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getStringFormat(int stringId, Object... args) {
        String string = getString(stringId);
        if (string == null) return null;

        // Formats with the default locale; e.g. a resource "Min %d" with argument 3 gives "Min 3".
        return String.format(getResources().getString(stringId), args);
    }

    public static void setTint(ImageView imageView, int colorId) {
        if (imageView != null && imageView.getDrawable() != null) {
            // mutate() keeps the color filter off other views sharing the same drawable state, and
            // SRC_IN paints the color only where the drawable has pixels.
            imageView.getDrawable().mutate().setColorFilter(getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
        }
    }
}
