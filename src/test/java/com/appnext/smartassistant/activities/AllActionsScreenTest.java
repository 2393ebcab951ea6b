/*
 * Robolectric tests of the all-actions screen, ActionRecyclerViewActivity, built on the app,
 * server and helpers of Served. Before each test, the server is given five actions and one app
 * list, and "salmu" is switched off. open() marks onboarding done, builds the activity and waits
 * for the adapter to fill. rows() binds every position to read headers and action rows as text.
 * displayed() turns the server's analytics reports since a given index into a sorted list of
 * action params. The tests cover the redirect for users who are not onboarded, moments before
 * other actions, reporting each display once, the settings menu, a tap's dialog, and reloads on
 * resume.
 */
package com.appnext.smartassistant.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.Served;
import com.appnext.smartassistant.db.ActionDataModel;
import com.appnext.smartassistant.db.SADatabase;
import com.appnext.smartassistant.helpers.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AllActionsScreenTest extends Served {
    private ActivityController<ActionRecyclerViewActivity> controller;
    private RecyclerView list;

    @Before
    public void serveTheActions() throws Exception {
        write("actionlist", "[{'param':'sawmo','name':'Watch a Movie'},{'param':'saot','name':'Order a Taxi'},{'param':'salmu',"
                + "'name':'Listen to Music'},{'param':'sand','name':'Navigate'},{'param':'sapag','name':'Arcade games'}]");
        // The one app listed for "sapag"; the tap test expects it as the dialog's first item.
        write("apps/sapag", "[{'name':'Arcade App'}]");
        // "salmu" is off, so it is absent from the lists below even when a moment names it.
        SharedPref.getInstance(app).putBoolean("salmu", false);
    }

    private void open() throws Exception {
        // Without this flag the activity finishes and opens WelcomeActivity, as
        // notOnboardedGoesToWelcome checks.
        SharedPref.getInstance(app).putBoolean("permissions_defined", true);
        controller = Robolectric.buildActivity(ActionRecyclerViewActivity.class).setup();
        list = controller.get().findViewById(R.id.all_actions_recycler_view);
        // The adapter fills asynchronously, so the test waits for the first item before reading
        // rows.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    /** The rows as bound: titles, and "name, text". */
    private String rows() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            TextView title = row.findViewById(R.id.title_textview);
            // Only header rows have a title view. Every other row must show an action icon and is
            // read as "name, sub text". The sub text is empty for plain actions, giving "Navigate,
            // ".
            if (title == null) {
                assertNotNull(((ImageView) row.findViewById(R.id.action_icon)).getDrawable());
            }
            texts.add(title != null ? title.getText().toString()
                    : ((TextView) row.findViewById(R.id.action_name)).getText() + ", " + ((TextView) row.findViewById(R.id.sub_text_view)).getText());
        }
        return String.join("; ", texts);
    }

    /** The params reported as displayed since report number from. */
    private static String displayed(int from) {
        List<String[]> reports = server.reports();
        // Each report is {path, body}. The regex keeps the "acid" value of each displayed report,
        // and sorting makes the result independent of the order the reports arrived in.
        return reports.subList(from, reports.size()).stream().filter(r -> r[0].equals("/analytics/displayed"))
                .map(r -> r[1].replaceAll(".*\"acid\":\"(\\w+)\".*", "$1")).sorted().collect(Collectors.joining(","));
    }

    @Test
    public void notOnboardedGoesToWelcome() {
        assertTrue(Robolectric.buildActivity(ActionRecyclerViewActivity.class).setup().get().isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Moments (not expired, enabled), then the other actions, each sorted under its title; displays reported once; menu. */
    @Test
    public void momentsThenActionsReportedOnceAndMenuOpensSettings() throws Exception {
        long now = System.currentTimeMillis();
        SADatabase db = SADatabase.getInstance(app);
        db.addMoment(new ActionDataModel(now + 3600000, "Hungry?", "Order Food", "saof"));
        // One second apart, so the two moments get distinct timestamps.
        SystemClock.sleep(1000); // the database gives the latest first
        db.addMoment(new ActionDataModel(now + 3600000, "Going home?", "Order a Taxi", "saot"));
        // now - 1 is already past, so "sand" shows under Additional Actions and not as a moment.
        db.addMoment(new ActionDataModel(now - 1, "Lost?", "Navigate", "sand"));
        // This moment is dropped because "salmu" is switched off.
        db.addMoment(new ActionDataModel(now + 3600000, "Music?", "Listen to Music", "salmu"));
        // Counts earlier reports so that only this screen's displays are compared.
        int from = server.reports().size();
        open();
        assertEquals("Recommended Actions; Order Food, Hungry?; Order a Taxi, Going home?; "
                + "Additional Actions; Arcade games, ; Navigate, ; Watch a Movie, ", rows());
        waitFor(() -> displayed(from).equals("sand,saof,saot,sapag,sawmo"));
        // Binding all rows again and idling 300 ms must add no report, so each action is reported
        // as displayed only once.
        rows();
        idleFor(300);
        assertEquals("sand,saof,saot,sapag,sawmo", displayed(from));

        controller.get().findViewById(R.id.settings_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Invokes the popup's listener directly with the settings item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.settings_button));
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap shows the action and the return keeps the list; later resumes reload, touching the rows only on a change. */
    @Test
    public void tapShowsTheActionAndResumeReloadsOnChange() throws Exception {
        open();
        // With no moments, every enabled served action sits under Additional Actions, sorted by
        // name.
        assertEquals("Additional Actions; Arcade games, ; Navigate, ; Order a Taxi, ; Watch a Movie, ", rows());
        final int[] changes = {0};
        // Counts insertions, used below as the sign that a reload changed the rows.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes[0]++;
            }
        });
        // Position 1 is "Arcade games", just below the header at 0.
        bind(list, 1).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Arcade App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // as many rows, one other action among them
        SharedPref.getInstance(app).putBoolean("sawmo", false);
        SharedPref.getInstance(app).putBoolean("salmu", true);
        // The first resume after the switch change inserts nothing within 500 ms. Only the next
        // resume does, which the assertions below require.
        controller.pause().resume();
        idleFor(500);
        assertEquals(0, changes[0]);
        controller.pause().resume();
        waitFor(() -> changes[0] == 1);
        assertEquals("Additional Actions; Arcade games, ; Listen to Music, ; Navigate, ; Order a Taxi, ", rows());
        // A resume with nothing changed must not touch the rows.
        controller.pause().resume();
        idleFor(500);
        assertEquals(1, changes[0]);
    }
}
