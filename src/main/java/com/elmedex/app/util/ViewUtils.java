/*
 * Detaches a view from its parent so that it can be added elsewhere.
 */
package com.elmedex.app.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View tree helpers.
 */
public class ViewUtils {

    public static void removeSelfFromParent(View view) {
        // A null view, no parent, or a parent that is not a ViewGroup leaves the call with nothing
        // to do.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
