package com.garlerel.pushsdk.pushchannel;

import android.content.Context;

public class PushCahnnelFactory {

    /**
     * 初始化
     *
     * @param channelName 推送通道类全名
     */
    public static PushChannel initChannel(String channelName) {
        // initChannel only creates the instance. createChannel also calls register on it.
        PushChannel pushChannel = (PushChannel) loaderClassForName(channelName);
        return pushChannel;
    }

    /**
     * 创建
     *
     * @param context
     * @param channelName 推送通道类全名
     * @param isDebug     是否调试模式
     */
    public static PushChannel createChannel(Context context, String channelName, boolean isDebug) {
        PushChannel pushChannel = (PushChannel) loaderClassForName(channelName);
        pushChannel.register(context, isDebug);
        return pushChannel;
    }


    /**
     * 加载中间实现类方法
     *
     * @param name 类全名
     */
    private static Object loaderClassForName(String name) {
        try {
            // The name must be a fully qualified class with a public no-arg constructor. Otherwise
            // this throws with the cause. A class that is not a PushChannel fails at the cast in the
            // caller, not here.
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create push channel " + name, e);
        }
    }
}
