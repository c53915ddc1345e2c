/*
 * Assorted helpers: matching field bindings by path and testing lists against a predicate. Others
 * load images with Picasso, read the simulate flag from string resources, sleep the current thread
 * and hide dialogs by tag.
 */
package com.drabevo.vsuite.android.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogFragment;
import com.drabevo.vsuite.flow.model.flow.Field;
import com.google.common.base.Predicate;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class Util {
    /**
     * True when some field in the list has a non-null binding path equal to this field's path. A
     * field with no binding or no path never matches, and the field itself counts if it is in the
     * list.
     */
    public static boolean bindingExists(Field field, List<Field> fields) {
        if (field.getBinding() == null) return false;
        if (field.getBinding().getPath() == null) return false;
        for (Field otherField : fields) {
            if (otherField.getBinding() == null) continue;
            if (otherField.getBinding().getPath() == null) continue;
            if (otherField.getBinding().getPath().equals(field.getBinding().getPath())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stops at the first element the Guava predicate accepts; an empty list gives false.
     */
    public static <T> boolean contains(List<T> list, Predicate<? super T> predicate) {
        for (T t : list)
            if (predicate.apply(t)) return true;

        return false;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Uses the shared Picasso instance and loads the image without resizing.
        loadImage(Picasso.get(), url, imageView, null, null);
    }

    private static void loadImage(Picasso picasso, String url, ImageView imageView, Integer width, Integer height) {
        RequestCreator requestCreator = picasso.load(url);
        // Resizing needs both sizes; if either is null, the image loads at its own size.
        if (width != null && height != null) {
            requestCreator = requestCreator.resize(width, height);
        }

        requestCreator.into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        loadImage(Picasso.get(), url, imageView, width, height);
    }

    public static boolean simulate() {
        String simulate = ResourceUtil.getString(R.string.simulate);
        if (TextUtils.isEmpty(simulate)) return false;
        // Ignores case, so "TRUE" or "True" also turn simulation on, while simulateCaptureExternal
        // accepts only exactly "true".
        return simulate.toLowerCase().equals("true");
    }

    public static boolean simulateCaptureExternal() {
        String simulate = ResourceUtil.getString(R.string.simulate);
        if (TextUtils.isEmpty(simulate)) return false;
        return simulate.equals("true");
    }

    public static boolean sleep(int time) {
        try {
            // Returns false if interrupted; throwing InterruptedException clears the thread's
            // interrupt status.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            return false;
        }

        return true;
    }

    public static void hideWaitDialog(FragmentManager fragmentManager) {
        // Hides the dialog registered under the tag "DIALOG_WAIT".
        hideDialog("DIALOG_WAIT", fragmentManager);
    }

    protected static void hideDialog(String tag, FragmentManager fragmentManager) {
        DialogFragment.hide(fragmentManager, tag);
    }
}
