/*
 * Stand-in for Fabric's SDK entry point (io.fabric.sdk.android.Fabric), which starts crash
 * reporting kits such as Crashlytics. The real library is not served here; this stand-in only
 * logs the kits it is given and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    /**
     * Stand-in for Fabric's Kit, the base class of each kit (e.g. Crashlytics).
     */
    public abstract static class Kit {
    }

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "stand-in: " + kit.getClass().getSimpleName() + " started, nothing is sent");
        }
    }
}
