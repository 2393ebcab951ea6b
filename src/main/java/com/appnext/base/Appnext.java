package com.appnext.base;

import android.content.Context;

import com.appnext.base.data.store.ApplicationInitializer;
import com.appnext.base.utils.AppContext;
import com.appnext.base.utils.Prefs;

/**
 * Entry point of the appnext platform for the hosting app.
 */
public class Appnext {

    /**
     * Starts the platform the same way OperationService does before its work.
     */
    public static void init(Context context) {
        Prefs.getInstance().init(context);
        AppContext.init(context);
        ApplicationInitializer.initialize(context);
    }
}
