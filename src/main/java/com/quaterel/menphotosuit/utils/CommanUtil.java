package com.quaterel.menphotosuit.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * Hands bitmaps from screen to screen: img_cut is the photo picked on the home screen, final_bitmap
 * the editor's result.
 */
public class CommanUtil {
    public static Bitmap img_cut;
    public static Bitmap final_bitmap;

    /** The folder the app saves its pictures in, the one First_Activity.createImageFileWith uses. */
    public static File picsDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pics");
    }
}
