/*
 * Shows the no-internet-connection layout on every given widget instance and ignores the action
 * data. A null id array skips all work. A Throwable from any update is logged and ends the loop,
 * so later ids are not updated.
 */
package com.appnext.smartassistant.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.utils.Wrapper;

import java.util.List;

public class NoInternetConnectionPresentor extends WidgetUIPresentor {


    public NoInternetConnectionPresentor(Context context) {
        super(context);
    }


    @Override
    public void showWidget(AppWidgetManager appWidgetManager, int[] appWidgetIds, List<ActionData> data) {

        if (appWidgetIds != null) {

            try {

                // No click handlers are set on these views, so tapping this layout triggers
                // nothing from here.
                for (int widgetId : appWidgetIds) {

                    RemoteViews views = new RemoteViews(getContext().getPackageName(),
                            R.layout.no_internet_connection);

                                            // Tell the AppWidgetManager to perform an update on the current app widget
                    appWidgetManager.updateAppWidget(widgetId, views);

                }

            } catch (Throwable e) {

                Wrapper.logException(e);
            }

        }
    }

}
