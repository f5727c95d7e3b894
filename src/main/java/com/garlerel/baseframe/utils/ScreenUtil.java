/*
 * Caches the screen size once and looks up system bar heights by resource name.
 */
package com.garlerel.baseframe.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * Both values stay 0 until init runs, and then keep that moment's size; nothing here updates
     * them on rotation.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getStatusBar(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier gives 0 for a name the system lacks, and that makes the reported height 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
