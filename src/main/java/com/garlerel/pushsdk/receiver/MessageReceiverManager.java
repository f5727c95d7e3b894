/*
 * Takes push messages that the vendor receivers have already parsed, records each one in the local
 * message table, and rebroadcasts it to the host app as a JSON string. storeAndSendMessage looks
 * up the message uuid first, and only for an unknown uuid does messageArchive insert a row.
 * sendMessage runs after that check whether or not a row was written, so a repeated uuid is still
 * broadcast again.
 */
package com.garlerel.pushsdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSON;
import com.garlerel.pushsdk.database.helper.PushMessageHelper;
import com.garlerel.pushsdk.database.module.PushMessageModel;
import com.garlerel.pushsdk.entity.MessageEntity;
import com.garlerel.pushsdk.util.JsonUtil;

import java.util.Date;

/**
 * Desc 消息通知管理器
 */
public class MessageReceiverManager {

    public static final String RECEIVER_MESSAGE = "com.garlerel.push.messageReceiver";
    /**
     * Appended to the app's package name in sendMessage, so the broadcast needs a permission named
     * after the host package, such as "<package>.permission.RECEIVER_MESSAGE".
     */
    public static final String PERMISSION_RECEIVER = ".permission.RECEIVER_MESSAGE";
    public static final String PUSH_MESSAGE_UUUID = "pushMessageUuid";
    public static final String PARAM_STRING_MESSAGE = "pushMessage";

    /**
     * 消息持久化
     */
    public void storeAndSendMessage(Context context, MessageEntity entity, String pushMessageUuid, Long messageId) {
        PushMessageHelper helper = PushMessageHelper.getInstance();
        // Only a uuid with no stored record is archived; the broadcast below happens either way.
        if (helper.queryByMessageUuid(pushMessageUuid) == null) {
            messageArchive(pushMessageUuid, messageId, JsonUtil.toJSON(entity));
        }
        sendMessage(context, entity);
    }

    public void messageArchive(String pushMessageUuid, Long messageId, String content) {
        PushMessageModel pushMessageModel = new PushMessageModel();
        pushMessageModel.setMessageUuid(pushMessageUuid);
        pushMessageModel.setContent(content);
        pushMessageModel.setMessageId(messageId);
        // New rows start as neither received by the client nor acknowledged.
        pushMessageModel.setIsReceiverByClient(false);
        pushMessageModel.setIsAck(false);
        // In Android's DateFormat, "kk" gives the hour of day counted from 1 to 24.
        String create = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()).toString();
        pushMessageModel.setCreateDateTime(create);
        PushMessageHelper helper = PushMessageHelper.getInstance();
        helper.insert(pushMessageModel);
    }

    public void sendMessage(Context ctx, MessageEntity messageEntity) {
        try {
            String pushMessage = JSON.toJSONString(messageEntity);
            Intent intent = new Intent(RECEIVER_MESSAGE);
            intent.putExtra(PARAM_STRING_MESSAGE, pushMessage);
            System.out.println("sen dMessage:getPackageName()" + ctx.getPackageName());
            // Limiting the intent to the app's own package, together with the permission below,
            // keeps the message inside the host app.
            intent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intent, ctx.getPackageName() + PERMISSION_RECEIVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("rawtypes")
    private static Class loaderClassForName(String className) {
        // Returns null when the class cannot be loaded, after printing the stack trace.
        Class receiver = null;
        try {
            receiver = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return receiver;
    }
}
