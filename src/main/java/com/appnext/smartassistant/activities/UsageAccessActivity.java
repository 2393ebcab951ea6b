package com.appnext.smartassistant.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.utils.PermissionsUtils;
import com.appnext.smartassistant.utils.Wrapper;

/**
 * Onboarding step between EnableLocationActivity and ThankYouActivity. It opens the usage-access
 * settings, and ThankYouActivity comes up once access is granted there.
 */
public class UsageAccessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_usage_access);

            findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionsUtils.openSecuritySettings(UsageAccessActivity.this, ThankYouActivity.class);
                    // Finished so that Back from the settings does not return here.
                    finish();
                }
            });
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }
}
