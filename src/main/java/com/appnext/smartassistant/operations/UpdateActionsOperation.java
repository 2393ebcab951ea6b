/*
 * Picks the actions to show and passes them to StateManager. It first reads unexpired stored
 * moments and filters them through ActionsUtils.getUserInterestedActionData. If any remain,
 * loadMoments checks with the SDK that actions exist for the first one; otherwise loadActions
 * loads general actions. Both SDK paths finish asynchronously in callbacks, and operationEnded is
 * called there, not in startUniqueOperation.
 */
package com.appnext.smartassistant.operations;

import android.content.Context;

import com.appnext.actionssdk.ActionData;
import com.appnext.actionssdk.ActionSDK;
import com.appnext.actionssdk.callback.OnActionError;
import com.appnext.actionssdk.callback.OnActionsLoaded;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.db.SADatabase;
import com.appnext.smartassistant.managers.OperationsManager;
import com.appnext.smartassistant.managers.StateManager;
import com.appnext.smartassistant.utils.ActionsUtils;
import com.appnext.smartassistant.utils.Wrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Updates the shown actions, preferring actions that match the stored moments
 */
public class UpdateActionsOperation extends Operation {

    public UpdateActionsOperation(Context context) {
        super(context);
    }

    @Override
    public void startUniqueOperation() {
        try {
            List<? extends ActionData> moments = SADatabase.getInstance(getContext()).getNotExpiredMoments();
            List<ActionData> interestedActionsData = ActionsUtils.getUserInterestedActionData(mContext, (List<ActionData>) moments);

            // Non-empty filtered moments take the moment path; a null or empty result falls back
            // to general actions.
            if (interestedActionsData != null && !interestedActionsData.isEmpty()) {
                loadMoments(interestedActionsData);

            } else {
                loadActions();
            }
        } catch (Throwable th) {
            // Only failures before an SDK call is made are caught here; failures inside the
            // callbacks are not.
            Wrapper.logException(th);
        }
    }

    @Override
    protected String getOperationName() {
        return UpdateActionsOperation.class.getSimpleName();
    }

    /**
     * Loads actions for the first interested moment's param only. On a non-empty result it shows
     * the moments themselves, not the loaded actions, as ActionByMoment. An empty result or an SDK
     * error falls back to loadActions, which then ends the operation.
     */
    private void loadMoments(final List<ActionData> interestedActionsData) {
        ActionSDK actionSDK = new ActionSDK(mContext, getContext().getString(R.string.placment_id));
        actionSDK.setOnActionErrorCallback(new OnActionError() {
            @Override
            public void actionError(String errorType, String message) {
                loadActions();
            }
        });
        actionSDK.loadActions(new OnActionsLoaded() {

            @Override
            public void onActionsLoaded(ArrayList<ActionData> arrayList) {
                if (arrayList != null && !arrayList.isEmpty()) {
                    notifyUpdating(StateManager.State.ActionByMoment, interestedActionsData);
                    OperationsManager.getInstance(getContext()).operationEnded(UpdateActionsOperation.this);
                } else {
                    loadActions();
                }
            }
        }, new String[]{ interestedActionsData.get(0).getActionParam()});
    }

    /**
     * Every outcome ends the operation. An SDK error sets NoInternetConnection when its message is
     * exactly "Connection Error" and NoAds otherwise. Loaded actions are filtered the same way as
     * moments and shown as Actions only when some remain, so an empty result leaves the current
     * state unchanged.
     */
    private void loadActions() {

        ActionSDK actionSDK = new ActionSDK(mContext, getContext().getString(R.string.placment_id));
        actionSDK.setOnActionErrorCallback(new OnActionError() {
            @Override
            public void actionError(String errorType, String message) {
                if (message.equals("Connection Error")) {
                    notifyUpdating(StateManager.State.NoInternetConnection, null);
                } else {
                    notifyUpdating(StateManager.State.NoAds, null);
                }
                OperationsManager.getInstance(getContext()).operationEnded(UpdateActionsOperation.this);
            }
        });
        actionSDK.loadActions(new OnActionsLoaded() {
            @Override
            public void onActionsLoaded(ArrayList<ActionData> arrayList) {
                if (arrayList != null && !arrayList.isEmpty()) { // if we got actions success

                    for (ActionData data : arrayList) {
                    }

                    List<ActionData> interestedActionsData = ActionsUtils.getUserInterestedActionData(mContext, arrayList);

                    if (interestedActionsData != null && !interestedActionsData.isEmpty()) {
                        notifyUpdating(StateManager.State.Actions, interestedActionsData);
                        OperationsManager.getInstance(getContext()).operationEnded(UpdateActionsOperation.this);
                    } else {
                        OperationsManager.getInstance(getContext()).operationEnded(UpdateActionsOperation.this);
                    }

                } else {
                    OperationsManager.getInstance(getContext()).operationEnded(UpdateActionsOperation.this);
                }
            }
        });
    }

    /**
     * StateManager may replace the state with TapToStart when permissions are not marked as
     * defined, or with NoInternetConnection when offline. It skips the presenter when the state is
     * unchanged and a widget-time update happened within the last 25 seconds.
     */
    private void notifyUpdating(StateManager.State state, List<ActionData> interestedActionsData) {
        StateManager.getInstance(getContext()).setState(state, interestedActionsData);
    }

    private String getDate(long milliSeconds) {
        Date date = new Date(milliSeconds);
        // format of the date
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd/mm/yy");
        return formatter.format(date);
    }
}
