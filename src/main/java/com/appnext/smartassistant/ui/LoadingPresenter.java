/*
 * Shows the loading layout on every given widget instance and ignores the action data. A null id
 * array skips all work. Each id gets a fresh RemoteViews that is pushed through AppWidgetManager.
 * A Throwable is logged, and it also stops the loop, so later ids are not updated.
 */
package com.appnext.smartassistant.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.utils.Wrapper;

import java.util.List;

public class LoadingPresenter extends WidgetUIPresentor {


    public LoadingPresenter(Context context) {

        super(context);
    }

    @Override
    public void showWidget(AppWidgetManager appWidgetManager,  int[] appWidgetIds, List<ActionData> data) {

        if (appWidgetIds != null) {

            try {

                for (int widgetId : appWidgetIds) {

                    RemoteViews views = new RemoteViews(getContext().getPackageName(),
                            R.layout.widget_loading_layout);

                    // Tell the AppWidgetManager to perform an update on the current app widget
                    appWidgetManager.updateAppWidget(widgetId, views);

                }

            } catch (Throwable e) {

                Wrapper.logException(e);
            }

        }
    }

}
