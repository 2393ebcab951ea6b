package com.appnext.core;

import org.json.JSONObject;

/**
 * An app picked from an ad, watched until it is installed: the report data and its package.
 */
public class InstallInfo {

    public JSONObject json;

    public String packageName;

    public InstallInfo(JSONObject json, String packageName) {
        this.json = json;
        this.packageName = packageName;
    }
}
