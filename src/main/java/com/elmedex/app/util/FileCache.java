/*
 * Maps a file name to a File in the context's cache directory; that directory is resolved once, in
 * the constructor.
 */
package com.elmedex.app.util;

import android.content.Context;

import java.io.File;

/**
 * Named files in the app's cache directory.
 */
public class FileCache {

    private File dir;

    public FileCache(Context context) {
        dir = context.getCacheDir();
    }

    public File getFile(String name) {
        // Builds the path only; nothing is created or checked on disk.
        return new File(dir, name);
    }

    public String getFileFullName(String name) {
        return getFile(name).getAbsolutePath();
    }
}
