/*
 * Robolectric tests of SettingsActivity and ActionSelectionsActivity. They check the rows' status
 * texts, the notifications switch stored in SharedPref, the links each row opens, the update row
 * shown only above version 4, and widget and usage status read again on resume. For the selection
 * screen they check that its 32 rows are sorted, that leaving restarts UpdateActionsOperation only
 * after a switch changed, and that disabling stops once only three actions are on. click() returns
 * the next started activity, or null when the click starts none.
 */
package com.appnext.smartassistant.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.appnext.smartassistant.Constants;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.SAWidgetProvider;
import com.appnext.smartassistant.Served;
import com.appnext.smartassistant.helpers.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The settings screen and its action controller. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Served {
    private ActivityController<?> controller;
    private RecyclerView list;

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        controller.get().findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** The rows show the state; the switch toggles and is stored; the links open. */
    @Test
    public void rowsShowTheStateAndOpenTheirLinks() {
        SharedPref.getInstance(app).putInt("app_ver", 5);
        SharedPref.getInstance(app).putBoolean("saot", false);
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // One of the 32 actions, "saot", is off, which leaves 31.
        assertEquals("31 Active", text(R.id.enabled_actions));
        // app_ver 5 is above 4, so the update row shows.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.update_item).getVisibility());

        Switch notifications = controller.get().findViewById(R.id.actions_notifications_switch);
        assertTrue(notifications.isChecked());
        // Tapping the row, not the switch, toggles the switch and stores the new value.
        click(R.id.actions_notifications_click);
        assertFalse(notifications.isChecked());
        assertFalse(SharedPref.getInstance(app).getBoolean("notifications_enabled", true));

        assertEquals("https://www.vendor.example/privacy_policy/index.html?z=72815337", click(R.id.about_click).getDataString());
        assertEquals(Intent.ACTION_VIEW, click(R.id.privacy_click).getAction());
        assertEquals("market://details?id=" + app.getPackageName(), click(R.id.updates_click).getDataString());
        assertEquals(ActionSelectionsActivity.class.getName(), click(R.id.selected_actions_click).getComponent().getClassName());

        // With activity checks on, a link no app resolves is not started, so no intent is
        // recorded.
        shadowOf(app).checkActivities(true); // no app handles store links: the click is dropped
        assertNull(click(R.id.updates_click));
    }

    /** The update row needs a version above 4; widget and usage access are read again on resume. */
    @Test
    public void updateRowAboveFourAndStatusOnResume() {
        SharedPref.getInstance(app).putInt("app_ver", 4);
        usageAccess(AppOpsManager.MODE_IGNORED);
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertNotEquals(View.VISIBLE, controller.get().findViewById(R.id.update_item).getVisibility());
        // Version 4 hides the update row. With no widget and usage access ignored, the statuses
        // read "Hidden" and "OFF".
        assertEquals("Hidden OFF", text(R.id.widget_visibility) + " " + text(R.id.usage_access));

        shadowOf(AppWidgetManager.getInstance(app)).createWidget(SAWidgetProvider.class, R.layout.widget_loading_layout);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Both statuses change only because onResume reads them again.
        controller.pause().resume();
        assertEquals("Visible ON", text(R.id.widget_visibility) + " " + text(R.id.usage_access));
    }

    private void open() {
        controller = Robolectric.buildActivity(ActionSelectionsActivity.class).setup();
        list = controller.get().findViewById(R.id.all_actions_recycler_view);
    }

    /** Each row as "name on|off". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            assertNotNull(((ImageView) row.findViewById(R.id.action_icon)).getDrawable());
            rows.add(((TextView) row.findViewById(R.id.action_name)).getText()
                    + (((Switch) row.findViewById(R.id.switch_selection)).isChecked() ? " on" : " off"));
        }
        return rows;
    }

    private void tap(String name) {
        List<String> rows = rows();
        // indexOf gives -1 for the state the row is not in, so the sum plus one is the row's
        // index. For example, "Order a Taxi off" at 20 and no "on" row give 20 + (-1) + 1 = 20.
        bind(list, rows.indexOf(name + " on") + rows.indexOf(name + " off") + 1).findViewById(R.id.click).performClick();
    }

    /** The 32 actions by name with their switches; leaving reschedules only after a change. */
    @Test
    public void sortedSwitchesAndLeavingReschedulesOnChange() {
        SharedPref.getInstance(app).putBoolean("saot", false);
        open();
        List<String> rows = rows();
        assertEquals(32, rows.size());
        assertTrue(rows.contains("Order a Taxi off"));
        // Rows are sorted by name, including the switch suffix.
        assertEquals(rows.stream().sorted().toList(), rows);

        shadowOf(app).clearStartedServices();
        controller.pause().stop();
        // Leaving without a change starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        controller.restart().resume();
        tap("Order a Taxi");
        assertTrue(rows().contains("Order a Taxi on"));
        assertTrue(SharedPref.getInstance(app).getBoolean("saot", false));
        controller.pause().stop();
        // After a change, leaving starts UpdateActionsOperation.
        assertEquals("UpdateActionsOperation", shadowOf(app).getNextStartedService().getStringExtra("action"));
        // The change is not remembered past one exit, so leaving again starts nothing.
        controller.restart().resume().pause().stop();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A disable is taken while more than three are on, and dropped once only three are. */
    @Test
    public void atLeastThreeStayOn() {
        // Reads each param from the "param": "x" entries of ACTIONS_LIST and turns on only "sand",
        // "saso", "sastr" and "saof", four actions.
        Matcher params = Pattern.compile("\"param\": \"(\\w+)\"").matcher(Constants.ACTIONS_LIST);
        while (params.find()) {
            SharedPref.getInstance(app).putBoolean(params.group(1), params.group(1).matches("sand|saso|sastr|saof"));
        }
        open();
        // With four on, disabling Navigate is taken and leaves three.
        tap("Navigate");
        // Only three are on now, so disabling Shopping is dropped.
        tap("Shopping");
        List<String> rows = rows();
        assertTrue(rows.containsAll(List.of("Exercise on", "Navigate off", "Order Food on", "Shopping on")));
        assertEquals(3, rows.stream().filter(r -> r.endsWith(" on")).count());
    }
}
