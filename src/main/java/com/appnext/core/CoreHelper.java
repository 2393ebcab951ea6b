package com.appnext.core;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shared helpers of the SDK: advertising id, logging, the server setting and its GET requests.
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

    /**
     * GETs url through the server setting.
     *
     * @return the body, or null when the server answers other than 200
     * @throws IOException when the server can't be reached
     */
    public static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
