package com.drabevo.vsuite.android.core.util;

import android.net.Uri;
import android.os.Environment;

import com.drabevo.vsuite.android.core.CoreApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names files for captured images.
 */
public class CameraUtil {

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A file: URI for a new JPEG in the app's pictures folder on external storage (or its
     * internal files folder when there is none). Null for any type other than MEDIA_TYPE_IMAGE
     * or when the folder cannot be made.
     */
    public static Uri getOutputMediaFileUri(int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }

        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder then takes the photos.
        File dir = CoreApplication.context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = CoreApplication.context().getFilesDir();
        }
        // exists() is checked first because mkdirs returns false for a folder that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.w("Unable to create directory " + dir);
            return null;
        }

        // Milliseconds in the name keep two captures within one second apart; Locale.US keeps the
        // digits ASCII in every locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return Uri.fromFile(new File(dir, "IMG_" + timeStamp + ".jpg"));
    }
}
