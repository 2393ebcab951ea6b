package com.appnext.core;

/**
 * Logs the errors the SDK swallows.
 */
public class ErrorLogger {

    public static void log(Throwable t) {
        CoreHelper.logException(t);
    }
}
