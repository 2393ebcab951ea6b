package com.appnext.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the ads of a placement on a worker thread and keeps them in an AdBatch per placement. The
 * listeners are answered on the main thread, once: a load started while the placement's batch is
 * still loading joins that load.
 */
public abstract class AdsManager {

    public interface AdListener {
        void onAdsLoaded(ArrayList<?> ads);

        void error(String error);
    }

    /**
     * The error when the server can't be reached.
     */
    public static final String CONNECTION_ERROR = "Connection Error";

    /**
     * The error when there is nothing to show.
     */
    public static final String NO_ADS = "No Ads";

    private static final int STATE_IDLE = 0;

    private static final int STATE_LOADING = 1;

    private final HashMap<String, AdBatch> batches = new HashMap<String, AdBatch>();

    // Batches are changed on the main thread only, where AdBatch dispatches too.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads the ads of ad's placement; runs on a worker thread.
     *
     * @throws IOException when the server can't be reached
     */
    protected abstract ArrayList<?> downloadAds(Ad ad) throws Exception;

    public void loadAd(final Ad ad, final AdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBatch batch;
                synchronized (batches) {
                    batch = batches.get(ad.getPlacementID());
                    if (batch == null) {
                        batch = new AdBatch();
                        batch.setPlacementID(ad.getPlacementID());
                        batches.put(ad.getPlacementID(), batch);
                    }
                }
                batch.addListener(listener);
                if (batch.getState() != STATE_LOADING) {
                    batch.setState(STATE_LOADING);
                    download(ad, batch);
                }
            }
        });
    }

    private void download(final Ad ad, final AdBatch batch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<?> ads = null;
                String error = null;
                try {
                    ads = downloadAds(ad);
                    if (ads == null || ads.isEmpty()) {
                        error = NO_ADS;
                    }
                } catch (IOException e) {
                    error = CONNECTION_ERROR;
                } catch (Throwable t) {
                    CoreHelper.logException(t);
                    error = NO_ADS;
                }
                final ArrayList<?> loaded = ads;
                final String loadError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        batch.setState(STATE_IDLE);
                        if (loadError == null) {
                            batch.setAds(loaded);
                            batch.dispatchSuccess(loaded);
                        } else {
                            batch.dispatchError(loadError);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The ads last loaded for ad's placement, or null.
     */
    public ArrayList<?> getAdList(Ad ad) {
        AdBatch batch;
        synchronized (batches) {
            batch = batches.get(ad.getPlacementID());
        }
        return batch == null ? null : batch.getAds();
    }
}
