/*
 * Keeps a fixed set of broadcast receivers registered for as long as the service lives. onCreate
 * builds the list and registers each receiver whose getFilters returns a filter, and onDestroy
 * unregisters and drops every list entry before calling the superclass. onStartCommand returns
 * START_STICKY, so if the system kills the service it recreates it, which runs onCreate again and
 * registers the receivers again. Binding is not supported.
 */
package com.appnext.smartassistant.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.appnext.smartassistant.broadcasts.DozeModeChangedReceiver;
import com.appnext.smartassistant.broadcasts.InternetConnectionBroadcast;
import com.appnext.smartassistant.broadcasts.SABroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * A service that hold all SA BroadcastReceivers instances
 */

public class SAReceiversService extends Service {

    /**
     * Owned by this service; it is filled in onCreate and emptied in onDestroy.
     */
    private List<SABroadcastReceiver> mReceivers;

    @Override
    public void onCreate() {

        super.onCreate();

        mReceivers = new ArrayList<SABroadcastReceiver>();

        // add broadcast receivers here

        mReceivers.add(new DozeModeChangedReceiver());
        mReceivers.add(new InternetConnectionBroadcast());

        for (SABroadcastReceiver saBroadcastReceiver : mReceivers) {

            IntentFilter intentFilter = saBroadcastReceiver.getFilters();

            // A receiver whose getFilters returns null is not registered here.
            if (intentFilter != null) {

                // register receiver
                registerReceiver(saBroadcastReceiver, intentFilter);
            }
        }
    }


    @Override
    public void onDestroy() {

        ListIterator<SABroadcastReceiver> listIterator = mReceivers.listIterator();

        while (listIterator.hasNext()) {

            SABroadcastReceiver saBroadcastReceiver = listIterator.next();
            unregisterReceiver(saBroadcastReceiver);

            // Removing through the iterator, not the list, avoids a
            // ConcurrentModificationException while walking the list.
            listIterator.remove();
        }

        // make sure you call the super in the end of called method
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
