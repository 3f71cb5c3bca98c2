/*
 * Static helpers that read app facts from the PackageManager, device facts from Build and system
 * settings, and the state of the network, storage and memory. They also wrap small text checks and
 * UI actions, such as toasts and the soft keyboard. The methods hold no state and are independent
 * of each other; the ones that take a Context use it only for system services and package lookups.
 */
package com.elmedex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * App, device and text helpers.
 */
public class AndroidUtil {

    /**
     * Reads versionName from this app's own package info and returns "" when the package lookup
     * throws NameNotFoundException.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Resolves the label in the application info to text, using the app's localized label resource
     * if it has one.
     */
    public static String getApplicationName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * Reads ANDROID_ID from the secure settings through the content resolver; no permission is
     * needed for this read.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The Android release, e.g. "9".
     */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getUserAgent() {
        // Returns the system http.agent property when it is set; otherwise it builds "Android
        // <release>; <model>" from Build.
        return System.getProperty("http.agent", "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL);
    }

    public static String getMemoryDetail() {
        Runtime runtime = Runtime.getRuntime();
        // Each figure is bytes divided twice by 1024 as integers, so it truncates: a maxMemory of
        // 268435456 bytes shows as 256M. The result is three labelled lines.
        return "最大内存:" + runtime.maxMemory() / 1024 / 1024 + "M\n已分配内存:"
                + runtime.totalMemory() / 1024 / 1024 + "M\n空闲内存:" + runtime.freeMemory() / 1024 / 1024 + "M";
    }

    public static boolean isSDCardAvailable() {
        // Only the MEDIA_MOUNTED state counts, so read-only storage reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean stringIsNull(String str) {
        // True for both null and "".
        return TextUtils.isEmpty(str);
    }

    /**
     * The text, or "" for null.
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static void showMessage(String msg) {
        // Delegates to ToastUtils, which shows a short toast on the application context.
        ToastUtils.showMessage(msg);
    }

    /**
     * Shows (true) or hides (false) the soft keyboard for the view.
     */
    public static void inputMethod(Activity activity, boolean show, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding needs only the view's window token, so the view does not have to hold focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
