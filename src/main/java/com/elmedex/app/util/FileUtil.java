/*
 * Writes a string to a named file at the root of the external storage directory.
 */
package com.elmedex.app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on the shared storage.
 */
public class FileUtil {

    public static void writeFileToSDCardFromString(String content, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Encodes the text as UTF-8 and overwrites any existing file. An IOException is logged
            // under the tag "FileUtil" and not rethrown, so the caller gets no failure signal.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.e("FileUtil", e.getMessage());
        }
    }
}
