/*
 * Shows short or long toasts and keeps the most recent one in a static field so that cancel() can
 * dismiss it.
 */
package com.garlerel.imagelibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 封装toast工具类
 */
public class ToastUtil {

    /**
     * Holds only the last toast created by show.
     */
    private static Toast toast;

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, -1, false);
    }

    public static void showLong(Context context , String message) {
        show(context, message, Toast.LENGTH_LONG, -1, false);
    }

    public static void showShort(Context context , String message, int gravity) {
        show(context, message, Toast.LENGTH_SHORT, gravity, true);
    }

    public static void showLong(Context context, String message, int gravity) {
        show(context, message, Toast.LENGTH_LONG, gravity, true);
    }


    /**
     * Each call builds a new toast and replaces the stored one; earlier toasts are not cancelled
     * here.
     */
    public static void show(Context context, String message, int duration, int gravity, boolean custom) {
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    /**
     * Does nothing until some toast has been shown.
     */
    public static void cancel() {
        if(null != toast) {
            toast.cancel();
        }
    }
}
