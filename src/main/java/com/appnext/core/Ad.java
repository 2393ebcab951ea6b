package com.appnext.core;

import android.content.Context;

/**
 * An ad of one placement.
 */
public abstract class Ad {

    protected Context context;

    protected String placementID;

    public Ad(Context context, String placementID) {
        this.context = context;
        this.placementID = placementID;
    }

    /**
     * A copy of other: the same context and placement.
     */
    protected Ad(Ad other) {
        this(other.context, other.placementID);
    }

    public abstract void loadAd();

    public abstract void showAd();

    public abstract boolean isAdLoaded();

    /**
     * The SDK version, reported as "avid".
     */
    public abstract String getVID();

    public abstract String getTID();

    public String getPlacementID() {
        return placementID;
    }
}
