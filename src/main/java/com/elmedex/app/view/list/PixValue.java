package com.elmedex.app.view.list;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 用于把dip转换为像素值
 */
public enum PixValue {

    dip {
        @Override
        public int valueOf(float dips) {
            // Rounds density times dips. At density 2.0, 1.5 dip gives 3 px.
            return Math.round(metrics.density * dips);
        }

    };

    /**
     * System display metrics, read once when the enum loads.
     */
    public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    /**
     * Converts the supplied value of this unit to pixels, rounded to the nearest integer.
     *
     * @param value Amount in the unit this constant represents
     * @return Rounded amount of pixels
     */
    public abstract int valueOf(float value);

}
