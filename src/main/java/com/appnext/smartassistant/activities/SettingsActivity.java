/*
 * Settings screen that shows widget, usage-access and enabled-action status, and links out to
 * action selection, notification toggling, external pages and the store listing. onCreate wires
 * each row's click handler once. onResume refreshes the three status labels each time the screen
 * returns to the front, so changes made in ActionSelectionsActivity or in system settings appear
 * on return. Status colours go through updateTextViewColor, which picks the Resources.getColor
 * overload available on the running version.
 */
package com.appnext.smartassistant.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.utils.ActionsUtils;
import com.appnext.smartassistant.utils.EventUtils;
import com.appnext.smartassistant.utils.PermissionsUtils;
import com.appnext.smartassistant.utils.WidgetUtils;
import com.appnext.smartassistant.utils.Wrapper;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.settings_activity);

            // Usage access settings exist only from Lollipop onward, so the whole row is hidden
            // below it and the click handler checks the version again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                findViewById(R.id.usage_access_item).setVisibility(View.GONE);
            }

            findViewById(R.id.usage_access_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PermissionsUtils.openSecuritySettings(v.getContext(), SettingsActivity.class);
                    }
                }
            });

            ((TextView) findViewById(R.id.app_settings_title).findViewById(R.id.title_textview)).setText("Application Settings");
            ((TextView) findViewById(R.id.app_info_title).findViewById(R.id.title_textview)).setText("Application Info");

            findViewById(R.id.selected_actions_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SettingsActivity.this, ActionSelectionsActivity.class));
                }
            });

            // The switch shows the stored preference and defaults to on when nothing has been
            // saved.
            Switch notificationSwitch = findViewById(R.id.actions_notifications_switch);
            notificationSwitch.setChecked(SharedPref.getInstance(this).getBoolean("notifications_enabled", true));
            // The handler sits on the row, not on the switch. It toggles the switch itself and
            // then reads back the new state to save it.
            findViewById(R.id.actions_notifications_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Switch switchButton = findViewById(R.id.actions_notifications_switch);
                    switchButton.toggle();

                    boolean isChecked = switchButton.isChecked();
                    // The same state is written under two keys: "notifications_enabled", which
                    // this screen reads at startup, and "Action notification enabled".
                    SharedPref.getInstance(getApplicationContext()).putBoolean("notifications_enabled", isChecked);

                    EventUtils.sendEvent(v.getContext(), "action notifications", "action notification enabled", isChecked);
                    EventUtils.sendPropertyEvent(v.getContext(), "Action notification enabled", isChecked);
                    SharedPref.getInstance(getApplicationContext()).putBoolean("Action notification enabled", isChecked);
                }
            });

            findViewById(R.id.about_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        EventUtils.sendEvent(v.getContext(), "about ", "clicked", true);
                        Uri uri = Uri.parse("https://www.vendor.example/privacy_policy/index.html?z=72815337" );
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Opened as a new task so the external viewer runs apart from this
                        // activity's stack. If no app handles the URI, startActivity throws and
                        // the error is only logged.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Throwable t) {
                        Wrapper.logException(t);
                    }
                }
            });

            findViewById(R.id.privacy_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        EventUtils.sendEvent(v.getContext(), "terms", "clicked", true);
                        Uri uri = Uri.parse("http://www.vendor.example/policy/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Throwable t) {
                        Wrapper.logException(t);
                    }
                }
            });

            // The update row is made visible only when the stored "app_ver" is above 4. An absent
            // value reads as 1, so the row keeps its layout visibility. For example, a stored 5
            // shows the row and a stored 4 does not.
            if (SharedPref.getInstance(this).getInt("app_ver", 1) > 4) {
                findViewById(R.id.update_item).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.updates_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        EventUtils.sendEvent(v.getContext(), "update", "clicked", true);
                        // The market scheme combined with this package's name targets the app's
                        // own store listing.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myAppLinkToMarket);
                    } catch (Throwable t) {
                        Wrapper.logException(t);
                    }
                }
            });
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // These run in sequence under one try, so an exception in an earlier refresh skips the
            // later ones for that resume.
            updateWidgetStatus();
            updateUsageAccess();
            updateEnabledActions();
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    private void updateWidgetStatus() {
        TextView textView = findViewById(R.id.widget_visibility);
        boolean isWidgetVisible = WidgetUtils.isWidgetExistsOnTheScreen(this);
        if (isWidgetVisible) {
            textView.setText("Visible");
            updateTextViewColor(textView, R.color.lightBlue);
        } else {
            textView.setText("Hidden");
            updateTextViewColor(textView, R.color.lightRed);
        }
    }

    private void updateUsageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextView textView = findViewById(R.id.usage_access);
            boolean hasUsageAccess = PermissionsUtils.hasUsageAccess(this);
            if (hasUsageAccess) {
                textView.setText("ON");
                updateTextViewColor(textView, R.color.lightBlue);
            } else {
                textView.setText("OFF");
                updateTextViewColor(textView, R.color.lightRed);
            }
        }
    }

    /**
     * The label shows the count from ActionsUtils, for example "7 Active", so it matches the count
     * onStop in the selection screen reports.
     */
    private void updateEnabledActions() {
        TextView textView = findViewById(R.id.enabled_actions);
        int enabledActions = ActionsUtils.countActionItems(this);
        textView.setText(enabledActions + " Active");
    }

    /**
     * getColor with a Theme argument is available from M onward; older versions fall back to the
     * single-argument form.
     */
    private void updateTextViewColor(TextView textView, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            textView.setTextColor(getResources().getColor(colorRes, null));
        else
            textView.setTextColor(getResources().getColor(colorRes));
    }
}
