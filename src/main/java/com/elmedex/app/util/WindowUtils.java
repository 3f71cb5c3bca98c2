package com.elmedex.app.util;

import android.content.res.Resources;

/**
 * Screen facts that need no Context.
 */
public class WindowUtils {

    public static float getDesnity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
