/*
 * Robolectric tests that drive the home-screen widget, StateManager and the background operations
 * of SmartAssistantService against a StandInServer that serves files from the rule's temporary
 * folder. Each test starts the server, points the "server.url" system property at it and writes
 * the served action list. tearDown resets Host, clears the property and stops the server.
 * Operations run by handing Host a service intent whose "action" extra names the operation.
 * Results are read back from the StateManager singleton, SharedPref, shadow alarms, notifications
 * and the widget's rendered views, and awaitState bounds each wait.
 */
package com.appnext.smartassistant;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.db.ActionDataModel;
import com.appnext.smartassistant.db.SADatabase;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.managers.StateManager;
import com.appnext.smartassistant.managers.StateManager.State;
import com.appnext.smartassistant.services.SmartAssistantService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The widget in each state, with StateManager's rules, and the operations behind it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * The folder's root is the server's document root, so a file written at a relative path such
     * as "tools/smart_assistant/config.json" is what the app gets for that path.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(tmp.getRoot());
        // Set before any operation runs, so the app reaches this server. A test may overwrite it,
        // as the last test does with a port nothing listens on.
        System.setProperty("server.url", server.url());
        shadowOf(app).clearStartedServices(); // app start's; each test runs its own
        // Four name/param pairs served as "actionlist". UpdateActionsOperation builds the widget's
        // actions from them, so the expected slot texts below come from these names.
        write("actionlist", "[{\"param\":\"salmu\",\"name\":\"Listen to Music\"},{\"param\":\"saot\",\"name\":\"Order a Taxi\"},"
                + "{\"param\":\"saof\",\"name\":\"Order Food\"},{\"param\":\"sawmo\",\"name\":\"Watch a Movie\"}]");
    }

    @After
    public void tearDown() throws Exception {
        // The tests use Host.reset to stand for a fresh process, so calling it after each test
        // keeps state held in singletons from leaking into the next test.
        Host.reset();
        System.clearProperty("server.url");
        server.stop();
    }

    private void write(String path, String text) throws Exception {
        File file = new File(tmp.getRoot(), path);
        // Creates the missing directories for nested paths such as
        // "tools/smart_assistant/config.json" before the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** name/param pairs, as moments with message (empty for plain actions) */
    public static List<ActionData> actions(String message, String... nameParams) {
        List<ActionData> list = new ArrayList<>();
        // The arguments are read in pairs, name then param, so an odd count throws on nameParams[i
        // + 1]. For example, ("", "Order Food", "saof") gives one model with an empty message. The
        // first constructor argument, which the moment tests fill with an expiry time, is 0 here.
        for (int i = 0; i < nameParams.length; i += 2) {
            list.add(new ActionDataModel(0, message, nameParams[i], nameParams[i + 1]));
        }
        return list;
    }

    private static List<String> texts(View view, List<String> into) {
        // An invisible or gone view is skipped together with all its children, so only text a user
        // could see is collected, depth-first in layout order.
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        } else if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private List<String> shown(int widgetId) {
        // getViewFor gives the view built from the widget's latest RemoteViews, so this reflects
        // the last update the provider pushed.
        return texts(shadowOf(widgets).getViewFor(widgetId), new ArrayList<>());
    }

    private void run(String operation) throws Exception {
        // The "action" extra names the operation to run. alarms() reads the same extra back from
        // each scheduled PendingIntent.
        Host.runService(new Intent(app, SmartAssistantService.class).putExtra("action", operation));
    }

    /** Runs what the services start and the main looper, until the state is reached (bounded). */
    private void awaitState(State state) throws Exception {
        // At most 500 rounds of 20 ms settling, about 10 s. The loop stops as soon as the state
        // matches, and the assertion after it reports the actual state when it never does.
        for (int i = 0; i < 500 && StateManager.getInstance(app).getState() != state; i++) {
            Host.settle(20);
        }
        assertEquals(state, StateManager.getInstance(app).getState());
    }

    private Map<String, ScheduledAlarm> alarms() {
        Map<String, ScheduledAlarm> byOperation = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are keyed by the operation they start. If two alarms carry the same
            // operation, the later one in the list replaces the earlier one.
            byOperation.put(shadowOf(alarm.operation).getSavedIntent().getStringExtra("action"), alarm);
        }
        return byOperation;
    }

    private static void assertNear(long expected, long actual) {
        // One second of slack, because the test reads the clock before the operation runs and the
        // app reads it during the run.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 1000);
    }

    @Test
    public void widgetShowsEachState() throws Exception {
        int id = shadowOf(widgets).createWidget(SAWidgetProvider.class, R.layout.widget_loading_layout);
        assertEquals(Arrays.asList("Tap to start"), shown(id)); // app start left the not-onboarded state

        // After onboarding and a reset, no state exists, so onUpdate has nothing to show but the
        // loading layout.
        SharedPref.getInstance(app).putBoolean("permissions_defined", true);
        Host.reset(); // a fresh process: no state yet
        new SAWidgetProvider().onUpdate(app, widgets, new int[]{id});
        assertEquals(Arrays.asList("Loading…"), shown(id));

        // With four actions the widget fills three slots with a random pick and puts "More
        // Actions" fourth. The test therefore checks index 3, then that the other three are
        // distinct.
        StateManager.getInstance(app).setState(State.Actions, actions("", "Listen to Music", "salmu", "Order a Taxi", "saot", "Order Food", "saof", "Watch a Movie", "sawmo"));
        List<String> slots = shown(id);
        assertEquals("More Actions", slots.remove(3));
        assertEquals(3, new HashSet<>(slots).size());

        // A moment shows its message, then its action, then "More".
        StateManager.getInstance(app).setState(State.ActionByMoment, actions("Going home?", "Order a Taxi", "saot"));
        assertEquals(Arrays.asList("Going home?", "Order a Taxi", "More"), shown(id));

        StateManager.getInstance(app).setState(State.NoAds, null);
        assertEquals(Arrays.asList("No actions to show right now"), shown(id));

        // With no active network the widget shows "No internet connection" even though actions are
        // passed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StateManager.getInstance(app).setState(State.Actions, actions("", "Order Food", "saof"));
        assertEquals(Arrays.asList("No internet connection"), shown(id));
    }

    @Test
    public void stateOverridesAndRepeatRule() throws Exception {
        StateManager states = StateManager.getInstance(app);
        List<ActionData> first = actions("", "Order Food", "saof");
        List<ActionData> second = actions("", "Order a Taxi", "saot");
        // permissions_defined is not set yet, so any requested state becomes TapToStart.
        states.setState(State.NoAds, first);
        assertEquals(State.TapToStart, states.getState()); // until onboarded
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline outranks even TapToStart.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        states.setState(State.TapToStart, first);
        assertEquals(State.NoInternetConnection, states.getState()); // offline wins
        shadowOf(connectivity).setActiveNetworkInfo(online);
        SharedPref.getInstance(app).putBoolean("permissions_defined", true);

        // without a widget a repeat is shown again; with one, not within 25 s
        states.setState(State.NoAds, first);
        // Without a widget the second list replaces the first.
        states.setState(State.NoAds, second);
        assertEquals(second, states.getActionsData());
        shadowOf(widgets).createWidget(SAWidgetProvider.class, R.layout.widget_loading_layout);
        states.setState(State.NoAds, first);
        states.setState(State.NoAds, second);
        // With a widget present, the second call falls within 25 s of the first, so the first list
        // stays.
        assertEquals(first, states.getActionsData());
        // the app reads the real clock: make the last update 26 s older
        Field last = StateManager.class.getDeclaredField("mLastUpdatedWhenWidgetWasExists");
        last.setAccessible(true);
        // Moves the recorded time 26000 ms back, past the 25 s window, so the next call is
        // applied.
        last.setLong(states, last.getLong(states) - 26000);
        states.setState(State.NoAds, second);
        assertEquals(second, states.getActionsData());
    }

    @Test
    public void configFromServerSetsPreferencesNotifiesAndSchedules() throws Exception {
        // "int" is the config interval and "action_int" the moments interval, both in minutes, as
        // the alarm checks below show: 120 min and 5 min.
        write("tools/smart_assistant/config.json", "{\"ver\":\"6\",\"int\":\"120\",\"action_int\":\"5\",\"mixpanel\":true}");
        long now = System.currentTimeMillis();
        run("DownloadConfigOperation");
        assertEquals(5, SharedPref.getInstance(app).getInt("action_int", 0));
        assertEquals(6, SharedPref.getInstance(app).getInt("app_ver", 0));
        assertTrue(SharedPref.getInstance(app).getBoolean("mixpanel", false));
        // Version 6 is above 4, so this first download posts the update notification.
        assertEquals("New version is now available", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        // moments never stored: at once, every 5 min; the next config in 120 min
        assertNear(now, alarms().get("StoreMomentsOperation").getTriggerAtMs());
        assertEquals(5 * 60000, alarms().get("StoreMomentsOperation").getIntervalMs());
        assertNear(now + 120 * 60000, alarms().get("DownloadConfigOperation").getTriggerAtMs());
    }

    @Test
    public void updateNotificationOncePerNewVersionAboveFour() throws Exception {
        // Pairs of {version, notifications expected}. 4 is not above 4, so none. The first 5
        // notifies. A repeated 5 does not. 7 does. 6 after 7 does not, so a version below the last
        // notified one is not new.
        int[][] versionAndNotified = {{4, 0}, {5, 1}, {5, 0}, {7, 1}, {6, 0}};
        for (int[] run : versionAndNotified) {
            write("tools/smart_assistant/config.json", "{\"ver\":" + run[0] + ",\"int\":360}");
            // Clears the previous run's notification so the count covers this download only.
            notifications.cancelAll();
            run("DownloadConfigOperation");
            assertEquals("ver " + run[0], run[1], shadowOf(notifications).size());
        }
        // no "action_int" in these configs: moments every minute, as DownloadConfigOperation stores
        assertEquals(60000, alarms().get("StoreMomentsOperation").getIntervalMs());
    }

    @Test
    public void missingConfigSchedulesByDefaultFromTheLastUpdate() throws Exception {
        // The last update is 20 s old, so the moments alarm is expected at lastUpdate + 60000,
        // about 40 s from now, not a full minute from now.
        long lastUpdate = System.currentTimeMillis() - 20000;
        SharedPref.getInstance(app).putLong("UpdateActionsOperation", lastUpdate);
        run("DownloadConfigOperation"); // no config: the default, 1 min actions, 360 min config
        // With no config served, nothing is written for "action_int".
        assertEquals(-1, SharedPref.getInstance(app).getInt("action_int", -1));
        assertNear(lastUpdate + 60000, alarms().get("StoreMomentsOperation").getTriggerAtMs());
        assertNear(System.currentTimeMillis() + 360 * 60000, alarms().get("DownloadConfigOperation").getTriggerAtMs());

        Host.reset(); // a widget in a fresh process leaves the running system alone
        shadowOf(app).clearStartedServices();
        // Even with no widget ids and no state in this process, onUpdate must not start the
        // service.
        new SAWidgetProvider().onUpdate(app, widgets, new int[0]);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void storedMomentsAreShownByMoment() throws Exception {
        // The moment's validity is 3600000 ms, one hour, so it is still unexpired when the state
        // is checked.
        write("moments", "[{\"param\":\"saot\",\"name\":\"Order a Taxi\",\"message\":\"Going home?\",\"validity\":3600000}]");
        SharedPref.getInstance(app).putBoolean("permissions_defined", true);
        run("StoreMomentsOperation");
        awaitState(State.ActionByMoment);
        // The stored moment keeps its param and, in the state's data, its message.
        assertEquals("saot", SADatabase.getInstance(app).getNotExpiredMoments().get(0).getActionParam());
        assertEquals("Going home?", StateManager.getInstance(app).getActionsData().get(0).getActionDynamicMessage());
    }

    @Test
    public void updateShowsActionsOrNoAdsOrNoInternet() throws Exception {
        SharedPref.getInstance(app).putBoolean("permissions_defined", true);
        // Takes "saot" out of the four served actions, leaving exactly three.
        SharedPref.getInstance(app).putBoolean("saot", false); // switched off by the user
        int id = shadowOf(widgets).createWidget(SAWidgetProvider.class, R.layout.widget_loading_layout);
        run("UpdateActionsOperation");
        awaitState(State.Actions);
        List<String> slots = shown(id);
        // Sorted because the slot order is random. With only three actions left, all of them are
        // shown next to "More Actions".
        Collections.sort(slots);
        assertEquals(Arrays.asList("Listen to Music", "More Actions", "Order Food", "Watch a Movie"), slots);
        slots = shown(shadowOf(widgets).createWidget(SAWidgetProvider.class, R.layout.widget_loading_layout));
        Collections.sort(slots); // a widget placed later gets the whole list too
        assertEquals(Arrays.asList("Listen to Music", "More Actions", "Order Food", "Watch a Movie"), slots);

        // Removes both the cached actions file and the served list, so the next update finds no
        // actions and ends in NoAds.
        new File(app.getFilesDir(), "actions/data.json").delete();
        new File(tmp.getRoot(), "actionlist").delete();
        run("UpdateActionsOperation");
        awaitState(State.NoAds);

        System.setProperty("server.url", "http://127.0.0.1:1"); // nothing listens there
        run("UpdateActionsOperation");
        awaitState(State.NoInternetConnection);
    }
}
