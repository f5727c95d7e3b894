// Stand-in for vivo push PushClient: supported on vivo devices; turning push on succeeds and delivers a regId kept on this device.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Locale;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private PushClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    public void initialize() {
    }

    public boolean isSupport() {
        String brand = (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        return brand.contains("vivo") || brand.contains("iqoo");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public String getRegId() {
        return prefs().getString("reg_id", null);
    }

    /** State 0 to the listener, and the regId to the app's OpenClientPushMessageReceiver. */
    public void turnOnPush(final IPushActionListener listener) {
        String regId = getRegId();
        if (regId == null) {
            // The regId is made on the device and kept in prefs, and state is always 0; vivo's SDK
            // gets the regId from its push server, where turning push on can fail.
            regId = UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis();
            prefs().edit().putString("reg_id", regId).apply();
        }
        final String id = regId;
        main.post(() -> {
            if (listener != null) listener.onStateChanged(0);
            context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                    .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, id));
        });
    }

    public void turnOffPush(final IPushActionListener listener) {
        prefs().edit().remove("reg_id").apply();
        if (listener != null) main.post(() -> listener.onStateChanged(0));
    }
}
