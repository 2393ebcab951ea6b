/*
 * Robolectric test of DisplayBroadcast, the receiver behind the widget's clicks. Each click intent
 * carries "actionData" set to "saot". The test reads back the started activity's class and the
 * extra it was given. It also checks that the settings click stores that the user started
 * onboarding.
 */
package com.appnext.smartassistant.broadcasts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.Served;
import com.appnext.smartassistant.ShowActionActivity;
import com.appnext.smartassistant.activities.ActionRecyclerViewActivity;
import com.appnext.smartassistant.activities.WelcomeActivity;
import com.appnext.smartassistant.helpers.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetClicksTest extends Served {

    private String click(String action) {
        // The receiver is called directly, without a broadcast.
        new DisplayBroadcast().onReceive(app, new Intent(action).putExtra("actionData", "saot"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // A started intent without the extra yields "null" in this string.
        return started.getComponent().getClassName() + " " + started.getStringExtra("actionData");
    }

    /** Each widget click opens its screen; onboarding's start is also kept as a flag. */
    @Test
    public void theThreeClicksOpenTheirScreens() {
        assertEquals(ShowActionActivity.class.getName() + " saot", click(DisplayBroadcast.DISPLAY_ACTION));
        assertEquals(ActionRecyclerViewActivity.class.getName() + " saot", click(DisplayBroadcast.SHOW_MORE));
        // The settings click opens WelcomeActivity without passing "actionData".
        assertEquals(WelcomeActivity.class.getName() + " null", click(DisplayBroadcast.DISPLAY_SETTINGS));
        assertTrue(SharedPref.getInstance(app).getBoolean(app.getString(R.string.user_started_onboarding_process), false));
    }
}
