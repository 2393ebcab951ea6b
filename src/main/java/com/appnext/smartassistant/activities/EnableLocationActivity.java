/*
 * Onboarding step that asks for location and storage access and leads to UsageAccessActivity.
 * Creating the screen marks permissions as defined and starts the scheduling system before the
 * user does anything. The next button requests runtime permissions on Android M and later, or
 * moves on directly on older versions. After a permission result the screen reports which
 * permissions are held and also moves on, so both paths end at UsageAccessActivity with this
 * activity finished.
 */
package com.appnext.smartassistant.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.managers.ScheduleSystemManager;
import com.appnext.smartassistant.utils.EventUtils;
import com.appnext.smartassistant.utils.PermissionsUtils;
import com.appnext.smartassistant.utils.Wrapper;

public class EnableLocationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_enable_location);

            EventUtils.sendEvent(this, "Location and Storage screen displayed", "shown", true);
            // The property starts as false on display and is set to true by the next button, so it
            // records whether the user got past this screen.
            EventUtils.sendPropertyEvent(this, getString(R.string.location_and_storage_screen_next_button_clicked), false);
            startUpdates();

            findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtils.sendEvent(v.getContext(), "Location and Storage screen next button", "clicked", true);
                    EventUtils.sendPropertyEvent(v.getContext(), getString(R.string.location_and_storage_screen_next_button_clicked), true);
                    // Runtime permission requests exist only from M onward; older versions grant
                    // permissions at install time, so the screen advances immediately. On M and
                    // later this handler does not navigate, and onRequestPermissionsResult is the
                    // path that opens UsageAccessActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PermissionsUtils.requestPermissions(v.getContext());
                    } else {
                        startActivity(new Intent(getApplicationContext(), UsageAccessActivity.class));
                        // Finishing removes this step from the back stack, so pressing back does
                        // not return to it.
                        finish();
                    }
                }
            });

        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Permission state is read fresh instead of from grantResults, so the outcome is
            // reported the same way whatever the request code or the user's answers. A denial
            // still advances to the next screen.
            boolean fineLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean readExternalGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            EventUtils.sendEvent(this, "Storage permission", "Storage permission granted", readExternalGranted);
            EventUtils.sendEvent(this, "Location permission", "Location permission granted", fineLocationGranted);

            EventUtils.sendPropertyEvent(this, getString(R.string.storage_permission_granted), readExternalGranted);
            EventUtils.sendPropertyEvent(this, getString(R.string.location_permission_granted), fineLocationGranted);

            startActivity(new Intent(getApplicationContext(), UsageAccessActivity.class));
            finish();

        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    private void startUpdates() {
        try {
            // The flag is written before initSystem, so it is set even if scheduling setup throws.
            SharedPref.getInstance(this).putBoolean("permissions_defined", true);
            ScheduleSystemManager.getInstance(this).initSystem();
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }
}
