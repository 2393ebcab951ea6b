package com.appnext.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.appnext.base.data.model.OperationContext;
import com.appnext.base.services.OperationService;
import com.appnext.base.utils.AppContext;

/**
 * Sets the alarm for the next run of a recurring interval operation.
 */
public class OperationScheduler {

    private static OperationScheduler mInstance;

    private OperationScheduler() {
    }

    public static OperationScheduler getInstance() {
        if (mInstance == null) {
            synchronized (OperationScheduler.class) {
                if (mInstance == null) {
                    mInstance = new OperationScheduler();
                }
            }
        }
        return mInstance;
    }

    /**
     * The alarm starts OperationService with the same config one interval (in seconds) from now.
     * The key's hash code is the request code, so each operation keeps one alarm, which
     * FLAG_UPDATE_CURRENT replaces on the next schedule.
     */
    public void schedule(OperationContext operationContext) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, OperationService.class);
        intent.putExtra("config_data_obj", operationContext.getConfigData());
        PendingIntent pendingIntent = PendingIntent.getService(context, operationContext.getKey().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + operationContext.getInterval() * 1000, pendingIntent);
    }
}
