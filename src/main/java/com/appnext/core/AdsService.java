package com.appnext.core;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * The SDK's background service. Its "watch" intent watches an app picked from an ad until it is
 * installed, then reports the install once through reportInstalled.
 */
public abstract class AdsService extends IntentService {

    public static final String watchAction = "watch";

    /**
     * Extras of the watch intent: the report data (a JSON string), the package and the checks done.
     */
    public static final String EXTRA_INFO = "info";
    public static final String EXTRA_PACKAGE = "package";
    private static final String EXTRA_CHECKS = "checks";

    /**
     * The package is checked every 30 s, at most 20 times (10 minutes).
     */
    public static final long WATCH_INTERVAL = 30 * 1000;
    public static final int WATCH_CHECKS = 20;

    public AdsService() {
        super("AdsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && watchAction.equals(intent.getAction())) {
            try {
                String packageName = intent.getStringExtra(EXTRA_PACKAGE);
                if (isInstalled(packageName)) {
                    reportInstalled(new InstallInfo(new JSONObject(intent.getStringExtra(EXTRA_INFO)), packageName));
                    return;
                }
                // Not installed yet: the same intent comes back after the interval, until the
                // checks run out.
                int checks = intent.getIntExtra(EXTRA_CHECKS, 0) + 1;
                if (checks < WATCH_CHECKS) {
                    final Intent next = new Intent(intent).putExtra(EXTRA_CHECKS, checks);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getApplicationContext().startService(next);
                        }
                    }, WATCH_INTERVAL);
                }
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called once when a watched app is installed.
     */
    protected synchronized void reportInstalled(InstallInfo info) {
        CoreHelper.log("installed " + info.packageName);
    }
}
