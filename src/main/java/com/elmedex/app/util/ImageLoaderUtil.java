/*
 * Displays image URLs in ImageViews through the shared Universal Image Loader singleton, with one
 * options set for every call.
 */
package com.elmedex.app.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's Universal Image Loader, set up in MyApplication.
 */
public class ImageLoaderUtil {

    /**
     * This is the library singleton; it must be initialised with a configuration before
     * displayImage is called.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Cached in memory and on disk, so a repeated URL can be served without another download.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void displayImage(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, options);
    }
}
