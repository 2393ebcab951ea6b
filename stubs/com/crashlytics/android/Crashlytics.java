/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the crash reporting kit that
 * SAApplication starts through Fabric. The real library is not served here; this stand-in writes
 * each reported exception to the log (tag "Crashlytics") and sends nothing anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "stand-in: exception reported", throwable);
    }
}
