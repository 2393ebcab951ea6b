package com.appnext.smartassistant.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.appnext.smartassistant.SAWidgetProvider;

/**
 * Widget queries.
 */
public class WidgetUtils {

    /**
     * True while at least one widget of SAWidgetProvider is placed.
     */
    public static boolean isWidgetExistsOnTheScreen(Context context) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SAWidgetProvider.class));
        return appWidgetIds != null && appWidgetIds.length > 0;
    }
}
