/*
 * Fetches a JSON config when the device is online, saves its mixpanel flag, action interval and
 * version, and may post a one-time update notification. It then hands the config to
 * ScheduleSystemManager.scheduleSystem. When nothing is fetched or anything throws, the built-in
 * default config is scheduled instead, so the alarms are set again on every run. Each of the
 * empty, parsed and failure paths reports operationEnded once.
 */
package com.appnext.smartassistant.operations;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.managers.OperationsManager;
import com.appnext.smartassistant.managers.ScheduleSystemManager;
import com.appnext.smartassistant.network.NetworkUtils;
import com.appnext.smartassistant.utils.InternetUtils;
import com.appnext.smartassistant.utils.Wrapper;

import org.json.JSONObject;

/**
 * Downloads the remote config and schedules the system by it, or by the default config
 */
public class DownloadConfigOperation extends Operation {

    private static final String CONFIG_URL = "https://cdn.example/tools/smart_assistant/config.json";
    private static final String APP_VER = "ver";
    /**
     * The default is version 2, a config refresh every 360 minutes, an action interval of 1 and
     * mixpanel off. The numbers are strings, which the JSON int getters parse.
     */
    private static final String DEFAULT_SCHEDULE_CONFIG = "{ \"ver\": \"2\", \"int\": \"360\", \"action_int\": \"1\", \"mixpanel\": false }";

    public DownloadConfigOperation(Context context) {
        super(context);
    }

    @Override
    public void startUniqueOperation() {
        String result = null;
        try {
            if (InternetUtils.isInternetAvailable(getContext())) {
                result = NetworkUtils.getRequest(CONFIG_URL, getContext());
            }

            // Covers both being offline and getting an empty or null response.
            if (TextUtils.isEmpty(result)) {
                ScheduleSystemManager.getInstance(mContext).scheduleSystem(getDefaultJson());
                OperationsManager.getInstance(getContext()).operationEnded(this);
                // Returning here keeps operationEnded from running a second time at the end.
                return;
            }

            JSONObject jsonObject = new JSONObject(result);

            // updating mixpanel - enable / disable
            boolean mixPanelEnable = jsonObject.optBoolean("mixpanel");
            SharedPref.getInstance(mContext).putBoolean("mixpanel", mixPanelEnable);

            // Defaults to 1, as ScheduleSystemManager does, and is saved for
            // rescheduleActionsUpdates.
            int actionInterval = 1 ;
            if (jsonObject.has("action_int")){
                actionInterval = jsonObject.getInt("action_int");
            }

            SharedPref.getInstance(mContext).putInt(ScheduleSystemManager.ACTION_INTERVAL, actionInterval);

            // A missing or non-numeric ver throws into the catch, which schedules the default
            // config, even though mixpanel and the action interval are already saved.
            int version = jsonObject.getInt(APP_VER) ;

            if (SharedPref.getInstance(mContext).getBoolean("notifications_enabled", true)){
                // Notifies only for versions above 4 that are newer than the last notified one.
                // With 1 stored and ver 5, the notice is posted and 5 is stored, so a later ver 5
                // posts nothing.
                if (version > 4){
                    int currentVersion = SharedPref.getInstance(mContext).getInt("app_ver_update", 1);
                    if (currentVersion < version) {

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(mContext)
                                        .setSmallIcon(R.drawable.notif_icon)
                                        .setContentTitle("Smart Assistant")
                                        .setContentText("New version is now available");

                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, marketIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);

                        NotificationManager mNotifyMgr =
                                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                        // A fixed id makes a newer notice replace an earlier one instead of
                        // stacking.
                        mNotifyMgr.notify(1, mBuilder.build());

                        SharedPref.getInstance(mContext).putInt("app_ver_update", version);

                    }
                }
            }

            SharedPref.getInstance(mContext).putInt("app_ver", version);

            ScheduleSystemManager.getInstance(mContext).scheduleSystem(jsonObject);


        } catch (Throwable th) {
            Wrapper.logException(th);
            ScheduleSystemManager.getInstance(mContext).scheduleSystem(getDefaultJson());
        }
        // Reached after both the parsed path and the failure path.
        OperationsManager.getInstance(getContext()).operationEnded(this);

    }

    @Override
    protected String getOperationName() {
        return DownloadConfigOperation.class.getSimpleName();
    }

    /**
     * Returns null if the default fails to parse; scheduleSystem ignores null.
     */
    private JSONObject getDefaultJson() {
        JSONObject ret = null;
        try {
            ret = new JSONObject(DEFAULT_SCHEDULE_CONFIG);
        } catch (Throwable th) {
        }
        return ret;
    }
}
