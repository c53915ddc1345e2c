/*
 * Thin wrappers over android.util.Log that write errors and warnings under one shared tag, with a
 * default message when only an exception is given.
 */
package com.drabevo.vsuite.android.core.util;

import android.util.Log;

public class LogUtil {

    public static final String LOG_TAG = "vmobile-agency";

    public static void e(Exception e) {
        Log.e(LOG_TAG, "Exception occurred", e);
    }

    public static void e(String message, Exception e) {
        Log.e(LOG_TAG, message, e);
    }

    public static void w(String message, Exception e) {
        Log.w(LOG_TAG, message, e);
    }

    public static void w(String message) {
        Log.w(LOG_TAG, message);
    }

    public static void w(Exception e) {
        Log.w(LOG_TAG, "Exception occurred", e);
    }
}
