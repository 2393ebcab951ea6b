/*
 * A section heading row whose type is always Title; its param feeds base-class equality and its
 * title is the shown text.
 */
package com.appnext.smartassistant.lists.actions.models;

import com.appnext.smartassistant.lists.actions.ActionListTypes;

/**
 * AR section title.
 */

public class TitleActionViewModel extends ActionListViewModel {
    private String mTitle;

    public TitleActionViewModel(String param, String title) {
        super(param);
        this.mTitle = title;
    }

    @Override
    public ActionListTypes getType() {
        return ActionListTypes.Title;
    }


    public String getTitle() {
        return mTitle;
    }
}
