package com.appnext.base.utils;

import com.appnext.base.data.model.OperationContext;

import org.json.JSONObject;

/**
 * Reads the config JSON that describes an operation, for example
 * {"key":"SomeOperation","cycle_type":"interval","run_mode":"wifi","recurring":true,"interval":3600}.
 */
public class ConfigStore {

    private static ConfigStore mInstance;

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        if (mInstance == null) {
            synchronized (ConfigStore.class) {
                if (mInstance == null) {
                    mInstance = new ConfigStore();
                }
            }
        }
        return mInstance;
    }

    /**
     * "key" and "cycle_type" are required; "run_mode" may be missing (null), "recurring" is false
     * and "interval" 0 when missing. Returns null for a null config or one that can't be parsed.
     */
    public OperationContext parse(String configData) {
        if (configData == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(configData);
            return new OperationContext(json.getString("key"),
                    json.getString("cycle_type"),
                    json.optString("run_mode", null),
                    json.optBoolean("recurring"),
                    json.optLong("interval"),
                    configData);
        } catch (Throwable th) {
            return null;
        }
    }
}
