/*
 * Classifies the device maker into one of three codes and reads the Android ID.
 */
package com.garlerel.baseframe.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtil {

    private static final int SYSTEM_OTHER = 1;
    private static final int SYSTEM_MIUI = 2;
    private static final int SYSTEM_EMUI = 3;

    /**
     * 机型：2 小米，3 华为/荣耀，其它 1
     */
    public static int getSystem() {
        // String.valueOf turns a null maker into "null". Matching is done on lower case, so
        // "HONOR" returns 3.
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            return SYSTEM_MIUI;
        }
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return SYSTEM_EMUI;
        }
        return SYSTEM_OTHER;
    }

    public static String getDeviceId(Context context) {
        // The ID is read from secure settings and changes after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
