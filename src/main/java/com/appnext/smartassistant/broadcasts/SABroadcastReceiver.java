/*
 * Base receiver that supplies its own IntentFilter for registration.
 */
package com.appnext.smartassistant.broadcasts;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public abstract class SABroadcastReceiver extends BroadcastReceiver {

    public abstract IntentFilter getFilters();
}
