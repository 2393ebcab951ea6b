/*
 * Drives the assistant's timed work through AlarmManager; each alarm fires a PendingIntent that
 * starts SmartAssistantService with an "action" extra naming an operation class. initSystem
 * cancels everything, then starts UpdateActionsOperation and DownloadConfigOperation. The config
 * operation later calls scheduleSystem, which sets a repeating StoreMomentsOperation alarm and a
 * one-shot DownloadConfigOperation alarm, so the config refresh keeps rescheduling itself. Each
 * action name maps to one PendingIntent through its hash as the request code, and clear and the
 * existence check rely on that.
 */
package com.appnext.smartassistant.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.operations.DownloadConfigOperation;
import com.appnext.smartassistant.operations.StoreMomentsOperation;
import com.appnext.smartassistant.operations.UpdateActionsOperation;
import com.appnext.smartassistant.services.SmartAssistantService;
import com.appnext.smartassistant.utils.UnitsUtils;
import com.appnext.smartassistant.utils.Wrapper;

import org.json.JSONObject;

/**
 * Schedules the operations of the smart assistant system with the alarm manager
 */
public class ScheduleSystemManager {

    /**
     * Config key for the moments interval in minutes; it is also the SharedPref key under which
     * DownloadConfigOperation stores that interval.
     */
    public static final String ACTION_INTERVAL = "action_int" ;
    public static final String CONFIG_INTERVAL = "int" ;

    private static ScheduleSystemManager mInstance;

    private Context mContext;
    private AlarmManager mAlarmManager;

    private ScheduleSystemManager(Context context) {
        mContext = context.getApplicationContext();
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static ScheduleSystemManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ScheduleSystemManager.class) {
                if (mInstance == null) {
                    mInstance = new ScheduleSystemManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Cancelling first keeps old alarms from firing alongside the new ones that the started
     * DownloadConfigOperation will schedule.
     */
    public void initSystem() {
        try {
            stopUpdate();
            StateManager.getInstance(mContext).setState(StateManager.State.Init, null);
            mContext.startService(getSmartAssistantServiceIntent(UpdateActionsOperation.class.getSimpleName()));
            mContext.startService(getSmartAssistantServiceIntent(DownloadConfigOperation.class.getSimpleName()));
        } catch (Throwable th) {
            Wrapper.logException(th);
        }
    }

    /**
     * Starts the system only when no PendingIntent for StoreMomentsOperation, the repeating alarm,
     * exists. FLAG_NO_CREATE returns null in that case.
     */
    public void initSystemIfNotRunning() {
        try {
            PendingIntent pendingIntent = getPendingToCheckIfExist(StoreMomentsOperation.class.getSimpleName());
            if (pendingIntent == null) {
                initSystem();
            }

        } catch (Throwable th) {
            Wrapper.logException(th);
        }
    }

    /**
     * Null input is ignored. The first moments run comes one full interval after
     * UpdateActionsOperation last started, using the time Operation.startOperation stores under
     * that name, or right away if that interval has already passed. With a 60000 ms interval and
     * the last start 20000 ms ago, the first trigger is now plus 40000; with no stored time (0),
     * it is now.
     */
    public void scheduleSystem(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // schedule the repeating moments storing, starting now if the last run is older than the interval
                // Like DownloadConfigOperation, 1 minute when "action_int" is missing.
                int actionIntervalJsonValue = jsonObject.optInt(ACTION_INTERVAL, 1);
                long actionInterval = UnitsUtils.convertMinuteToMS(actionIntervalJsonValue);

                long lastTimeStoreMomentsRunning = SharedPref.getInstance(mContext).getLong(UpdateActionsOperation.class.getSimpleName(), 0);

                long differenceTime = System.currentTimeMillis()-lastTimeStoreMomentsRunning ;
                scheduleStoreMoments(differenceTime > actionInterval ? System.currentTimeMillis() : (actionInterval - differenceTime) + System.currentTimeMillis(), actionInterval);


                // schedule the next config download
                int configIntervalJsonValue = jsonObject.getInt(CONFIG_INTERVAL);
                scheduleDownloadingConfig(System.currentTimeMillis() + UnitsUtils.convertMinuteToMS(configIntervalJsonValue));

            } catch (Throwable th) {
                Wrapper.logException(th);
            }
        }
    }

    /**
     * Cancels the update and moments alarms and refreshes the actions now. It then restarts the
     * moments alarm one interval from now, using the interval last saved by
     * DownloadConfigOperation, or 1 when none was saved.
     */
    public void rescheduleActionsUpdates() {

        clear(UpdateActionsOperation.class.getSimpleName());
        clear(StoreMomentsOperation.class.getSimpleName());

        StateManager.getInstance(mContext).setState(StateManager.State.RescheduleActions, null);
        mContext.startService(getSmartAssistantServiceIntent(UpdateActionsOperation.class.getSimpleName()));

        int actionInt = SharedPref.getInstance(mContext).getInt(ACTION_INTERVAL, 1);
        long interval = UnitsUtils.convertMinuteToMS(actionInt);
        scheduleStoreMoments(System.currentTimeMillis()+interval, interval);
    }

    private void scheduleDownloadingConfig(long triggerTime) {
        PendingIntent pendingIntent = getPendingIntent(DownloadConfigOperation.class.getSimpleName());
        scheduleAction(triggerTime, pendingIntent);
    }

    private void scheduleStoreMoments(long firstTime, long interval) {
        PendingIntent pendingIntent = getPendingIntent(StoreMomentsOperation.class.getSimpleName());
        if (pendingIntent != null) {
            scheduleRepeatingAction(firstTime, interval, pendingIntent);
        }
    }

    public Intent getSmartAssistantServiceIntent(String actionName) {

        Intent startServiceIntent = new Intent(mContext, SmartAssistantService.class);

        startServiceIntent.putExtra("action", actionName);
        return startServiceIntent;
    }

    /**
     * Intent equality ignores extras, so the request code from the name's hash is what keeps the
     * three actions' PendingIntents apart. FLAG_UPDATE_CURRENT reuses a matching one and replaces
     * its extras.
     */
    private PendingIntent getPendingIntent(String actionName) {
        Intent startServiceIntent = getSmartAssistantServiceIntent(actionName);
        int hashCode = actionName.hashCode();

        return PendingIntent.getService(mContext, hashCode, startServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * Does the same lookup as getPendingIntent, so it finds the PendingIntent the alarm was set
     * with. It creates one if none exists, so clear always has something to cancel.
     */
    private PendingIntent getPendingIntentToCancel(String actionName) {
        Intent startServiceIntent = getSmartAssistantServiceIntent(actionName);
        int hashCode = actionName.hashCode();
        return PendingIntent.getService(mContext, hashCode, startServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    private PendingIntent getPendingToCheckIfExist(String actionName) {
        Intent startServiceIntent = getSmartAssistantServiceIntent(actionName);
        int hashCode = actionName.hashCode();
        return PendingIntent.getService(mContext, hashCode, startServiceIntent, PendingIntent.FLAG_NO_CREATE);
    }

    /**
     * RTC alarms follow wall-clock time and do not wake the device; inexact repeating lets the
     * system shift and batch the firings.
     */
    private void scheduleRepeatingAction(long triggerTime, long interval, PendingIntent pendingIntent) {
        if (pendingIntent != null) {
            mAlarmManager.setInexactRepeating(AlarmManager.RTC,
                    triggerTime,
                    interval,
                    pendingIntent);

        }
    }

    /**
     * From Android M on, the one-shot alarm is exact and may fire during Doze; on earlier versions
     * plain set is used.
     */
    private void scheduleAction(long triggerTime, PendingIntent pendingIntent) {
        if (pendingIntent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC,
                        triggerTime,
                        pendingIntent);
            } else {
                mAlarmManager.set(AlarmManager.RTC,
                        triggerTime,
                        pendingIntent);
            }
        }
    }

    /**
     * Cancelling the PendingIntent as well as the alarm removes it, so a later FLAG_NO_CREATE
     * check in initSystemIfNotRunning returns null.
     */
    private void clear(String extraName) {
        PendingIntent pendingIntent = getPendingIntentToCancel(extraName);
        if (pendingIntent != null) {
            pendingIntent.cancel();
            mAlarmManager.cancel(pendingIntent);
        }
    }

    public void stopUpdate() {
        clear(DownloadConfigOperation.class.getSimpleName());
        clear(UpdateActionsOperation.class.getSimpleName());
        clear(StoreMomentsOperation.class.getSimpleName());
    }
}
