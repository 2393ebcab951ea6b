package com.appnext.base.utils;

import android.content.Context;

/**
 * Keeps the application context for the singletons of the platform that are created without one.
 */
public class AppContext {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
