/*
 * Called on the main thread once ActionSDK's app chooser closes.
 */
package com.appnext.actionssdk.callback;

public interface OnActionClosed {
    void actionClosed();
}
