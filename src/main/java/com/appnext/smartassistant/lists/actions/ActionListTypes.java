package com.appnext.smartassistant.lists.actions;

/**
 * AR list section's action's type.
 */
public enum ActionListTypes {
    Title,
    Recommended,
    Action,
}
