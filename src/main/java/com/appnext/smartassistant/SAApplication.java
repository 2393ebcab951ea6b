/*
 * Process-wide startup: starts the receivers service, brings up the scheduling system, initialises
 * the ad platform, tracking and crash reporting, then schedules background reporting. The
 * advertising id is fetched on a worker thread into the static adId. Two delayed worker tasks read
 * state later: user properties after 30 seconds and a one-time widget report after 60 seconds.
 * Every step runs inside one try block, so a throw logs through Wrapper and skips the steps after
 * it without crashing the process.
 */
package com.appnext.smartassistant;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.appnext.base.Appnext;
import com.appnext.core.CoreHelper;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.managers.ExecutesManager;
import com.appnext.smartassistant.managers.ScheduleSystemManager;
import com.appnext.smartassistant.services.SAReceiversService;
import com.appnext.smartassistant.utils.ActionsUtils;
import com.appnext.smartassistant.utils.EventUtils;
import com.appnext.smartassistant.utils.PermissionsUtils;
import com.appnext.smartassistant.utils.WidgetUtils;
import com.appnext.smartassistant.utils.Wrapper;
import com.appnext.tracking.AppnextTrack;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SAApplication extends Application {

    /**
     * Starts empty and is filled asynchronously by getAdId; setUpMixpanelProperties reads whatever
     * value it holds when the delayed task runs.
     */
    public static String adId = "";

    @Override
    public void onCreate() {
        try {
            super.onCreate();

            startService(new Intent(this, SAReceiversService.class));

            // Called here and again after the platform initialisation below, so the scheduler is
            // first set up before the ad and tracking SDKs start.
            ScheduleSystemManager.getInstance(this).initSystemIfNotRunning();

            SharedPref.getInstance(this);
            Appnext.init(this); // Initiate the appnext platform
            AppnextTrack.track(this);

            // crash reporting using Fabric Crashlytics
            Fabric.with(this, new Crashlytics());

            ScheduleSystemManager.getInstance(this).initSystem();

            // The 30000 ms delay below lets the ad-id task run first. If the lookup has not
            // finished by then, the AAID and first_name properties are sent with an empty string.
            getAdId();
            ExecutesManager.getInstance().postDelayWorkerAction(new Runnable() {
                @Override
                public void run() {
                    setUpMixpanelProperties();
                }
            }, 30000);

            // -1 is the default for a key that was never written, so the widget report is only
            // scheduled until reportWidgetOnScreenFirstTime has stored 1.
            if (SharedPref.getInstance(this).getInt("isWidgetOnScreenFirstTime", -1) == -1) {
                ExecutesManager.getInstance().postDelayWorkerAction(new Runnable() {
                    @Override
                    public void run() {
                        reportWidgetOnScreenFirstTime();
                    }
                }, 60000);
            }

        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    private void getAdId() {
        ExecutesManager.getInstance().postWorkerAction(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingId blocks, which is why it runs on the worker thread and not
                    // the main thread. It is empty when the user has limited ad tracking.
                    adId = CoreHelper.getAdvertisingId(getApplicationContext());
                } catch (Throwable t) {
                    Wrapper.logException(t);
                }
            }
        });
    }

    /**
     * Reports whether the widget is on the home screen as both an event and a user property, then
     * marks the report as done.
     */
    private void reportWidgetOnScreenFirstTime() {
        try {
            boolean isWidgetOn = WidgetUtils.isWidgetExistsOnTheScreen(this);

            EventUtils.sendEvent(getApplicationContext(), "widget status", "on screen by default", isWidgetOn);
            EventUtils.sendPropertyEvent(getApplicationContext(), getString(R.string._on_screen_by_default), isWidgetOn);
            // Written only after both sends succeed; if either throws, the key stays unset and the
            // report is scheduled again on the next launch.
            SharedPref.getInstance(this).putInt("isWidgetOnScreenFirstTime", 1);
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    /**
     * Pushes the initial user properties: the ad id, the number of enabled actions, preference
     * flags with their defaults, the usage-access state and the app version name. Any throw stops
     * the remaining sends.
     */
    private void setUpMixpanelProperties() {
        try {

            //set the AAID property
            EventUtils.sendPropertyEvent(getApplicationContext(), "AAID", adId);

            //set a dummy name property
            EventUtils.sendPropertyEvent(getApplicationContext(), "first_name", adId);

            //number of moments enabled by default
            EventUtils.sendPropertyEvent(getApplicationContext(), getString(R.string._of_enabled_actions_first_time), ActionsUtils.countActionItems(getApplicationContext()));

            //are action notifications enabled - by default true
            EventUtils.sendPropertyEvent(getApplicationContext(), getApplicationContext().getString(R.string.action_notification_enabled), SharedPref.getInstance(getApplicationContext()).getBoolean(getApplicationContext().getString(R.string.action_notification_enabled), true));

            //user started onboarding process - by default false
            EventUtils.sendPropertyEvent(getApplicationContext(), getApplicationContext().getString(R.string.user_started_onboarding_process), SharedPref.getInstance(getApplicationContext()).getBoolean(getApplicationContext().getString(R.string.user_started_onboarding_process), false));

            //has usage access permission
            EventUtils.sendPropertyEvent(getApplicationContext(), getApplicationContext().getString(R.string.usage_access_permission_granted), PermissionsUtils.hasUsageAccess(getApplicationContext()));


            //app version
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionName from the package's own PackageInfo, sent once as an event and once as a
            // user property.
            String version = pInfo.versionName;
            EventUtils.sendEvent(getApplicationContext(), "App version", "version", version);
            EventUtils.sendPropertyEvent(getApplicationContext(), getString(R.string.app_version), version);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
