/*
 * Builds Mixpanel-style JSON payloads, either an event with one property or a "$set" profile
 * update of one property. Both carry the user's advertising id. Each payload is Base64-encoded and
 * handed to NetworkUtils.sendData on an ExecutesManager worker thread, together with the label
 * "track" or "engage". Nothing is sent unless the "mixpanel" preference is on or InternetUtils
 * reports a connection.
 */
package com.appnext.smartassistant.utils;

import android.content.Context;
import android.util.Base64;

import com.appnext.smartassistant.SAApplication;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.managers.ExecutesManager;
import com.appnext.smartassistant.network.NetworkUtils;

import org.json.JSONObject;

public class EventUtils {

    /**
     * These labels go to NetworkUtils.sendData along with each payload, "track" for events and
     * "engage" for profile updates.
     */
    private static String TRACK = "track";
    private static String ENGAGE = "engage";

    public static void sendEvent(Context context, final String eventName, final String tag, final Object value) {
        // When the "mixpanel" flag is true, the connectivity check is skipped; when both are
        // false, the event is dropped, not queued.
        if(isMixpanel(context) || InternetUtils.isInternetAvailable(context)) {
            ExecutesManager.getInstance().postWorkerAction(new Runnable() {

                @Override
                public void run() {
                    try {
                        // token identifies the project, distinct_id the user, time is in seconds
                        String projectToken = "YOUR_PROJECT_TOKEN";
                        final JSONObject jObject = new JSONObject();
                        jObject.put("event", eventName);
                        JSONObject jProperties = new JSONObject();
                        // SAApplication.adId is read when the worker runs, not when sendEvent is
                        // called.
                        jProperties.put("distinct_id", SAApplication.adId);
                        jProperties.put("token", projectToken);
                        jProperties.put("time", System.currentTimeMillis() / 1000);
                        // put replaces existing keys, so a tag of "time", "token" or "distinct_id"
                        // overwrites the value set just above.
                        jProperties.put(tag, value);
                        jObject.put("properties", jProperties);
                        // NO_WRAP keeps the Base64 text on one line, with no line breaks.
                        String payload = Base64.encodeToString(jObject.toString().getBytes(), Base64.NO_WRAP);
                        NetworkUtils.sendData(payload, TRACK);
                    } catch (Throwable e) {
                        // Catching Throwable keeps a failed send from propagating out of the
                        // worker thread.
                        Wrapper.logException(e);
                    }
                }
            });
        }
    }

    /**
     * The tag gets a "$" prefix, so tag "name" with value "x" yields {"$set":{"$name":"x"}} beside
     * "$token" and "$distinct_id".
     */
    public static void sendPropertyEvent(Context context, final String tag, final Object value) {
        if(isMixpanel(context) || InternetUtils.isInternetAvailable(context)) {
            // This outer catch also covers a failure while posting to ExecutesManager, which
            // sendEvent does not guard.
            try {
                ExecutesManager.getInstance().postWorkerAction(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            String projectToken = "YOUR_PROJECT_TOKEN";
                            final JSONObject jObject = new JSONObject();
                            jObject.put("$token", projectToken);
                            jObject.put("$distinct_id", SAApplication.adId);
                            JSONObject jProperties = new JSONObject();
                            jProperties.put("$" + tag, value);
                            jObject.put("$set", jProperties);
                            String payload = Base64.encodeToString(jObject.toString().getBytes(), Base64.NO_WRAP);
                            NetworkUtils.sendData(payload, ENGAGE);
                        } catch (Throwable e) {
                            Wrapper.logException(e);
                        }
                    }
                });
            } catch (Throwable e) {
                Wrapper.logException(e);
            }
        }
    }

    private static boolean isMixpanel(Context context) {
        // Defaults to false when the flag was never stored.
        return SharedPref.getInstance(context).getBoolean("mixpanel",false);
    }
}
