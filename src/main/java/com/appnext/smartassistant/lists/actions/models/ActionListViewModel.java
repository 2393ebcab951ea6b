/*
 * Base for rows of the actions list: each row carries a param, and subclasses report which row
 * type they are. Equality compares params only, so a title and an action that share a param are
 * equal.
 */
package com.appnext.smartassistant.lists.actions.models;

import com.appnext.smartassistant.lists.actions.ActionListTypes;

/**
 * Generalize item of action list.
 */
public abstract class ActionListViewModel {
    private String mParam;

    public ActionListViewModel(String param) {
        mParam = param;
    }

    public abstract ActionListTypes getType();

    public String getParam() {
        return mParam;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ActionListViewModel)) {
            return false;
        }

        ActionListViewModel actionListViewModel = (ActionListViewModel) obj;
        return actionListViewModel.getParam().equals(this.mParam);
    }
}
