// Stand-in for OPPO/HeyTap push 2.x PushManager: supported on OPPO-family devices; registration succeeds with a registerID kept on this device.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.heytap.mcssdk.callback.PushCallback;

import java.util.Locale;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        String brand = (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        return brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme");
    }

    /**
     * appKey and appSecret go unused in this stub, unlike the HeyTap SDK, which registers with
     * them through its push service; here the registerID is made and stored locally.
     */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.callback = callback;
        SharedPreferences sp = this.context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
        String id = sp.getString("register_id", null);
        if (id == null) {
            id = ("CN_" + UUID.randomUUID()).replace("-", "");
            sp.edit().putString("register_id", id).apply();
        }
        final String registerId = id;
        main.post(() -> callback.onRegister(0, registerId));
    }

    public void unRegister() {
        if (context == null) return;
        context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE).edit().remove("register_id").apply();
        final PushCallback cb = callback;
        if (cb != null) main.post(() -> cb.onUnRegister(0));
    }
}
