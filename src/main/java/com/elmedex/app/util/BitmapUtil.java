package com.elmedex.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The portrait picture: saving, decoding, and its camera rotation.
 */
public class BitmapUtil {

    public static final String PORTRAIT = "portrait.png";

    /**
     * Scales the bitmap down so its longer side is at most maxSize, writes it to portrait.png in the
     * cache and returns that name.
     */
    public static String saveBitmaToPortrait(FileCache fileCache, Bitmap bitmap, float maxSize) throws IOException {
        float scale = Math.min(1f, maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        try (FileOutputStream out = new FileOutputStream(fileCache.getFile(PORTRAIT))) {
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return PORTRAIT;
    }

    public static int getPhotoDegree(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static Bitmap DecodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
