// Stand-in for Umeng push PushAgent: registration hands back a device token kept on this device; switching push on or off always succeeds.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    public static boolean DEBUG;
    private static PushAgent instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
    }

    /** Reports this install's device token, made once and kept in the app's preferences, to the callback (on a worker thread). */
    public void register(final IUmengRegisterCallback callback) {
        new Thread(() -> {
            SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
            String token = sp.getString("device_token", null);
            if (token == null) {
                token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
                sp.edit().putString("device_token", token).apply();
            }
            callback.onSuccess(token);
        }).start();
    }

    /** The service is the one the app declares; messages reach it when handed to it (see UmengMessageService). */
    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> clazz) {
    }

    public void enable(IUmengCallback callback) {
        main.post(callback::onSuccess);
    }

    public void disable(IUmengCallback callback) {
        main.post(callback::onSuccess);
    }

    public void onAppStart() {
    }
}
