/*
 * Runs widget operations on the IntentService worker thread, one queued intent at a time. Each
 * intent's "action" string extra goes to the OperationsManager singleton, and any Throwable is
 * logged through Wrapper instead of crashing the worker thread.
 */
package com.appnext.smartassistant.services;

import android.app.IntentService;
import android.content.Intent;

import com.appnext.smartassistant.managers.OperationsManager;
import com.appnext.smartassistant.utils.Wrapper;

public class SmartAssistantService extends IntentService {

    public SmartAssistantService() {
        super("SmartAssistantService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            if (intent != null) {
                // A missing extra gives null, which is passed on unchanged.
                String action = intent.getStringExtra("action");
                OperationsManager.getInstance(getApplicationContext()).startOperation(action);
            }

        } catch (Throwable e) {

            Wrapper.logException(e);

        }

    }
}
