package com.appnext.smartassistant.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.broadcasts.DisplayBroadcast;

import java.util.List;

/**
 * Abstract class that present widget's UI based on widget's state
 */
public abstract class WidgetUIPresentor {

    /**
     * Context to be used
     */
    private Context mContext;

    /**
     * Constructor
     * @param context  The context to use
     */
    public WidgetUIPresentor(Context context) {

        // The context is kept for the presentor's lifetime and used for package name, resources
        // and intents.
        mContext = context;
    }

    /**
     * Method to display the widget UI
     * @param appWidgetManager The service that controls all app widget instances
     * @param appWidgetIds The id's that represent the owned widgets
     * @param data the widget data need to be presented
     */
    public abstract void showWidget(AppWidgetManager appWidgetManager, int[] appWidgetIds, List<ActionData> data);

    /**
     * Get the context associated with this instance
     * @return The context
     */
    protected Context getContext() {

        return mContext;
    }


    /**
     * Get for each action its own PendingIntent for broadcasting
     * @param actionParam The action param needed
     * @param action The intent action to broadcast
     * @param eventType The event name sent with the broadcast
     * @return PendingIntent to be set later with RemoteViews.setOnClickPendingIntent
     */
    protected PendingIntent getShowActionPendingIntent(String actionParam, String action, String eventType) {

        Intent intent = new Intent(getContext(), DisplayBroadcast.class);
        // A null or empty actionParam leaves out the "actionData" extra.
        if (!TextUtils.isEmpty(actionParam)) {
            intent.putExtra("actionData", actionParam);
        }
        intent.putExtra("event_name", eventType);

        intent.setAction(action);
        // The request code is actionParam.hashCode(), so slots with different params get separate
        // PendingIntents. With the same action, component and code, FLAG_UPDATE_CURRENT reuses one
        // PendingIntent and replaces its extras.
        return PendingIntent.getBroadcast(getContext(), actionParam.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

}
