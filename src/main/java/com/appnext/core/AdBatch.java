/*
 * Holds the ads loaded for one placement, together with a state value, a load timestamp and the
 * listeners waiting on that load. Callers queue listeners, or merge in another batch's listeners,
 * and store ads through setAds or assignAds. They then call dispatchSuccess or dispatchError,
 * which notify the queued listeners from a posted Handler task and then empty the list.
 */
package com.appnext.core;

import android.os.Handler;

import com.appnext.core.AdsManager.AdListener;

import java.util.ArrayList;

/**
 * Class represent an arrays of ads.
 */
public class AdBatch {

    private String placementID;

    private int state = 0;

    /**
     * Stays 0 until ads are assigned with updateTimestamp true or setTimestamp is called.
     */
    private Long timestamp = 0L;

    private ArrayList<?> ads = null;

    private ArrayList<AdListener> listeners = new ArrayList<AdListener>();

    /**
     * Add listener.
     *
     * @param listener the listener to add.
     */
    public void addListener(AdListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addListener(AdBatch batch) {
        if (batch != null) {
            if (batch.listeners != null) {
                // Both batches now hold the same listener objects; a listener already present here
                // is added again.
                listeners.addAll(batch.listeners);
            }
        }
    }

    /**
     * Remove listener.
     *
     * @param listener the listener to remove.
     */
    public void removeListener(AdListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public ArrayList<?> getAds() {
        // Returns a shallow copy, so callers can't change this batch's list; null when no ads were
        // set.
        ArrayList copyAds = null;

        if (this.ads != null) {
            copyAds = new ArrayList();
            for (Object o : ads) {
                copyAds.add(o);
            }
        }
        return copyAds;
    }

    public void setPlacementID(String placementID) {
        this.placementID = placementID;
    }

    public int getState() {
        return state;
    }

    public String getPlacementID() {
        return placementID;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAds(ArrayList<?> ads) {
        assignAds(ads, true);
    }

    /**
     * Stores the list without copying; with updateTimestamp false the previous timestamp is kept.
     */
    public void assignAds(ArrayList<?> ads, boolean updateTimestamp) {
        // add content
        this.ads = ads;

        // optionally set the current time as the new timestamp
        if (updateTimestamp) {
            setTimestamp(System.currentTimeMillis());
        }
    }

    /*
     * MARK: fire events
     */

    public synchronized void dispatchSuccess(final ArrayList<?> ads) {
        // new Handler() binds to the calling thread's Looper, so the listeners run later on that
        // thread, which must have a Looper.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Iterating a copy lets a listener call addListener or removeListener during its
                // callback without a ConcurrentModificationException.
                ArrayList<AdListener> listenersCopy = new ArrayList<AdListener>();
                listenersCopy.addAll(listeners);
                for (AdListener l : listenersCopy) {
                    l.onAdsLoaded(ads);
                }
                // Any listener added during the callbacks is also cleared here without being
                // notified.
                listeners.clear();
            }
        });
    }

    public synchronized void dispatchError(final String error) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same copy-then-clear pattern as dispatchSuccess, passing the error string to
                // each listener.
                ArrayList<AdListener> listenersCopy = new ArrayList<AdListener>();
                listenersCopy.addAll(listeners);
                for (AdListener l : listenersCopy) {
                    l.error(error);
                }
                listeners.clear();
            }
        });

    }

}
