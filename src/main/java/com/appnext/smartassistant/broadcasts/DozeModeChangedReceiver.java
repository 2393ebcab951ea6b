/*
 * Re-initialises the scheduling system when the device leaves idle mode. It listens for the
 * device-idle-mode change broadcast and, on API 23 and above, when the device is no longer idle,
 * posts initSystem to the worker with a two-second delay.
 */
package com.appnext.smartassistant.broadcasts;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.appnext.smartassistant.managers.ExecutesManager;
import com.appnext.smartassistant.managers.ScheduleSystemManager;

public class DozeModeChangedReceiver extends SABroadcastReceiver {

    @Override
    public IntentFilter getFilters() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
        return intentFilter;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isDeviceIdleMode exists only from API 23, so on older devices this receiver does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!pm.isDeviceIdleMode()) {
                ExecutesManager.getInstance().postDelayWorkerAction(new Runnable() {
                    @Override
                    public void run() {
                        ScheduleSystemManager.getInstance(context).initSystem();
                    }
                }, 2_000L);
            }
        }
    }
}
