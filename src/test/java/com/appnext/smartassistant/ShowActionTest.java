/*
 * Tests ShowActionActivity opened with an action parameter. It should show the apps served for
 * that parameter as a chooser, open the picked app's link and close, and close without a chooser
 * when the request fails.
 */
package com.appnext.smartassistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShowActionTest extends Served {

    private ShowActionActivity show(String param) {
        Intent intent = new Intent(app, ShowActionActivity.class).putExtra(Constants.ACTION_PARAM, param);
        return Robolectric.buildActivity(ShowActionActivity.class, intent).setup().get();
    }

    /** The action's apps from the server as a chooser; the picked one opens and the screen closes. */
    @Test
    public void chooserOfTheAppsThenClose() throws Exception {
        // The server file for saot lists two apps, and only the second has a link, the one the
        // click should open.
        write("apps/saot", "[{'name':'Taxi One'},{'name':'Taxi Two','link':'market://details?id=com.example.taxi2'}]");
        ShowActionActivity screen = show("saot");
        // The chooser appears only after the app's request completes, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Taxi Two", shadowOf(chooser).getItems()[1].toString());
        // The screen stays open until an item is picked.
        assertFalse(screen.isFinishing());

        shadowOf(chooser).clickOnItem(1);
        waitFor(screen::isFinishing);
        assertEquals("market://details?id=com.example.taxi2", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The screen also closes when the apps can't be had (server unreachable: "Connection Error"). */
    @Test
    public void closesOnError() throws Exception {
        // A server that is started and stopped at once leaves a URL nothing answers, so the
        // request fails.
        StandInServer stopped = StandInServer.start(data);
        stopped.stop();
        System.setProperty("server.url", stopped.url());
        ShowActionActivity screen = show("saot");
        waitFor(screen::isFinishing);
        // The screen closed without ever showing a chooser.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
