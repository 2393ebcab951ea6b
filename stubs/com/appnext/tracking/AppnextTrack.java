/*
 * Stand-in for the maker's install tracker (com.appnext.tracking.AppnextTrack), which reports the
 * app's install. The real library is not served here; this stand-in tracks nothing and only says so
 * in the log.
 */
package com.appnext.tracking;

import android.content.Context;
import android.util.Log;

public class AppnextTrack {

    public static void track(Context context) {
        Log.i("AppnextTrack", "stand-in: install not tracked");
    }
}
