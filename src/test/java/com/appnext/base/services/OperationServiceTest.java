/*
 * Drives OperationService under Robolectric and checks what it leaves behind: local broadcasts,
 * entries in TestOperation.RUNS, the lastupdate preference and alarms in the shadow AlarmManager.
 * Each call to handle builds a new service with the intent and calls onHandleIntent on it
 * directly. Intents come from config, which puts the JSON under the config_data_obj extra. RUNS is
 * static and shared, so setUp empties it before every test.
 */
package com.appnext.base.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.appnext.base.operations.TestOperation;
import com.appnext.base.utils.Prefs;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationServiceTest {
    /**
     * Serves both as the extra's key and, in the accepted case, as its value.
     */
    private static final String MARKER = "com.appnext.sdk.DETECTED_ACTIVITIES";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // RUNS is static, so runs recorded by an earlier test would otherwise throw off the size
        // and index assertions.
        TestOperation.RUNS.clear();
    }

    private void handle(Intent intent) {
        // Each call gets a new service instance, so any skip seen across calls in the tests below
        // comes from state kept outside the instance.
        Robolectric.buildService(OperationService.class, intent).create().get().onHandleIntent(intent);
    }

    private Intent config(String json) {
        return new Intent(app, OperationService.class).putExtra("config_data_obj", json);
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void activityResultIsBroadcastLocallyOnlyWithTheMarker() {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.appnext.sdk.ACTIVITIES_BROADCAST_ACTION"));
        DetectedActivity walking = new DetectedActivity(DetectedActivity.WALKING, 80);
        ActivityRecognitionResult result = new ActivityRecognitionResult(
                new ArrayList<>(Collections.singletonList(walking)), 1000L, 500L);
        // The result goes under the Play services extra key, which is where the service looks for
        // it.
        Intent intent = new Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);

        handle(new Intent(intent).putExtra(MARKER, "yes")); // marker must hold its own name
        handle(new Intent(intent).putExtra(MARKER, MARKER));
        // LocalBroadcastManager delivers through the main looper, so the looper must be idled
        // before the receipts are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the second handle, whose marker value equals MARKER, produces a broadcast, and it
        // carries the walking activity as a parcelable list.
        assertEquals(1, received.size());
        ArrayList<DetectedActivity> activities = received.get(0).getParcelableArrayListExtra("com.appnext.sdk.ACTIVITIES_EXTRA");
        assertEquals(Collections.singletonList(walking), activities);
    }

    @Test
    public void configRunsItsOperationAndRecordsLastUpdate() {
        long before = System.currentTimeMillis();
        // The key selects TestOperation, which runs once on this call.
        handle(config("{\"key\":\"TestOperation\",\"cycle_type\":\"once\"}"));

        assertEquals(1, TestOperation.RUNS.size());
        assertEquals("TestOperation", TestOperation.RUNS.get(0).getKey());
        // The stored time is at least the time read before the call, so it was written during the
        // call; the default of 0 means the key is absent.
        assertTrue(Prefs.getInstance().getLong("TestOperation_lastupdate", 0) >= before);
    }

    @Test
    public void actionExtraOverridesTheKeyAndIsGuardedByTheConfigKey() {
        // The key names no operation, yet the action extra makes TestOperation run, and the
        // recorded run still carries the key Missing.
        Intent intent = config("{\"key\":\"Missing\",\"cycle_type\":\"interval\",\"run_mode\":\"wifi\"}").putExtra("action", "TestOperation");
        handle(intent);
        handle(intent);

        // The repeated wifi interval call falls within the 4 s window, so only one run is
        // recorded, and it is keyed by the config's key, not by the action.
        assertEquals(1, TestOperation.RUNS.size());
        assertEquals("Missing", TestOperation.RUNS.get(0).getKey());
    }

    @Test
    public void intervalRunWithin4sIsSkippedUnlessMonitoring() {
        Intent wifi = config("{\"key\":\"TestOperation\",\"cycle_type\":\"interval\",\"run_mode\":\"wifi\"}");
        handle(wifi);
        // The second wifi call comes within 4 s of the first and is skipped; the monitoring call
        // right after still runs, which brings the count to 2.
        handle(wifi);
        assertEquals(1, TestOperation.RUNS.size());

        Intent monitoring = config("{\"key\":\"TestOperation\",\"cycle_type\":\"interval\",\"run_mode\":\"monitoring\"}");
        handle(monitoring);
        assertEquals(2, TestOperation.RUNS.size());
    }

    @Test
    public void recurringIntervalConfigSetsAlarmForNextRun() {
        // The interval is in seconds: 60 becomes a trigger time 60000 ms after the call.
        String json = "{\"key\":\"TestOperation\",\"cycle_type\":\"interval\",\"recurring\":true,\"interval\":60}";
        long before = System.currentTimeMillis();
        handle(config(json));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        // The trigger time must lie between before + 60000 and now + 60000, which brackets the
        // clock read inside the service.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        // The alarm's PendingIntent targets OperationService with the same JSON, so the next run
        // repeats this config.
        Intent next = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(OperationService.class.getName(), next.getComponent().getClassName());
        assertEquals(json, next.getStringExtra("config_data_obj"));

        // Robolectric's getNextScheduledAlarm removed the first alarm above, so the null check
        // that follows sees only what this call scheduled.
        handle(config("{\"key\":\"TestOperation\",\"cycle_type\":\"interval\",\"interval\":60}"));
        assertNull(shadowOf(alarms()).getNextScheduledAlarm()); // not recurring

        handle(config("{\"key\":\"TestOperation\",\"cycle_type\":\"Interval\",\"recurring\":true,\"interval\":60}"));
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm()); // the type in any letter case
    }

    @Test
    public void unparsableConfigDoesNothing() {
        // The first JSON is cut off and the second has no cycle_type; neither call may produce a
        // run, a timestamp or an alarm.
        handle(config("{\"key\":\"TestOperation\",\"cycle_type\":"));
        handle(config("{\"key\":\"TestOperation\"}"));

        assertTrue(TestOperation.RUNS.isEmpty());
        assertEquals(0, Prefs.getInstance().getLong("TestOperation_lastupdate", 0));
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }
}
