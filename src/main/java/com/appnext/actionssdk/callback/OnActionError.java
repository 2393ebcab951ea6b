package com.appnext.actionssdk.callback;

public interface OnActionError {
    /**
     * @param errorType the call that failed, e.g. "loadActions"
     * @param message   "Connection Error" when the server can't be reached, "No Ads" when there
     *                  is nothing to show
     */
    void actionError(String errorType, String message);
}
