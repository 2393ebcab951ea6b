package com.appnext.smartassistant.utils;

/**
 * Time unit conversions.
 */
public class UnitsUtils {

    /**
     * For example, 360 minutes gives 21600000 ms. The result is a long, so large values do not
     * overflow.
     */
    public static long convertMinuteToMS(int minutes) {
        return minutes * 60L * 1000L;
    }
}
