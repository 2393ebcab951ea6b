package com.appnext.smartassistant.utils;

import android.content.Context;

/**
 * Looks the app's resources up by name. Each method returns 0 when there is no resource of that
 * name.
 */
public class ResourcesUtils {

    /**
     * For example, "spag_grey" gives the id of the drawable spag_grey.
     */
    public static int getImageResourceId(String name, Context context) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringResourceId(String name, Context context) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
