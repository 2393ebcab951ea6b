/*
 * One entry of the enable-actions list: an action name, its param, and an enabled flag that toggle
 * flips in place. Equality compares action names only, so two items with different params or flags
 * are equal when their actions match.
 */
package com.appnext.smartassistant.lists.enableactions.models;

/**
 * Enable Action's item.
 */
public class EnableActionViewModel {
    private String mAction;
    private String mParam;
    private boolean mIsEnable;

    public EnableActionViewModel(String action, String param, boolean isEnable) {
        this.mAction = action;
        this.mParam = param;
        this.mIsEnable = isEnable;
    }

    public void toggle() {
        mIsEnable = !mIsEnable;
    }

    public String getAction() {
        return mAction;
    }

    public String getParam() {
        return mParam;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof EnableActionViewModel)) {
            return false;
        }

        EnableActionViewModel enableActionViewModel = (EnableActionViewModel) obj;
        return enableActionViewModel.getAction().equals(mAction);
    }
}
