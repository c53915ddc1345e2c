// Stand-in for com.facebook.soloader.SoLoader: the served artifact (0.10.5, 0.12.1) fails in init
// under Robolectric (ApplicationInfo.nativeLibraryDir is null there), and nothing in this build
// loads a native library through it.
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

/**
 * Native library loader; on the JVM there are no Android native libraries to register.
 */
public class SoLoader {

    private static final String TAG = "SoLoader";

    public static void init(Context context, boolean nativeExopackage) {
        // Registers nothing, unlike SoLoader, which sets up library search paths.
        Log.d(TAG, "init: no native library sources on this runtime");
    }
}
