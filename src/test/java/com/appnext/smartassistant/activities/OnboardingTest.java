/*
 * Robolectric walk through onboarding: Welcome, EnableLocation, UsageAccess, then the system
 * usage-access settings, and ThankYou. The next() helper presses a screen's next button, asserts
 * that the screen finishes, and returns the single activity it started. The test feeds each
 * started intent into the next screen, denies both runtime permissions, and grants usage access
 * through the shadow AppOpsManager.
 */
package com.appnext.smartassistant.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.Served;
import com.appnext.smartassistant.helpers.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends Served {

    /** Presses next: the screen finishes, having started (at most) one screen, given back. */
    private Intent next(Activity screen) {
        // Clears earlier starts so that only the click's start is read. The check after it fails
        // if the click started a second activity.
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.next_button).performClick();
        assertTrue(screen.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        return started;
    }

    /** Welcome, location and storage (asked, answered), usage access (granted), thank you, done. */
    @Test
    public void welcomeToThankYou() {
        Intent intent = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(EnableLocationActivity.class.getName(), intent.getComponent().getClassName());

        EnableLocationActivity location = Robolectric.buildActivity(EnableLocationActivity.class, intent).setup().get();
        // Reaching the location screen has already marked onboarding as started:
        // permissions_defined is true.
        assertTrue(SharedPref.getInstance(app).getBoolean("permissions_defined", false));
        location.findViewById(R.id.next_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(location).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // -1 is PERMISSION_DENIED for both requested permissions.
        location.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1}); // denied: goes on
        assertTrue(location.isFinishing());
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UsageAccessActivity.class.getName(), intent.getComponent().getClassName());

        // The usage-access screen sends the user to the system settings page for usage access.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next(Robolectric.buildActivity(UsageAccessActivity.class, intent).setup().get()).getAction());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Granting the mode and idling the main looper runs what the app posted for that change.
        // ThankYouActivity is expected to be started only after this.
        shadowOf(Looper.getMainLooper()).idle();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), intent.getComponent().getClassName());

        // ThankYou's next button only needs to finish the screen; whatever it starts is not
        // checked.
        next(Robolectric.buildActivity(ThankYouActivity.class, intent).setup().get());
    }
}
