/*
 * Receives Umeng pass-through messages as an intent whose "body" extra holds a JSON payload. The
 * title, text and ticker go into a MessageEntity. The uuid and message id come from the optional
 * "extra" object. The entity is then handed to MessageReceiverManager for storage and broadcast.
 */
package com.garlerel.pushsdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.garlerel.pushsdk.entity.MessageEntity;

import org.json.JSONObject;

import timber.log.Timber;

public class YxUmengPushIntentService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        Timber.e("umeng push onMessage   ");
        try {
            String message = intent.getStringExtra("body");
            Timber.e("umeng push onMessage   %s", message);
            // A missing or malformed body throws here, and the catch below only logs it, so that
            // message is neither stored nor broadcast.
            JSONObject jsonObject = new JSONObject(message);
            UMessage uMessage = new UMessage(jsonObject);

            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setTitle(uMessage.title);
            messageEntity.setText(uMessage.text);
            messageEntity.setTicker(uMessage.ticker);

            // These defaults stay in place when "extra" or its keys are absent, so such messages
            // are stored under an empty uuid and id 0.
            String pushMessageUuid = "";
            Long messageId = 0L;
            if (jsonObject.has("extra")) {
                // The raw extra text is kept on the entity as it is, while the parsed copy below
                // is used only to read the two ids.
                messageEntity.setExtras(jsonObject.getString("extra"));
                // If "extra" is present but is not a JSON object, this throws, and the whole
                // message is dropped by the catch.
                JSONObject extra = jsonObject.getJSONObject("extra");
                if (extra.has("pushMessageUuid")) {
                    pushMessageUuid = extra.getString("pushMessageUuid");
                }
                if (extra.has("messageId")) {
                    messageId = extra.getLong("messageId");
                }
            }
            MessageReceiverManager receiverManager = new MessageReceiverManager();
            receiverManager.storeAndSendMessage(context, messageEntity, pushMessageUuid, messageId);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
