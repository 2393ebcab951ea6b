/*
 * Holds one stored moment's action as values fixed at construction and returns them through the
 * ActionData getters, so rows read from the moments table can be handed out as ActionData.
 */
package com.appnext.smartassistant.db;

import com.appnext.actionssdk.ActionData;

/**
 * Moment db action data.
 */
public class ActionDataModel extends ActionData {
    private long mExpireMillis;
    private String mActionDynamicMessage;
    private String mActionName;
    private String mActionParam;

    /**
     * Arguments come in the order expiry, message, name, param, which is not the table's column
     * order; SADatabase passes them in this order.
     */
    public ActionDataModel(long expireMillis, String actionDynamicMessage, String actionName, String actionParam) {
        mExpireMillis = expireMillis;
        mActionDynamicMessage = actionDynamicMessage;
        mActionName = actionName;
        mActionParam = actionParam;
    }

    @Override
    public long getExpireMillis() {
        return mExpireMillis;
    }

    @Override
    public String getActionDynamicMessage() {
        return mActionDynamicMessage;
    }

    @Override
    public String getActionName() {
        return mActionName;
    }

    @Override
    public String getActionParam() {
        return mActionParam;
    }
}
