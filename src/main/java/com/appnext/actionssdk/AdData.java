package com.appnext.actionssdk;

import org.json.JSONObject;

/**
 * One item the ad network sends: a moment (param, name, message, validity in ms) or an app of an
 * action (name, package, link).
 */
public class AdData {

    private JSONObject json;

    protected AdData(JSONObject json) {
        this.json = json;
    }

    protected String getParam() {
        return json.optString("param");
    }

    protected String getName() {
        return json.optString("name");
    }

    protected String getMessage() {
        return json.optString("message");
    }

    protected long getValidity() {
        return json.optLong("validity");
    }

    protected String getPackage() {
        return json.optString("package");
    }

    protected String getLink() {
        return json.optString("link");
    }
}
