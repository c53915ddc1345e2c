// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (the real one needs an
// initialised FirebaseApp and Google's servers): records exceptions in the log only.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Logs each recorded exception at error level.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // Only logs, where Crashlytics would queue a report for upload.
        Log.e(TAG, "Recorded exception", throwable);
    }
}
