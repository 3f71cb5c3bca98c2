/*
 * Reads the screen width in pixels from a context's display metrics.
 */
package com.elmedex.app.util;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // Reports the current orientation's width.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
