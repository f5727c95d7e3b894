/*
 * Converts push channel names into numeric codes and checks whether the device supports vivo push
 * through the vivo client.
 */
package com.garlerel.pushsdk.util;

import android.content.Context;

import com.vivo.push.PushClient;
import com.garlerel.pushsdk.YxPushManager;

/**
 * Desc 设备工具
 */
public class DeviceUtil {

    public static final int UMENG = 1;
    private static final int XIAO_MI = 2;
    private static final int HUA_WEI = 3;
    private static final int VIVO = 4;
    private static final int OPPO = 5;

    /**
     * Any string that matches none of the four vendor names maps to UMENG (1). For example,
     * YxPushManager.OPPO gives 5. A null argument throws, because equals is called on it.
     */
    public static int channelStr2Int(String channelStr) {
        if (channelStr.equals(YxPushManager.HUA_WEI)) {
            return HUA_WEI;
        } else if (channelStr.equals(YxPushManager.OPPO)) {
            return OPPO;
        } else if  (channelStr.equals(YxPushManager.XIAO_MI)) {
            return XIAO_MI;
        } else if (channelStr.equals(YxPushManager.VIVO)) {
            return VIVO;
        } else {
            return UMENG;
        }
    }

    //支持vivo手机
    public static boolean isSupportVivo(Context context){
        return PushClient.getInstance(context).isSupport();
    }
}
