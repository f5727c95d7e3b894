/*
 * Stamps the current time, as yyyy-MM-dd HH:mm, into the bottom-left corner of a bitmap and writes
 * it to outPath as a JPEG at quality 90. A null bitmap writes nothing, and a failed write is
 * logged rather than thrown.
 */
package com.garlerel.h5frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * 在照片左下角印上拍摄时间并保存
 */
public class WaterMask {
    public static void draw(Context context, Bitmap bitmap, String outPath) {
        if (bitmap == null) {
            return;
        }
        // An immutable bitmap is copied before drawing. A mutable one, such as the bitmaps from
        // ImageUtil.getBitmap, is drawn on in place, so the caller's bitmap changes too.
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text size is a thirtieth of the longer side, for example 60 px on an 1800x1200
        // photo, so the stamp scales with the resolution.
        paint.setTextSize(Math.max(target.getWidth(), target.getHeight()) / 30f);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float margin = paint.getTextSize() / 2;
        // The y passed to drawText is the baseline, so the text sits one margin (half the text
        // size, 30 px in that example) above the bottom edge and one margin from the left.
        new Canvas(target).drawText(text, margin, target.getHeight() - margin, paint);
        try (OutputStream os = new FileOutputStream(outPath)) {
            target.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            Timber.e(e, "WaterMask.draw");
        }
    }
}
