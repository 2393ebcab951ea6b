/*
 * Handles each queued intent on a background worker thread. Intents carrying the
 * detected-activities marker are relayed as an in-app local broadcast of activity recognition
 * results. All other intents are treated as configured operations: shared singletons are
 * initialized, the request ends if limit ad tracking is on, and the config extra is parsed into an
 * OperationContext whose key, or the intent's action, selects the operation to create. Recurring
 * interval operations are then rescheduled.
 */
package com.appnext.base.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.appnext.base.data.store.ApplicationInitializer;
import com.appnext.base.data.model.OperationContext;
import com.appnext.base.OperationScheduler;
import com.appnext.base.utils.AppContext;
import com.appnext.base.utils.ConfigStore;
import com.appnext.base.utils.Prefs;
import com.appnext.base.utils.GeoUtils;
import com.appnext.base.utils.DebugLog;
import com.appnext.base.ErrorHandler;
import com.appnext.base.operations.OperationManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

public class OperationService extends IntentService {
    private static final String TAG = OperationService.class.getSimpleName();

    public OperationService() {
        super(OperationService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        if(isActivityIntent(intent)){
            broadcastDetectedActivities(intent);
        }else{
            handleOperation(intent);
        }
    }

    /**
     * Returns true only when the extras string under the marker key equals that same key. A null
     * intent or missing extras sends the intent down the operation path instead.
     */
    private boolean isActivityIntent(@Nullable Intent intent){
        if(intent == null){
            return false;
        }
        final Bundle extras = intent.getExtras();
        if(extras != null){
            final String detectedActivities = extras.getString("com.appnext.sdk.DETECTED_ACTIVITIES");
            if(detectedActivities != null && detectedActivities.equals("com.appnext.sdk.DETECTED_ACTIVITIES")){
                DebugLog.log(TAG, "activities detected");
                return true;
            }
        }
        return false;
    }

    private void handleOperation(@Nullable Intent intent){
        OperationContext context = null;
        try {
            // These initializations must run before the ad tracking check, because that branch
            // writes to Prefs.
            Prefs.getInstance().init(getApplicationContext());
            AppContext.init(getApplicationContext());
            ApplicationInitializer.initialize(getApplicationContext());

            if (GeoUtils.isLimitAdTrackingEnabled(getApplicationContext())) {
                // Stores the flag and returns from the method, so no operation is created and the
                // scheduling after the catch block is skipped as well.
                Prefs.getInstance().putBoolean("lat", true);
                return;
            }

            String configData = null;
            String action = null;
            Bundle bundle = null;

            if (intent != null) {
                configData = intent.getStringExtra("config_data_obj");
                action = intent.getStringExtra("action");
                bundle = intent.getExtras();
                context = ConfigStore.getInstance().parse(configData);
            }

            // A null intent or a null parse result ends here, and nothing is rescheduled.
            if (context == null)
                return;

            // Skip interval operations that ran less than 4 seconds ago
            final String runMode = context.getRunMode();
            // A null run mode or the monitoring run mode bypasses the throttle.
            if (runMode != null && !runMode.equalsIgnoreCase("monitoring")) {
                final String operationType = context.getCycleType();
                if ("interval".equalsIgnoreCase(operationType)) {
                    final long lastUpdate = Prefs.getInstance().getLong(context.getKey() + "_lastupdate", 0);
                    final long currentTimeMillis = System.currentTimeMillis();
                    // Example: a last update of 10000 and a current time of 13500 give 3500, which
                    // is under 4000, so the run is dropped. This return also skips rescheduling.
                    if (currentTimeMillis - lastUpdate < 4000)
                        return;
                }
            }
            // The intent's action extra, when present, overrides the context key.
            final String key = (action == null ? context.getKey() : action);
            OperationManager.getInstance().create(key, context, bundle);
        } catch (Throwable e) {
            // Any Throwable, Errors included, goes to the handler, and the context keeps whatever
            // value it had reached.
            ErrorHandler.handle(e);
        }

        // Reached only when the try block did not return. A context parsed before an exception is
        // still rescheduled.
        if(context != null){
            if("interval".equalsIgnoreCase(context.getCycleType()) && context.isRecurring()){
                OperationScheduler.getInstance().schedule(context);
            }
        }
    }

    private void broadcastDetectedActivities(@Nullable Intent intent) {
        final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        if(result != null){
            final ArrayList<DetectedActivity> detectedActivities = (ArrayList<DetectedActivity>) result.getProbableActivities();
            if(detectedActivities != null){
                // Receivers of the local broadcast find the list under the activities extra key.
                // The broadcast stays within this app's process.
                final Intent local = new Intent("com.appnext.sdk.ACTIVITIES_BROADCAST_ACTION");
                local.putExtra("com.appnext.sdk.ACTIVITIES_EXTRA", detectedActivities);
                LocalBroadcastManager.getInstance(this).sendBroadcast(local);
            }

        }
    }
}
