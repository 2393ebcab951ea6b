/*
 * First onboarding screen. It reports that it was displayed, and its next button opens
 * EnableLocationActivity, then finishes so pressing back does not return here.
 */
package com.appnext.smartassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.utils.EventUtils;
import com.appnext.smartassistant.utils.Wrapper;

public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs outside the try, so a failure there is not swallowed by the logger.
        super.onCreate(savedInstanceState);
        try {
            EventUtils.sendEvent(this, "Welcome screen displayed", "shown", true);
            // The property is set to false here and to true on click, so it records whether the
            // user moved past the welcome screen.
            EventUtils.sendPropertyEvent(this, getString(R.string.welcome_screen_next_button_clicked), false);
            setContentView(R.layout.activity_welcome);

            findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtils.sendEvent(v.getContext(), "Welcome screen next button", "clicked", true);
                    EventUtils.sendPropertyEvent(v.getContext(), getString(R.string.welcome_screen_next_button_clicked), true);
                    startActivity(new Intent(getApplicationContext(), EnableLocationActivity.class));
                    // Finishing keeps the welcome screen off the back stack once the flow moves to
                    // the location step.
                    finish();
                }
            });

        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }
}
