/*
 * Receives the app's own broadcasts and turns each one into starting a screen. The intent action
 * picks the path: the single action screen, with an event logged first when one is named; the list
 * screen; or onboarding, after recording that it has started. Each started activity gets NEW_TASK
 * because a receiver's context has no activity task. Any failure is logged instead of thrown.
 */
package com.appnext.smartassistant.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.ShowActionActivity;
import com.appnext.smartassistant.activities.ActionRecyclerViewActivity;
import com.appnext.smartassistant.activities.WelcomeActivity;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.utils.EventUtils;
import com.appnext.smartassistant.utils.Wrapper;

public class DisplayBroadcast extends BroadcastReceiver{

    /**
     * Action strings matched in onReceive; senders must use these exact values.
     */
    public static final String DISPLAY_ACTION = "com.appnext.displayaction";
    public static final String DISPLAY_SETTINGS = "com.appnext.displaypermissions";
    public static final String SHOW_MORE = "com.appnext.showmore";


    public DisplayBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final String action = intent.getAction();
            // A null action makes this switch throw, and the catch below logs it.
            switch (action) {
                case DISPLAY_ACTION:
                    final String actionData = intent.getStringExtra("actionData");

                    final String event = intent.getStringExtra("event_name");

                    // The event is sent only when the sender supplied a non-empty name; the action
                    // screen opens either way.
                    if (!TextUtils.isEmpty(event)) {
                        EventUtils.sendEvent(context, "widget generic " + event + " clicked", "clicked", true);
                    }
                    displayAction(context, actionData);
                    break;
                case SHOW_MORE:
                    final String moreData = intent.getStringExtra("actionData");
                    showMore(context, moreData);
                    break;
                case DISPLAY_SETTINGS:
                    // One string resource serves as the event name, the property name and the
                    // preference key, so the onboarding-started flag is stored under it as true.
                    EventUtils.sendEvent(context, context.getString(R.string.user_started_onboarding_process), "clicked", true);
                    EventUtils.sendPropertyEvent(context, context.getString(R.string.user_started_onboarding_process), true);
                    SharedPref.getInstance(context).putBoolean(context.getString(R.string.user_started_onboarding_process), true);
                    requestPermissions(context);
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    private void displayAction(final Context context, final String action) {
        final Intent intentActivity = new Intent(context, ShowActionActivity.class);
        // CLEAR_TASK together with NEW_TASK clears any existing task of the target before starting
        // it, so the action screen opens as the only screen in its task.
        intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentActivity.putExtra("actionData", action);
        context.startActivity(intentActivity);
    }

    private void showMore(Context context, String intent) {
        Intent intentActivity = new Intent(context, ActionRecyclerViewActivity.class);
        // The actionData extra is passed through unchanged for the list screen.
        intentActivity.putExtra("actionData", intent);
        intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intentActivity);
    }

    private void requestPermissions(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void displayAppsWithUserAccess(Context context) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
