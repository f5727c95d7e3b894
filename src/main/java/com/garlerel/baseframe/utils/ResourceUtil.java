/*
 * Reads colors and drawables through ContextCompat and lists the direct children of
 * assets/bundles.
 */
package com.garlerel.baseframe.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资源读取
 */
public class ResourceUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * 内置插件包：assets/bundles 下的文件名（如 news.zip）
     */
    public static List<String> getBundleChildList(Context context) {
        try {
            String[] names = context.getAssets().list("bundles");
            // A new mutable list is built on each call, so callers may add or remove entries
            // freely.
            return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns an empty list, the same result as an empty folder.
            return new ArrayList<>();
        }
    }
}
