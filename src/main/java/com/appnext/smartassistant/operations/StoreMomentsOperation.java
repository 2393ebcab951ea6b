/*
 * Asks the actions SDK for moments, saves each returned one to the database as an ActionDataModel,
 * and then starts SmartAssistantService with the UpdateActionsOperation action. An SDK error also
 * triggers that update, while an empty or null result ends the operation without one. The error,
 * empty and saved paths each call operationEnded.
 */
package com.appnext.smartassistant.operations;

import android.content.Context;
import android.content.Intent;

import com.appnext.actionssdk.ActionData;
import com.appnext.actionssdk.ActionSDK;
import com.appnext.actionssdk.callback.OnActionError;
import com.appnext.actionssdk.callback.OnActionsLoaded;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.db.ActionDataModel;
import com.appnext.smartassistant.db.SADatabase;
import com.appnext.smartassistant.managers.OperationsManager;
import com.appnext.smartassistant.managers.ScheduleSystemManager;
import com.appnext.smartassistant.utils.Wrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Loads moments, stores them in the database and then starts updating the actions
 */
public class StoreMomentsOperation extends Operation {

    private ActionSDK mActionSDK;

    public StoreMomentsOperation(Context context) {
        super(context);
        // The SDK gets the application context and the placement id from resources.
        mActionSDK = new ActionSDK(context.getApplicationContext(), context.getString(R.string.placment_id));
    }

    @Override
    public void startUniqueOperation() {
        // The error callback is registered before loading starts, so load errors reach it.
        mActionSDK.setOnActionErrorCallback(new OnActionError() {
            @Override
            public void actionError(String errorType, String message) {
                startUpdateOperation();
                OperationsManager.getInstance(getContext()).operationEnded(StoreMomentsOperation.this);
            }
        });
        mActionSDK.loadMoments(new OnActionsLoaded() {
            @Override
            public void onActionsLoaded(final ArrayList<ActionData> actions) {
                try {
                    if (actions != null && !actions.isEmpty()) {
                        // The database writes run on a new thread rather than on the SDK
                        // callback's thread. The update starts only after all moments are written,
                        // so it can read them.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (ActionData actionData : actions) {
                                    SADatabase.getInstance(getContext()).addMoment(new ActionDataModel(actionData.getExpireMillis(), actionData.getActionDynamicMessage(), actionData.getActionName(), actionData.getActionParam()));
                                }

                                startUpdateOperation();

                                OperationsManager.getInstance(getContext()).operationEnded(StoreMomentsOperation.this);

                            }
                        }).start();
                    } else {
                        // With no moments, the operation ends without starting an update.
                        OperationsManager.getInstance(getContext()).operationEnded(StoreMomentsOperation.this);
                    }
                } catch (Throwable th) {
                    Wrapper.logException(th);
                }
            }
        });
    }

    @Override
    protected String getOperationName() {
        return StoreMomentsOperation.class.getSimpleName();
    }

    /**
     * Goes through the service rather than calling the operation directly, using the same kind of
     * intent as the alarms.
     */
    private void startUpdateOperation() {
        Intent intent = ScheduleSystemManager.getInstance(mContext).getSmartAssistantServiceIntent(UpdateActionsOperation.class.getSimpleName());
        mContext.startService(intent);

    }

    private String getDate(long milliSeconds) {
        Date date = new Date(milliSeconds);
        // format of the date
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(date);
    }
}
