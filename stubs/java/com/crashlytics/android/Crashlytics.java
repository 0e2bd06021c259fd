// Small replacement, written for this app, of the unavailable Fabric Crashlytics library
// (com.crashlytics.android.Crashlytics). The app only calls logException(Throwable); here it goes
// to Logcat, since there is no crash-reporting service.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /** Logs a caught exception; never throws. */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Caught exception", throwable);
    }
}
