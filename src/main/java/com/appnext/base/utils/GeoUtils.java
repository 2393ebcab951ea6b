package com.appnext.base.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GeoUtils {

    /**
     * The user's limit-ad-tracking choice from Play services. It is false when the advertising id
     * info can't be had (no Play services, or a call on the main thread, which the client refuses).
     */
    public static boolean isLimitAdTrackingEnabled(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info != null && info.isLimitAdTrackingEnabled();
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * For example, "2018/05/31 17:04:09" in the default time zone.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * The id of the default time zone, for example "Europe/London".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
