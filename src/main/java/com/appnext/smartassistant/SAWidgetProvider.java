package com.appnext.smartassistant;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.managers.ScheduleSystemManager;
import com.appnext.smartassistant.managers.StateManager;
import com.appnext.smartassistant.ui.Presenter;
import com.appnext.smartassistant.utils.Wrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The home-screen widget's provider. Presenter and WidgetUtils look its widgets up.
 */
public class SAWidgetProvider extends AppWidgetProvider {

    /**
     * Shows the state that StateManager holds, with its data. While there is none yet, the system
     * has not been started in this process: the widget shows Loading and the system is started.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            StateManager.State state = StateManager.getInstance(context).getState();

            if (state == null) {
                Presenter.show(context, StateManager.State.Loading, null);
                ScheduleSystemManager.getInstance(context).initSystemIfNotRunning();
            } else {
                // A copy, because the multiple-actions presentor removes the entries it shows
                // from the list it gets.
                List<ActionData> actionsData = StateManager.getInstance(context).getActionsData();
                Presenter.show(context, state, actionsData == null ? null : new ArrayList<>(actionsData));
            }
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }
}
