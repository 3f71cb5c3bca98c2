package com.elmedex.app.util;

import android.widget.Toast;

import com.elmedex.app.base.MyApplication;

/**
 * Short toasts through the application context.
 */
public class ToastUtils {

    public static void showMessage(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
