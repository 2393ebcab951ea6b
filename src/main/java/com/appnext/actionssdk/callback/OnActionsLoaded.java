/*
 * Receives the actions or moments a load produced, as ActionData.
 */
package com.appnext.actionssdk.callback;

import com.appnext.actionssdk.ActionData;

import java.util.ArrayList;

public interface OnActionsLoaded {
    void onActionsLoaded(ArrayList<ActionData> actions);
}
