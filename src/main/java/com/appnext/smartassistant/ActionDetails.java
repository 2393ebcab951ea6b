package com.appnext.smartassistant;

/**
 * One entry of the actions JSON (see Constants.ACTIONS_LIST), read with gson: the action's param
 * code and its display title.
 */
public class ActionDetails {
    private String param;
    private String title;

    public String getParam() {
        return param;
    }

    public String getTitle() {
        return title;
    }
}
