/*
 * Receives a broadcast carrying a serialized PushMessage under the pushMessage extra and relays it
 * as two event-bus events. The first refreshes the unread count, and the second is a filter event
 * carrying the message id. A broadcast whose extra is absent or null posts nothing.
 */
package com.garlerel.yuexunoalibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;

/**
 * 接收到推送消息广播接收器
 *
 */

public class NotifyNewMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "NotifyNewMessageReceiver";
    /**
     * Public action constant for senders, although onReceive never checks the action itself.
     * PUSH_MESSAGE is the extra key it reads.
     */
    public static final String INTENT_ACTION = "com.garlerel.push.notifyNewMessageReceiver";
    public static final String PUSH_MESSAGE = "pushMessage";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage pushMessage = (PushMessage) intent.getSerializableExtra(PUSH_MESSAGE);
        // 通知新消息
        notifyNewMessage(pushMessage);
    }

    /**
     * 发送新消息事件
     *
     */
    private void notifyNewMessage(PushMessage pushMessage) {

        // Both events need the message, so a missing one stops before the unread-count refresh as
        // well.
        if (pushMessage == null) {
            return;
        }
        //发送EB 刷新未读消息数量
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "refresh_unread_count");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        //发送EB 过滤接收到的消息
        long id = pushMessage.getId();
        Bundle bundle2 = new Bundle();
        bundle2.putString("key_event", "new_message_filter");
        bundle2.putLong("key_new_message_filter_id", id);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle2));
    }

}
