/*
 * An ActionAd whose ads come from the ActionAdsManager singleton, with loadAd and showAd doing
 * nothing and isAdLoaded always false. Its VID is taken from Action and its TID is fixed.
 */
package com.appnext.actionssdk;

import android.content.Context;

import com.appnext.core.Ad;

import java.util.ArrayList;

public class Moment extends ActionAd {

    protected Moment(Ad other) {
        super(other);
    }

    public Moment(Context context, String placementID) {
        super(context, placementID);
    }

    @Override
    public void loadAd() {
    }

    @Override
    protected ArrayList<AdData> getAds() {
        // Casts the manager's list, so a non-ArrayList result throws ClassCastException.
        return (ArrayList<AdData>) ActionAdsManager.getInstance().getAdList(this);
    }

    @Override
    public void showAd() {

    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public String getVID() {
        return Action.VID;
    }

    @Override
    public String getTID() {
        return "AASDK";
    }
}
