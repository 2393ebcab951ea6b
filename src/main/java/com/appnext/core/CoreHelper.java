package com.appnext.core;

import android.content.Context;
import android.util.Log;

/**
 * Shared helpers of the SDK: advertising id, logging and the server setting.
 */
public class CoreHelper {

    private static final String TAG = "appnext";

    /**
     * The advertising id, empty on the main thread or when it is not available.
     */
    public static String getAdvertisingId(Context context) {
        return AdsIDHelper.getAdvertisingId(context);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "error", t);
    }

    /**
     * The server setting: when the system property "server.url" (e.g. http://127.0.0.1:8080) is
     * set, url keeps its path and query and goes to that origin; unset, url is returned unchanged.
     * Every url the code opens goes through here.
     */
    public static String serverUrl(String url) {
        String origin = System.getProperty("server.url");
        if (origin == null || origin.isEmpty() || url == null) {
            return url;
        }
        // "https://host/a/b?c" keeps "/a/b?c"; a url without a path keeps nothing.
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        return origin + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
