/*
 * Shows the tap_to_start layout on every widget instance and makes its next button send a
 * broadcast carrying the permissions-display intent action. Action data is ignored; a null id
 * array skips all work, and failures are logged.
 */
package com.appnext.smartassistant.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.utils.Wrapper;

import java.util.List;

public class TapToStartPresentor extends WidgetUIPresentor {


    public TapToStartPresentor(Context context) {
        super(context);
    }


    @Override
    public void showWidget(AppWidgetManager appWidgetManager, int[] appWidgetIds, List<ActionData> data) {

        if (appWidgetIds != null) {

            try {

                for (int widgetId : appWidgetIds) {

                    RemoteViews views = new RemoteViews(getContext().getPackageName(),
                            R.layout.tap_to_start);

                    setTapToStartAction(views, R.id.next_button);

                    // Tell the AppWidgetManager to perform an update on the current app widget
                    appWidgetManager.updateAppWidget(widgetId, views);

                }

            } catch (Throwable e) {

                Wrapper.logException(e);
            }

        }
    }


    /**
     * Has its own try/catch, so if building the click intent fails the widget is still updated,
     * just without a handler. The param is the class's simple name, which becomes the actionData
     * extra and, through its hashCode, the request code. The event name is the fixed "tap tp
     * start" text.
     */
    protected void setTapToStartAction(RemoteViews views, int actionAreaResourceID) {

        try {

            views.setOnClickPendingIntent(actionAreaResourceID,
                    getShowActionPendingIntent(TapToStartPresentor.class.getSimpleName(), "com.appnext.displaypermissions", "tap tp start"));

        } catch (Throwable e) {

            Wrapper.logException(e);

        }

    }
}
