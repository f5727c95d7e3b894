/*
 * Forwards a push token to the manager under the given channel, skipping null or empty tokens so
 * no blank token is saved.
 */
package com.garlerel.pushsdk.util;

import com.garlerel.pushsdk.YxPushManager;

public class TokenUtils {

    public static void onToken(String token, String channel) {
        //token为空时不做缓存操作
        if (token != null && token.length() > 0) {
            YxPushManager.getInstance().saveChannelAndUpdateToken(channel, token);
        }
    }
}
