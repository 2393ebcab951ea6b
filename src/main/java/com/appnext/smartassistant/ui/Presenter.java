package com.appnext.smartassistant.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.SAWidgetProvider;
import com.appnext.smartassistant.factory.PresentorFactory;
import com.appnext.smartassistant.managers.StateManager;

import java.util.List;

/**
 * Picks the presentor for a state and applies it to every widget instance bound to
 * SAWidgetProvider.
 */
public class Presenter {

    /**
     * Shows the Widget with the the desired UI
     * @param context The context used to get the instance AppWidgetManager
     * @param desiredState The State of the widget to be shown
     * @param actionsData The actions data to be presented
     */
    public static void show(Context context, StateManager.State desiredState,  List<ActionData> actionsData) {

        // Get the App widget instance
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        //ComponentName represents a specific application component (provider)
        //here we construct the name of our widget provider class
        ComponentName thisAppWidgetComponentName = new ComponentName(context, SAWidgetProvider.class);

        // Get thr widget Id's that connected to the widget provider
        // Each instance of the App widget connected to the provider and has unique ID
        // This allows one provider update multiple instances of an App widget
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);

        // create an instance of the desired UI Present
        WidgetUIPresentor presentor = PresentorFactory.getPresentor(context, desiredState);

        // If the factory returns null, no widget is updated. actionsData is passed on as is, and
        // the multiple-actions presentor removes entries from it.
        if (presentor != null) {

            // relay to the presentor
            presentor.showWidget(appWidgetManager, appWidgetIds, actionsData);

        }

    }
}
