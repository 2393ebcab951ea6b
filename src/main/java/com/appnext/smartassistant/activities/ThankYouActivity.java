/*
 * Last onboarding screen. On creation it reports whether usage access is now held and that the
 * screen was shown. Its done button records the click and finishes without opening another screen.
 */
package com.appnext.smartassistant.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.utils.EventUtils;
import com.appnext.smartassistant.utils.PermissionsUtils;
import com.appnext.smartassistant.utils.Wrapper;

public class ThankYouActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_thank_you);

            EventUtils.sendEvent(this, "usage access permission", "usage access permission granted", PermissionsUtils.hasUsageAccess(this));
            EventUtils.sendEvent(this, "Thank you screen displayed", "shown", true);
            // Starts as false on display and becomes true when the button is pressed, recording
            // whether the user completed this screen.
            EventUtils.sendPropertyEvent(this, getString(R.string.thank_you_screennext_button_clicked), false);

            findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtils.sendEvent(v.getContext(), "Thank you screen done button", "clicked", true);
                    EventUtils.sendPropertyEvent(v.getContext(), getString(R.string.thank_you_screennext_button_clicked), true);
                    finish();
                }
            });
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }
}
