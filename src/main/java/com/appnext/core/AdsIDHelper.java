package com.appnext.core;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdsIDHelper {

    /**
     * Returns an empty string on the main thread, when ad tracking is limited, or when Play
     * services fails.
     */
    protected static String getAdvertisingId(Context context) {
        // The advertising ID must not be requested on the main thread
        if (Looper.myLooper() != Looper.getMainLooper())
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                    return adInfo.getId();
                }
            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                // Advertising ID unavailable; fall back to an empty string.
            }
        return "";
    }

}
