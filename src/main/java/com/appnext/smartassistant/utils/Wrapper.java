package com.appnext.smartassistant.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Reports the exceptions that the app catches: to the log and to the crash reporter that
 * SAApplication starts.
 */
public class Wrapper {

    private static final String TAG = "SmartAssistant";

    public static void logException(Throwable t) {
        Log.e(TAG, "caught exception", t);
        Crashlytics.logException(t);
    }
}
