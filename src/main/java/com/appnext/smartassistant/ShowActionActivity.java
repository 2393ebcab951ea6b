/*
 * Invisible trampoline activity that shows a single action through ActionSDK and closes itself.
 * The action parameter comes from the ACTION_PARAM intent extra. Both the error and the close
 * callbacks finish the activity without a transition animation.
 */
package com.appnext.smartassistant;

import android.app.Activity;
import android.os.Bundle;

import com.appnext.actionssdk.ActionSDK;
import com.appnext.actionssdk.callback.OnActionClosed;
import com.appnext.actionssdk.callback.OnActionError;
import com.appnext.actionssdk.callback.OnActionOpened;
import com.appnext.smartassistant.utils.Wrapper;

public class ShowActionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // getStringExtra yields null when the extra is absent. The isEmpty call then throws,
            // and the catch below logs it and finishes.
            String param = getIntent().getStringExtra(Constants.ACTION_PARAM);
            // An empty param shows nothing, and the activity is finished.
            if(!param.isEmpty()) {
                // The SDK is created per launch with the app's placement id string resource.
                ActionSDK actionSDK = new ActionSDK(this, getString(R.string.placment_id));
                actionSDK.setOnActionErrorCallback(new OnActionError() {
                    @Override
                    public void actionError(String errorType, String message) {
                        finish();
                        // Zero animations make the close instantaneous, so no blank activity is
                        // seen sliding away.
                        overridePendingTransition(0, 0);
                    }
                });

                actionSDK.setOnActionClosedCallback(new OnActionClosed() {
                    @Override
                    public void actionClosed() {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });

                actionSDK.setOnActionOpenedCallback(new OnActionOpened() {
                    @Override
                    public void actionOpened() {

                    }
                });

                // The activity stays open until one of the callbacks above fires.
                actionSDK.showAction(param);
            } else {
                finish();
            }
        } catch (Throwable t) {
            Wrapper.logException(t);
            finish();
        }
    }
}
