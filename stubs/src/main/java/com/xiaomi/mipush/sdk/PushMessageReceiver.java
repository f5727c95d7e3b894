// Stand-in for Xiaomi MiPush PushMessageReceiver: a broadcast from the SDK (action com.xiaomi.mipush.RECEIVE_MESSAGE) reaches the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "mipush_type";
    public static final String EXTRA_MESSAGE = "mipush_payload";
    public static final int TYPE_PASS_THROUGH = 1;
    public static final int TYPE_ARRIVED = 2;
    public static final int TYPE_CLICKED = 3;
    public static final int TYPE_COMMAND = 4;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object payload = intent.getSerializableExtra(EXTRA_MESSAGE);
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == TYPE_COMMAND && payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage cmd = (MiPushCommandMessage) payload;
            onCommandResult(context, cmd);
            if (MiPushClient.COMMAND_REGISTER.equals(cmd.getCommand())) onReceiveRegisterResult(context, cmd);
        } else if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if (type == TYPE_PASS_THROUGH) onReceivePassThroughMessage(context, message);
            else if (type == TYPE_ARRIVED) onNotificationMessageArrived(context, message);
            else if (type == TYPE_CLICKED) onNotificationMessageClicked(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
