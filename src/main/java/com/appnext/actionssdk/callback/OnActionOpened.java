/*
 * Called on the main thread after ActionSDK's chooser is shown.
 */
package com.appnext.actionssdk.callback;

public interface OnActionOpened {
    void actionOpened();
}
