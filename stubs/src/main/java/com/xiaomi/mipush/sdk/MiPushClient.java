// Stand-in for Xiaomi MiPush MiPushClient: registration succeeds with a regId kept on this device, sent to the app's PushMessageReceiver as the SDK would.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = sp.getString("reg_id", null);
        if (regId == null) {
            // The regId is made on the device, kept in prefs and reported with result code 0;
            // MiPush gets it from Xiaomi's push server, where registration can fail.
            regId = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "");
            sp.edit().putString("reg_id", regId).apply();
        }
        send(context, new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L));
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().remove("reg_id").apply();
        send(context, new MiPushCommandMessage(COMMAND_UNREGISTER, Collections.<String>emptyList(), 0L));
    }

    private static void send(Context context, MiPushCommandMessage message) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
    }
}
