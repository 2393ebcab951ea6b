package com.appnext.smartassistant.network;

import android.content.Context;

import com.appnext.core.CoreHelper;
import com.appnext.smartassistant.utils.Wrapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP requests of the app. Every URL goes through CoreHelper.serverUrl.
 */
public class NetworkUtils {

    /**
     * The event-tracking service. Its endpoints ("track", "engage") are paths under it.
     */
    private static final String EVENTS_URL = "https://api.events.example/";

    /**
     * Returns the body of a GET of url, or null when the request fails or does not answer 200.
     */
    public static String getRequest(String url, Context context) {
        try {
            return CoreHelper.get(url);
        } catch (Throwable th) {
            Wrapper.logException(th);
            return null;
        }
    }

    /**
     * Posts the base64 payload to the event-tracking endpoint ("track" or "engage") as the form
     * body data=&lt;url-encoded payload&gt;.
     */
    public static void sendData(String data, String endpoint) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(CoreHelper.serverUrl(EVENTS_URL + endpoint)).openConnection();
        try {
            byte[] body = ("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body);
            outputStream.close();
            // Reading the response code completes the request.
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
