/*
 * Starts or stops the scheduling system as network connectivity changes. With a connection,
 * initSystem runs on the worker after two seconds; without one, updates stop at once and the state
 * is set to no connection. Errors are logged, not thrown.
 */
package com.appnext.smartassistant.broadcasts;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.appnext.smartassistant.managers.ExecutesManager;
import com.appnext.smartassistant.managers.ScheduleSystemManager;
import com.appnext.smartassistant.managers.StateManager;
import com.appnext.smartassistant.utils.InternetUtils;
import com.appnext.smartassistant.utils.Wrapper;

public class InternetConnectionBroadcast extends SABroadcastReceiver {

    @Override
    public IntentFilter getFilters() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return intentFilter;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            final boolean isInternetAvailable = InternetUtils.isInternetAvailable(context);

            // Only the start path is delayed; stopping and the state change happen immediately on
            // the receiving thread.
            if (isInternetAvailable) {//has internet connection

                ExecutesManager.getInstance().postDelayWorkerAction(new Runnable() {
                    @Override
                    public void run() {
                        ScheduleSystemManager.getInstance(context).initSystem();
                    }
                }, 2_000L);
            } else {
                ScheduleSystemManager.getInstance(context).stopUpdate();
                StateManager.getInstance(context).setState(StateManager.State.NoInternetConnection, null);
            }
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }
}
