package com.appnext.base;

import android.util.Log;

/**
 * Failures of the platform are logged, never rethrown.
 */
public class ErrorHandler {
    private static final String TAG = ErrorHandler.class.getSimpleName();

    public static void handle(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
