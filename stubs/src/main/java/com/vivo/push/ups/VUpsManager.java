// Stand-in for vivo push VUpsManager: turning push on and registering succeed; the token is PushClient's regId.
package com.vivo.push.ups;

import android.content.Context;

import com.vivo.push.PushClient;

public class VUpsManager {
    private static final VUpsManager INSTANCE = new VUpsManager();

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    public void turnOnPush(Context context, UPSTurnCallback callback) {
        PushClient.getInstance(context).turnOnPush(state -> callback.onResult(new CodeResult(state)));
    }

    public void registerToken(final Context context, String appId, String appKey, String appSecret, UPSRegisterCallback callback) {
        PushClient.getInstance(context).turnOnPush(state -> callback.onResult(new TokenResult(state, PushClient.getInstance(context).getRegId())));
    }
}
