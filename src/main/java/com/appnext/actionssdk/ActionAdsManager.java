package com.appnext.actionssdk;

import com.appnext.core.Ad;
import com.appnext.core.AdsManager;
import com.appnext.core.CoreHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the moments of a placement from the ad network; also its GET requests for the rest of the
 * actions SDK.
 */
public class ActionAdsManager extends AdsManager {

    protected static final String AD_NETWORK_URL = "https://api.adnetwork.example";

    private static ActionAdsManager instance;

    public static synchronized ActionAdsManager getInstance() {
        if (instance == null) {
            instance = new ActionAdsManager();
        }
        return instance;
    }

    @Override
    protected ArrayList<?> downloadAds(Ad ad) throws Exception {
        // The moments the ad network offers the placement now
        return getAdData(AD_NETWORK_URL + "/moments?id=" + URLEncoder.encode(ad.getPlacementID(), "UTF-8"));
    }

    /**
     * The items of the JSON list the ad network answers at url; none when it answers other than 200.
     *
     * @throws IOException when the server can't be reached
     */
    protected static ArrayList<AdData> getAdData(String url) throws IOException, JSONException {
        ArrayList<AdData> items = new ArrayList<AdData>();
        String body = CoreHelper.get(url);
        if (body != null) {
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                items.add(new AdData(array.getJSONObject(i)));
            }
        }
        return items;
    }
}
