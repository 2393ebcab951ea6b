/*
 * An action row holding its name, an optional dynamic message and its list type. It also has a
 * flag that starts false and can only be switched on, marking that the row has been shown.
 */
package com.appnext.smartassistant.lists.actions.models;

import com.appnext.smartassistant.lists.actions.ActionListTypes;

/**
 * Action section's item.
 */
public class ActionViewModel extends ActionListViewModel {
    private String mAction;
    private String mParam;
    private String mDynamicMessage;
    private ActionListTypes mActionListTypes;
    private boolean mIsDisplay;

    /**
     * The action id is passed to the base class and also kept here. getParam therefore returns the
     * same value either way, and base-class equality compares action ids.
     */
    public ActionViewModel(String actionId, String action, String dynamicMessage, ActionListTypes actionListTypes) {
        super(actionId);
        this.mAction = action;
        this.mParam = actionId;
        this.mDynamicMessage = dynamicMessage;
        this.mActionListTypes = actionListTypes;
        this.mIsDisplay = false;
    }

    @Override
    public ActionListTypes getType() {
        return mActionListTypes;
    }

    public String getAction() {
        return mAction;
    }

    public String getParam() {
        return mParam;
    }

    public String getDynamicMessage() {
        return mDynamicMessage;
    }

    public boolean isDisplay() {
        return mIsDisplay;
    }

    public void setDisplayed() {
        this.mIsDisplay = true;
    }
}
