package com.appnext.actionssdk;

/**
 * An action or a moment: its param (action code), name, dynamic message and expiry.
 */
public class ActionData {

    private long expireMillis;
    private String actionDynamicMessage = "";
    private String actionName;
    private String actionParam;

    public ActionData() {
    }

    protected ActionData(String actionParam, String actionName, String actionDynamicMessage, long expireMillis) {
        this.actionParam = actionParam;
        this.actionName = actionName;
        this.actionDynamicMessage = actionDynamicMessage;
        this.expireMillis = expireMillis;
    }

    /**
     * The time (ms since the epoch) after which a moment is gone; 0 for the actions of the list.
     */
    public long getExpireMillis() {
        return expireMillis;
    }

    /**
     * The moment's message, empty for the actions of the list.
     */
    public String getActionDynamicMessage() {
        return actionDynamicMessage;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionParam() {
        return actionParam;
    }
}
