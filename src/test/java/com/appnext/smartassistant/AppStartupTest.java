/*
 * Checks the application's start under Robolectric against a StandInServer on a temporary folder.
 * It covers which services start, which reports reach the server, how the connectivity and
 * device-idle receivers restart work, and how analytics are encoded. Reports come from
 * server.reports() as arrays whose first entry is the path and second the body; payload decodes
 * the body. drainWorker waits for ExecutesManager's worker thread. tearDown calls Host.reset,
 * which quits that thread, closes the database and clears the singletons that hold this test's
 * context.
 */
package com.appnext.smartassistant;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;

import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.managers.ExecutesManager;
import com.appnext.smartassistant.managers.ScheduleSystemManager;
import com.appnext.smartassistant.managers.StateManager;
import com.appnext.smartassistant.utils.EventUtils;
import com.google.android.gms.common.internal.ICertData;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** App start, the connectivity and Doze receivers, and analytics. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server on an empty temporary folder.
        server = StandInServer.start(tmp.getRoot());
        System.setProperty("server.url", server.url());
    }

    @After
    public void tearDown() throws Exception {
        Host.reset();
        System.clearProperty("server.url");
        server.stop();
    }

    private static JSONObject payload(String[] report) throws Exception {
        // The body itself is the assertion message, so a body of the wrong shape shows what was
        // sent.
        assertTrue(report[1], report[1].startsWith("data="));
        // Strips data=, URL-decodes, Base64-decodes and parses the UTF-8 text as JSON; for
        // example, data=eyJhIjoxfQ%3D%3D becomes eyJhIjoxfQ== and then {"a":1}.
        return new JSONObject(new String(Base64.getDecoder().decode(URLDecoder.decode(report[1].substring(5), "UTF-8")), "UTF-8"));
    }

    private void awaitReports(int count) throws Exception {
        // Polls every 20 ms, up to 500 times; an exact count is then required, so extra reports
        // fail as well.
        for (int i = 0; i < 500 && server.reports().size() < count; i++) { // 10 s
            Thread.sleep(20);
        }
        assertEquals(count, server.reports().size());
    }

    /** Waits until the worker thread has run what is due by now, running the main looper meanwhile (a bind is answered there). */
    private static void drainWorker() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down only when the worker reaches this task, after what it already
        // held.
        ExecutesManager.getInstance().postWorkerAction(done::countDown);
        for (int i = 0; i < 500 && !done.await(20, TimeUnit.MILLISECONDS); i++) { // 10 s
            // Idling the main looper between waits lets answers posted there go through, which a
            // worker task may be waiting on.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
    }

    private void offline() {
        // With no active network, the app sees the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startRunsReceiversAndSystemThenReportsProperties() throws Exception {
        List<String> started = new ArrayList<>();
        // Drains the started-services queue in order; each entry is named by its component's short
        // name and its action extra.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getShortClassName() + " " + i.getStringExtra("action"));
        }
        // containsAll allows other services and any order.
        assertTrue(started.toString(), started.containsAll(Arrays.asList(".services.SAReceiversService null",
                ".services.SmartAssistantService UpdateActionsOperation", ".services.SmartAssistantService DownloadConfigOperation")));

        // Advances the main looper's clock by 60 s so delayed reports get sent; they reach the
        // server from other threads, hence the polling afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Exactly 10 reports; with the two track events asserted below, the other 8 are engage
        // reports.
        awaitReports(10);
        JSONObject set = new JSONObject();
        List<String> events = new ArrayList<>();
        for (String[] report : server.reports()) {
            JSONObject p = payload(report);
            if (report[0].equals("/engage")) {
                // Each engage report is read as setting a single property, the first key under
                // $set; a later report for the same key overwrites the earlier one.
                String key = p.getJSONObject("$set").keys().next();
                set.put(key, p.getJSONObject("$set").get(key));
            } else {
                events.add(report[0] + " " + p.getString("event"));
            }
        }
        assertEquals(32, set.getInt("$# of enabled actions first time"));
        assertEquals("1.0", set.getString("$App version"));
        assertFalse(set.getBoolean("$Widget on screen by default"));
        assertTrue(set.has("$AAID"));
        // Track events in the order the server received them.
        assertEquals(Arrays.asList("/track App version", "/track widget status"), events);
        // The default of -1 would mean the flag was never written.
        assertEquals(1, SharedPref.getInstance(app).getInt("isWidgetOnScreenFirstTime", -1));
    }

    /** Google-signed Play services whose ad id service says that the user limited ad tracking. */
    private void playServicesWithAdTrackingLimited() throws Exception {
        // Reads the static array zzbg of class zzd reflectively and takes its first element as
        // ICertData, whose bytes become the signature of both installed packages.
        Field certificates = Class.forName("com.google.android.gms.common.zzd").getDeclaredField("zzbg");
        certificates.setAccessible(true);
        ICertData google = (ICertData) ((Object[]) certificates.get(null))[0];
        for (String name : new String[]{"com.android.vending", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.setLongVersionCode(12451000);
            info.signatures = new Signature[]{new Signature((byte[]) ObjectWrapper.unwrap(google.getBytesWrapped()))};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Binding an intent with this action and package hands back the Binder below, which
        // answers every transaction itself.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // Every reply begins with the no-exception header; code 1 answers the id
                        // string, and any other code answers 1, read as true.
                        reply.writeNoException();
                        if (code == 1) {
                            reply.writeString("the-user-ad-id"); // getId
                        } else {
                            reply.writeInt(1); // isLimitAdTrackingEnabled: true
                        }
                        return true;
                    }
                });
    }

    @Test
    public void limitedAdTrackingKeepsTheAdIdOut() throws Exception {
        playServicesWithAdTrackingLimited();
        // Forgets the singletons before onCreate, so the start runs as in a new process with the
        // packages installed above.
        Host.reset();
        app.onCreate();
        drainWorker(); // the ad id lookup
        // One unbound connection shows that the app bound to the service and then released it.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size()); // the service was asked
        // The ad id stays empty because tracking is limited, even though the service returned an
        // id.
        assertEquals("", SAApplication.adId);
    }

    /** The service started by the broadcast, not before 2 s. */
    private Intent startedTwoSecondsAfter(String action) throws Exception {
        // Clears services started by earlier steps, so only this broadcast's effect is read.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        drainWorker();
        // Right after the broadcast and its worker tasks, nothing has been started yet.
        assertNull(shadowOf(app).getNextStartedService());
        // Advancing the looper clock by 2 s releases the delayed start, which may hand more work
        // to the worker; hence the second drain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drainWorker();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void receiversRestartSystemTwoSecondsAfterConnectivityOrDozeEnds() throws Exception {
        // Runs the first started service before any broadcast is sent.
        Host.runService(shadowOf(app).getNextStartedService()); // SAReceiversService, started first
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsDeviceIdleMode(true);
        // While the device is idle, the idle-mode broadcast starts nothing, even after 2 s.
        assertNull(startedTwoSecondsAfter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        shadowOf(power).setIsDeviceIdleMode(false);
        // Leaving idle mode, and then a connectivity change while online, each start a service
        // with the action UpdateActionsOperation.
        assertEquals("UpdateActionsOperation", startedTwoSecondsAfter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED).getStringExtra("action"));
        assertEquals("UpdateActionsOperation", startedTwoSecondsAfter(ConnectivityManager.CONNECTIVITY_ACTION).getStringExtra("action"));
    }

    @Test
    public void goingOfflineStopsAlarmsAndShowsNoInternet() throws Exception {
        Host.runService(shadowOf(app).getNextStartedService());
        // Sets exactly one alarm, the baseline that going offline has to clear.
        ScheduleSystemManager.getInstance(app).rescheduleActionsUpdates();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        offline();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The offline connectivity broadcast removes every alarm and sets the state to
        // NoInternetConnection.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(StateManager.State.NoInternetConnection, StateManager.getInstance(app).getState());
    }

    @Test
    public void eventsAndPropertiesReachTrackAndEngageAsBase64Json() throws Exception {
        // The arguments after the event name are read as key and value pairs, so source=widget
        // lands in properties.
        EventUtils.sendEvent(app, "Action clicked", "source", "widget");
        EventUtils.sendPropertyEvent(app, "plan", 3);
        awaitReports(2);
        assertEquals("/track", server.reports().get(0)[0]);
        JSONObject event = payload(server.reports().get(0));
        assertEquals("Action clicked", event.getString("event"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("widget", properties.getString("source"));
        // time is in seconds, so the millisecond clock is divided by 1000 and a difference under 3
        // s is accepted.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - properties.getLong("time")) < 3); // seconds
        // distinct_id matches whatever ad id this run holds.
        assertEquals(SAApplication.adId, properties.getString("distinct_id"));
        assertEquals("/engage", server.reports().get(1)[0]);
        JSONObject profile = payload(server.reports().get(1));
        // The property name gains a $ prefix: plan becomes $plan.
        assertEquals(3, profile.getJSONObject("$set").getInt("$plan"));
        assertEquals(SAApplication.adId, profile.getString("$distinct_id"));
    }

    @Test
    public void offlineEventsAreDroppedUnlessMixpanelIsOn() throws Exception {
        offline();
        // Sent while offline with the mixpanel preference still off; the next event is sent after
        // that preference is set to true.
        EventUtils.sendEvent(app, "dropped", "k", 1);
        SharedPref.getInstance(app).putBoolean("mixpanel", true);
        EventUtils.sendEvent(app, "sent", "k", 1);
        // Waits for exactly one report; it is then checked to be the event sent after the flag was
        // set.
        awaitReports(1);
        // one worker sends in order: a dropped event sent after all would have come first
        assertEquals("sent", payload(server.reports().get(0)).getString("event"));
    }
}
