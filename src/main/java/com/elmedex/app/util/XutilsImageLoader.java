package com.elmedex.app.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a picture URL into an ImageView (through ImageLoaderUtil). The flag and the type of the
 * longer forms are display hints that no screen varies: every call loads the same way.
 */
public class XutilsImageLoader {

    private static XutilsImageLoader instance;

    public static synchronized XutilsImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new XutilsImageLoader();
        }
        return instance;
    }

    public void display(ImageView imageView, String url) {
        ImageLoaderUtil.displayImage(url, imageView);
    }

    public void display(ImageView imageView, String url, int type) {
        display(imageView, url);
    }

    public void display(ImageView imageView, String url, boolean round, int type) {
        display(imageView, url);
    }
}
