package com.appnext.actionssdk;

import android.content.Context;

import com.appnext.core.Ad;

import java.util.ArrayList;

/**
 * An ad of the actions SDK; its items are AdData.
 */
public abstract class ActionAd extends Ad {

    protected ActionAd(Ad other) {
        super(other);
    }

    public ActionAd(Context context, String placementID) {
        super(context, placementID);
    }

    /**
     * The items last loaded for this ad's placement, or null.
     */
    protected abstract ArrayList<AdData> getAds();
}
