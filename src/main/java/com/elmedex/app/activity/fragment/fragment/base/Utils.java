package com.elmedex.app.activity.fragment.fragment.base;

import android.text.TextUtils;

/**
 * Text checks for the form screens.
 */
public class Utils {

    public static boolean stringIsNull(String str) {
        return TextUtils.isEmpty(str);
    }
}
