/*
 * Handles Xiaomi push callbacks. Pass-through messages have their "extra" string parsed for a uuid
 * and message id, and the message description is used as the title, text and ticker. The result
 * goes to MessageReceiverManager for storage and broadcast. Successful "register" command results
 * forward the first command argument as the Xiaomi token to the push manager. Notification arrival
 * and click callbacks do nothing.
 */
package com.garlerel.pushsdk.receiver;

import android.annotation.SuppressLint;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.pushsdk.entity.ExtraEntity;
import com.garlerel.pushsdk.entity.MessageEntity;
import com.garlerel.pushsdk.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class YxXiaomiPushReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Only pass-through messages are handled; notification callbacks below are left empty.
        onReceiver(context, message);
    }

    public void onReceiver(Context context, MiPushMessage message) {
        try {
            // If the message has no extra map, the call throws and the catch below drops the
            // message.
            Timber.e("收到小米推送====%s", message.getExtra().get("extra"));
            MessageEntity messageEntity = new MessageEntity();

            // getObject returns null for unparseable extra. A null entity then takes the empty
            // uuid and 0 id fallback below.
            ExtraEntity extraEntity = JsonUtil.getObject(message.getExtra().get("extra"), ExtraEntity.class);
            // The extra string is stored as received, even when it did not parse into an
            // ExtraEntity.
            messageEntity.setExtras(message.getExtra().get("extra"));

            // The Xiaomi description is the only text used, so the title, text and ticker are all
            // the same value.
            messageEntity.setTicker(message.getDescription());
            messageEntity.setTitle(message.getDescription());
            messageEntity.setText(message.getDescription());

            String mPushMessageUuid = "";
            if (extraEntity != null && extraEntity.getPushMessageUuid() != null) {
                mPushMessageUuid = extraEntity.getPushMessageUuid();
            }
            // The message id defaults to 0 when there is no parsed extra or it has no id.
            long messageId = 0;
            if (extraEntity != null && extraEntity.getMessageId() != null) {
                messageId = extraEntity.getMessageId();
            }
            MessageReceiverManager receiverManager = new MessageReceiverManager();
            receiverManager.storeAndSendMessage(context, messageEntity, mPushMessageUuid, messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage cmd) {
        Timber.v("xiaomi onCommandResult is called. %s", cmd.toString());
        String command = cmd.getCommand();
        List<String> arguments = cmd.getCommandArguments();
        // The first command argument carries the token; it is null when the command has no
        // arguments.
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only a zero result code forwards the token, so a failed registration leaves the
            // stored token unchanged.
            if (cmd.getResultCode() == 0L) {
                YxPushManager.getInstance().saveChannelAndUpdateToken(YxPushManager.XIAO_MI, cmdArg);
                Timber.e("xiao mi register token: onCommandResult %s", cmdArg);
            }
        }
    }

    /**
     * 小米注册回调
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage cmd) {
        Timber.v("xiaomi onReceiveRegisterResult is called. %s", cmd.toString());
        String command = cmd.getCommand();
        List<String> arguments = cmd.getCommandArguments();
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (cmd.getResultCode() == 0L) {
                YxPushManager.getInstance().saveChannelAndUpdateToken(YxPushManager.XIAO_MI, cmdArg);
                Timber.e("xiao mi register token: onReceiveRegisterResult %s", cmdArg);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // "hh" is a 12-hour clock with no AM/PM marker, so 14:05:09 on March 7 formats as "03-07
        // 02:05:09".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
}
