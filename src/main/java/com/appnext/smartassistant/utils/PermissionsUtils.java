package com.appnext.smartassistant.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.appnext.smartassistant.managers.ExecutesManager;

/**
 * Permission checks and requests: location and storage, and usage access.
 */
public class PermissionsUtils {

    private static final int PERMISSIONS_REQUEST_CODE = 1;

    /**
     * True when the usage-stats app-op is allowed for this app. Usage access exists only from API
     * 21 (Lollipop), so it is false below that.
     */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Asks the activity behind the context for location and storage access. The answer comes to
     * that activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Opens the system's usage-access settings. Once access is granted there, screenToOpen is
     * brought to the front; an instance already on top of its task is reused. Below API 21 there is
     * no usage access, so screenToOpen opens at once.
     */
    public static void openSecuritySettings(Context context, final Class<?> screenToOpen) {
        final Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            openScreen(appContext, screenToOpen);
            return;
        }

        final AppOpsManager appOps = (AppOpsManager) appContext.getSystemService(Context.APP_OPS_SERVICE);
        appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, appContext.getPackageName(), new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                final AppOpsManager.OnOpChangedListener listener = this;
                // The change arrives on a binder thread. Watching stops at the first change that
                // grants access, and the screen opens on the UI thread.
                ExecutesManager.getInstance().postUIAction(new Runnable() {
                    @Override
                    public void run() {
                        if (hasUsageAccess(appContext)) {
                            appOps.stopWatchingMode(listener);
                            openScreen(appContext, screenToOpen);
                        }
                    }
                });
            }
        });

        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    private static void openScreen(Context context, Class<?> screenToOpen) {
        Intent intent = new Intent(context, screenToOpen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * A view's context may wrap its activity, so the wrappers are unwrapped until the activity.
     */
    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
