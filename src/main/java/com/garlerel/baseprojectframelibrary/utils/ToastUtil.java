/*
 * Shows toasts through one static field that remembers the latest, so cancel() can hide it.
 */
package com.garlerel.baseprojectframelibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @describe Toast工具类
 */
public class ToastUtil {

    /**
     * Holds only the most recent toast; earlier ones are not cancelled when it is replaced.
     */
    private static Toast toast;

    /**
     * 显示短时间的吐司
     */
    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, -1, false);
    }

    /**
     * 显示长时间的吐司
     */
    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG, -1, false);
    }

    /**
     * 显示短时间的吐司
     */
    public static void showShort(Context context, String message, int position) {
        show(context, message, Toast.LENGTH_SHORT, position, true);
    }

    /**
     * 显示长时间的吐司
     */
    public static void showLong(Context context, String message, int position) {
        show(context, message, Toast.LENGTH_LONG, position, true);
    }

    /**
     * 显示吐司，position和useDI不起作用
     *
     * @param duration 设置显示时间
     */
    public static void show(Context context, String message, int duration, int position, boolean useDI) {
        // position and useDI are ignored here, so the positioned overloads behave like the plain
        // ones.
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    /**
     * 取消Toast
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
