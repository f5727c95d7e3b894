/*
 * Decodes an image file into a Bitmap that can be drawn on directly.
 */
package com.garlerel.h5frame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
    /**
     * 读出可绘制的图片，读不出时返回null
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A mutable result lets WaterMask.draw paint onto it in place, without first making a
        // copy.
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }
}
