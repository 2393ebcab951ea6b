package com.appnext.base.data.store;

import android.content.Context;

/**
 * Prepares what the platform stores need at start. The only store so far is Prefs, which is
 * initialised before this is called, so there is nothing more to prepare.
 */
public class ApplicationInitializer {

    public static void initialize(Context context) {
    }
}
