/*
 * Checks for a connection before checking for Wi-Fi, so the Wi-Fi check never runs when the device
 * is offline.
 */
package com.garlerel.yxsmarteducationlibrary.utils;

import android.content.Context;

import com.garlerel.baseframe.utils.NetWorkUtils;

/**
 * 网络状态：-1 无网络，0 移动网络，1 Wi-Fi
 */
public class NetUtil {

    public static int getNetWorkState(Context context) {
        if (!NetWorkUtils.isConnected(context)) {
            return -1;
        }
        return NetWorkUtils.isWifi(context) ? 1 : 0;
    }
}
