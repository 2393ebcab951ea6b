/*
 * Runs the app phase by phase in one Robolectric test, printing the widget's state and texts after
 * each phase. First a widget is created and the app settles. Then the DisplayBroadcast tap starts
 * onboarding, and each started screen is built and clicked through. Next, every scheduled alarm is
 * fired. Last, the launcher activity's rows are bound and printed. Between phases, Host.settle
 * runs started services and the main looper until 3 s pass with nothing new started.
 */
package com.appnext.smartassistant;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appnext.smartassistant.activities.ActionRecyclerViewActivity;
import com.appnext.smartassistant.broadcasts.DisplayBroadcast;
import com.appnext.smartassistant.managers.StateManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app as Android would, under Robolectric, against the
 * stand-in server with its shipped data, and prints what the widget and the launcher screen show.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        // Sets server.url once for the whole class, so the app's requests go to this server.
        System.setProperty("server.url", StandInServer.start(new File("stubs/data")).url());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Robolectric calls the provider's update for the new widget; settle then runs whatever
        // services that update started.
        int widgetId = shadowOf(widgets).createWidget(SAWidgetProvider.class, R.layout.widget_loading_layout);
        Host.settle(3000);
        printWidget(app, widgetId);

        // the widget's "tap to start" button, then onboarding as the user goes through it
        Intent tap = new Intent(DisplayBroadcast.DISPLAY_SETTINGS);
        // onReceive is called directly rather than through a broadcast, so it runs at once on this
        // thread.
        new DisplayBroadcast().onReceive(app, tap);
        // At most five screens are walked, and the loop stops early once no further activity was
        // started.
        for (int step = 0; step < 5; step++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // An intent without a component is an implicit one for a system screen, which can't be
            // built as an activity here. The test grants usage access through the shadow
            // AppOpsManager instead and idles so the app can react.
            if (next.getComponent() == null) {
                // the system's usage-access settings: the user grants access there
                System.out.println("screen: " + next.getAction() + " (usage access granted)");
                AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
                shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            // Builds the started activity class from its component name with the same intent, and
            // brings it to the resumed state with setup.
            ActivityController<?> screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup();
            System.out.println("screen: " + next.getComponent().getShortClassName());
            // Each onboarding screen must have next_button; on a screen without it, findViewById
            // returns null and this line throws.
            screen.get().findViewById(R.id.next_button).performClick();
            if (next.getComponent().getClassName().endsWith("EnableLocationActivity")) {
                // The empty permission result acts as if the request closed without granting
                // anything.
                screen.get().onRequestPermissionsResult(0, new String[0], new int[0]);
            }
        }
        Host.settle(3000);
        printWidget(app, widgetId);

        // a while later the alarms that the app set go off: moments are stored, actions updated
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each PendingIntent is sent directly instead of advancing the clock, so every alarm fires
        // in list order whatever its trigger time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarm.operation.send();
        }
        Host.settle(3000);
        printWidget(app, widgetId);

        ActivityController<ActionRecyclerViewActivity> launcher = Robolectric.buildActivity(ActionRecyclerViewActivity.class).setup();
        Host.settle(3000);
        RecyclerView list = launcher.get().findViewById(R.id.all_actions_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        System.out.println("launcher screen: " + adapter.getItemCount() + " rows");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds each row through the adapter, whether or not it would be on
            // screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("  " + texts(holder.itemView));
        }
        // Lets work that the launcher started finish before the test ends.
        Host.settle(3000);
    }

    private static void printWidget(Application app, int widgetId) {
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        System.out.println("widget: " + StateManager.getInstance(app).getState() + " " + texts(view));
    }

    private static String texts(View view) {
        // An invisible or gone view contributes nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A visible TextView, including subclasses such as Button, gives its text in brackets
            // followed by a space.
            return "[" + ((TextView) view).getText() + "] ";
        }
        // Any other view gives its children's texts joined in order; a view with no text and no
        // children gives an empty string.
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
