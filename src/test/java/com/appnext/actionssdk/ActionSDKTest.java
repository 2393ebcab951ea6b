/*
 * Robolectric tests that drive ActionSDK, its receiver and ActionService against a local HTTP
 * server, which answers each GET with a file from a temporary data folder and records each POST.
 * setUp writes the action list, the moments and the apps of saot, starts the server and points the
 * server.url property at it. The sdk and collect callbacks put error messages and loaded lists
 * into shared fields. waitFor polls those fields while running the main looper, and report waits
 * for a POST to a given path and parses its body as JSON.
 */
package com.appnext.actionssdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.appnext.actionssdk.callback.OnActionClosed;
import com.appnext.actionssdk.callback.OnActionError;
import com.appnext.actionssdk.callback.OnActionOpened;
import com.appnext.actionssdk.callback.OnActionsLoaded;
import com.appnext.core.AdsService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActionSDKTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This is the application the SDK runs in; files it writes, such as actions/data.json, are
     * read back from its files dir.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private File data;
    private StandInServer server;
    /**
     * Both lists are filled by callbacks on the main looper and start empty for each test, so
     * tests wait on their sizes to know a call has finished.
     */
    private final List<ArrayList<ActionData>> loaded = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @BeforeClass
    public static void noServerForTheAppStart() {
        // The app is created before @Before; its own requests must not leave this machine either
        System.setProperty("server.url", "http://127.0.0.1:9");
    }

    /**
     * Clearing the property keeps the loopback address from reaching test classes that run later
     * in the same JVM.
     */
    @AfterClass
    public static void clearServerUrl() {
        System.clearProperty("server.url");
    }

    @Before
    public void setUp() throws IOException {
        // Each file under this folder is served at the same path, so apps/saot answers GET
        // /apps/saot whatever the query string.
        data = tmp.newFolder("data");
        write("actionlist", "[{\"param\":\"salmu\",\"name\":\"Listen to Music\"},{\"param\":\"saot\",\"name\":\"Order a Taxi\"},{\"param\":\"sapag\",\"name\":\"Arcade games\"}]");
        write("moments", "[{\"param\":\"saot\",\"name\":\"Order a Taxi\",\"message\":\"Going home?\",\"validity\":3600000}]");
        write("apps/saot", "[{\"name\":\"Taxi One\",\"package\":\"com.example.taxi\",\"link\":\"market://details?id=com.example.taxi\"}]");
        // Port 0 lets the server take a free port, which url() then reports.
        server = StandInServer.start(data);
        // Services started while the app was created are dropped, so getNextStartedService later
        // returns only what a test triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // SAApplication's
        // This is set after the server starts so the URL holds its real port; it replaces the
        // address set in noServerForTheAppStart.
        System.setProperty("server.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void write(String path, String text) throws IOException {
        File f = new File(data, path);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, so
     * callbacks posted from worker threads get to run; the final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private ActionSDK sdk(Context context) {
        ActionSDK sdk = new ActionSDK(context, "placement");
        sdk.setOnActionErrorCallback(new OnActionError() {
            @Override
            public void actionError(String errorType, String message) {
                errors.add(message);
            }
        });
        return sdk;
    }

    private final OnActionsLoaded collect = new OnActionsLoaded() {
        @Override
        public void onActionsLoaded(ArrayList<ActionData> actions) {
            // Fails the test if the SDK delivers the list from a worker thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            loaded.add(actions);
        }
    };

    /**
     * Waits for the first POST to path, then parses that request's body; reports() hands back a
     * copy, so the stream does not race the server thread.
     */
    private JSONObject report(final String path) throws Exception {
        waitFor(() -> server.reports().stream().anyMatch(r -> r[0].equals(path)));
        return new JSONObject(server.reports().stream().filter(r -> r[0].equals(path)).findFirst().get()[1]);
    }

    /**
     * Turns a list into one string, such as "saot=Order a Taxi;", so order, params and names are
     * checked by a single assert.
     */
    private static String names(List<ActionData> actions) {
        StringBuilder s = new StringBuilder();
        for (ActionData a : actions) {
            s.append(a.getActionParam()).append('=').append(a.getActionName()).append(';');
        }
        return s.toString();
    }

    /** The boot broadcast starts the "download" of ActionService, which writes data.json. */
    @Test
    public void bootBroadcastDownloadsTheActionList() throws Exception {
        // The receiver is expected to start ActionService with the extra boot set to true.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ActionService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("boot", false));

        started.removeExtra("boot"); // the one-minute wait aside
        // onHandleIntent is called directly on this thread, so data.json is written before the
        // next line reads it.
        Robolectric.buildService(ActionService.class, started).create().get().onHandleIntent(started);
        File list = new File(app.getFilesDir(), "actions/data.json");
        assertTrue(new String(java.nio.file.Files.readAllBytes(list.toPath()), "UTF-8").contains("Order a Taxi"));
    }

    /** The actions asked (all by default), with names, in the list's order; the list is fetched when missing. */
    @Test
    public void loadActionsGivesTheAskedActionsOfTheList() throws Exception {
        ActionSDK sdk = sdk(app);
        sdk.loadActions(collect);
        waitFor(() -> loaded.size() == 1);
        // With no actions asked, all three entries come back in the list's order.
        assertEquals("salmu=Listen to Music;saot=Order a Taxi;sapag=Arcade games;", names(loaded.get(0)));

        // Asked in the order sapag, salmu, sand: the result keeps the list's order, and sand,
        // which is not in the list, is left out without an error.
        sdk.loadActions(collect, new String[]{"sapag", "salmu", "sand"});
        waitFor(() -> loaded.size() == 2);
        assertEquals("salmu=Listen to Music;sapag=Arcade games;", names(loaded.get(1)));
        assertTrue(errors.isEmpty());
    }

    /** Moments with message and an absolute expiry (SADatabase drops rows whose expiry is past). */
    @Test
    public void loadMomentsGivesMessageAndExpiry() throws Exception {
        long before = System.currentTimeMillis();
        new ActionSDK(app, "moments-placement").loadMoments(collect);
        waitFor(() -> loaded.size() == 1);
        ActionData moment = loaded.get(0).get(0);
        assertEquals("saot=Order a Taxi;", names(loaded.get(0)));
        assertEquals("Going home?", moment.getActionDynamicMessage());
        // The expiry must lie between load start plus 3600000 and now plus 3600000, so it is the
        // moment's validity added to the time of loading.
        assertTrue(moment.getExpireMillis() >= before + 3600000);
        assertTrue(moment.getExpireMillis() <= System.currentTimeMillis() + 3600000);
    }

    /** The apps of an action as a chooser; the picked app opens and, once installed, is reported once. */
    @Test
    public void showActionPicksAnAppAndReportsItsInstall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSDK sdk = sdk(activity);
        final List<String> events = new ArrayList<>();
        sdk.setOnActionOpenedCallback(new OnActionOpened() {
            @Override
            public void actionOpened() {
                events.add("opened");
            }
        });
        sdk.setOnActionClosedCallback(new OnActionClosed() {
            @Override
            public void actionClosed() {
                events.add("closed");
            }
        });
        sdk.showAction("saot");
        waitFor(() -> events.contains("opened"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's first item is the name from apps/saot.
        assertEquals("Taxi One", shadowOf(dialog).getItems()[0].toString());

        // Picking the item should open its market link and start the watch service for that
        // package.
        shadowOf(dialog).clickOnItem(0);
        waitFor(() -> events.contains("closed"));
        assertEquals("market://details?id=com.example.taxi", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent watch = shadowOf(activity).getNextStartedService();
        assertEquals(AdsService.watchAction, watch.getAction());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.taxi";
        // The package is installed before the watch intent is handled, so the first check finds
        // it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        Robolectric.buildService(ActionService.class, watch).create().get().onHandleIntent(watch);
        JSONObject report = report("/analytics/installed");
        assertEquals("saot", report.getString("acid"));
        assertEquals("Taxi One", report.getString("name"));
        assertEquals("com.example.taxi", report.getString("package"));
        assertEquals(Action.VID, report.getString("avid"));
        assertEquals(app.getPackageName(), report.getString("app_package"));
        // One watch interval passes without a new service start: the install is reported once and
        // not checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActionService.WATCH_INTERVAL));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(errors.isEmpty());
    }

    /** A package not installed yet is checked again after the interval, a bounded number of times. */
    @Test
    public void watchRechecksUntilTheChecksRunOut() {
        // With checks set two below WATCH_CHECKS, the test expects one recheck to be scheduled and
        // none after the second run.
        Intent watch = new Intent(app, ActionService.class).setAction(AdsService.watchAction)
                .putExtra(AdsService.EXTRA_INFO, "{}").putExtra(AdsService.EXTRA_PACKAGE, "com.example.none")
                .putExtra("checks", ActionService.WATCH_CHECKS - 2);
        ActionService service = Robolectric.buildService(ActionService.class, watch).create().get();
        service.onHandleIntent(watch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActionService.WATCH_INTERVAL));
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.example.none", again.getStringExtra(AdsService.EXTRA_PACKAGE));

        service.onHandleIntent(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActionService.WATCH_INTERVAL));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** A display is reported to the analytics server. */
    @Test
    public void actionDisplayedReachesTheServer() throws Exception {
        // Only the param is asserted; the name, message and expiry of this ActionData are not
        // checked.
        sdk(app).actionDisplayed(new ActionData("saot", "Order a Taxi", "", 0));
        assertEquals("saot", report("/analytics/displayed").getString("acid"));
    }

    /** UpdateActionsOperation maps "Connection Error" to no internet: every call gives it when the server is down. */
    @Test
    public void unreachableServerGivesConnectionError() throws Exception {
        // Stopping the server first makes each of the three calls below fail to connect.
        server.stop();
        ActionSDK sdk = sdk(Robolectric.buildActivity(Activity.class).setup().get());
        sdk.loadActions(collect);
        sdk.loadMoments(collect);
        sdk.showAction("saot");
        // Errors arrive in any order, but all three messages are equal, so the string compare
        // holds.
        waitFor(() -> errors.size() == 3);
        assertEquals("[Connection Error, Connection Error, Connection Error]", errors.toString());
        assertTrue(loaded.isEmpty());
    }

    /** Nothing to show is the other error (no ads): an empty list, no actions asked in it, no moments, no apps. */
    @Test
    public void nothingToShowGivesTheOtherError() throws Exception {
        // Empty list and moments, and sand has no apps file, so each of the three calls finds
        // nothing.
        write("actionlist", "[]");
        write("moments", "[]");
        ActionSDK sdk = sdk(Robolectric.buildActivity(Activity.class).setup().get());
        sdk.loadActions(collect);
        sdk.loadMoments(collect);
        sdk.showAction("sand");
        waitFor(() -> errors.size() == 3);
        write("actionlist", "[{\"param\":\"salmu\",\"name\":\"Listen to Music\"}]");
        // Deleting the saved list forces a fetch of the new one-entry list; saot is not in it,
        // which gives the fourth error.
        new File(app.getFilesDir(), "actions/data.json").delete();
        sdk.loadActions(collect, new String[]{"saot"});
        waitFor(() -> errors.size() == 4);
        for (String error : errors) {
            assertEquals("No Ads", error);
        }
        // No error path delivers a list, even an empty one.
        assertTrue(loaded.isEmpty());
    }
}
