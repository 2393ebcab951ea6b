package com.appnext.smartassistant.lists.actions;

import com.appnext.smartassistant.lists.actions.models.ActionListViewModel;

/**
 * Act like click listener for action item in AR view.
 */
public interface OnActionsListener {
    void onClick(ActionListViewModel actionListViewModel);

    void onDisplayed(ActionListViewModel actionListViewModel);
}
