/*
 * Shows the no_ads layout on every given widget instance, ignoring the action data and doing
 * nothing for a null id array. Unlike the loading and offline presenters it has no try/catch, so a
 * failing update reaches the caller.
 */
package com.appnext.smartassistant.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.R;

import java.util.List;

public class NoAdsPresentor extends WidgetUIPresentor {


    public NoAdsPresentor(Context context) {

        super(context);
    }

    @Override
    public void showWidget(AppWidgetManager appWidgetManager, int[] appWidgetIds, List<ActionData> data) {

       if (appWidgetIds != null) {

                for (int widgetId : appWidgetIds) {

                    RemoteViews views = new RemoteViews(getContext().getPackageName(),
                            R.layout.no_ads);

                    // Tell the AppWidgetManager to perform an update on the current app widget
                    appWidgetManager.updateAppWidget(widgetId, views);

                }

        }
    }

}
