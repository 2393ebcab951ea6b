/*
 * Callback invoked with the item whose enabled state changed.
 */
package com.appnext.smartassistant.lists.enableactions;

import com.appnext.smartassistant.lists.enableactions.models.EnableActionViewModel;

/**
 * Check/uncheck action's.
 */
public interface OnEnableChangedListener {
    void onChanged(EnableActionViewModel enableActionViewModel);
}
