/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. init must run before
 * any put or get, since mPreferences stays null until then; Appnext.init calls it first. Writes
 * use apply, so they return at once and are stored in the background.
 */
package com.appnext.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform's own preferences file, apart from the app's.
 */
public class Prefs {

    private static final String PREFS_NAME = "com.appnext.base.prefs";
    private static Prefs mInstance;

    private SharedPreferences mPreferences;

    private Prefs() {
    }

    public static Prefs getInstance() {
        if (mInstance == null) {
            synchronized (Prefs.class) {
                if (mInstance == null) {
                    mInstance = new Prefs();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // The application context keeps the singleton from holding an Activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }
}
