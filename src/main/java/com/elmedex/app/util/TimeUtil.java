package com.elmedex.app.util;

/**
 * Date texts.
 */
public class TimeUtil {

    /**
     * Shows a date with points: "2017-03-05" and "2017.03.05" both give "2017.03.05".
     */
    public static String formatPointTime(String time) {
        return time.replace("-", ".");
    }
}
