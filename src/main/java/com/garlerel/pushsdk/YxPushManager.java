/*
 * Singleton front for a pluggable third-party push channel plus a local store of pushed messages.
 * init opens the database, builds the channel from a channel string and registers it; onAppStart,
 * getDeviceToken, reRegister() and unRegister all go through the stored pushChannel, so init or
 * reRegister(context, channel) must run first. When a channel reports a token,
 * saveChannelAndUpdateToken stores it, records the numeric channel and sends an explicit broadcast
 * to TokenReceiver, which uploads it. Stored message rows are flagged as received or acknowledged
 * by messageUuid, and pending rows are read and parsed on background threads.
 */
package com.garlerel.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.garlerel.pushsdk.database.helper.DBHelper;
import com.garlerel.pushsdk.database.helper.PushMessageHelper;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;
import com.garlerel.pushsdk.database.module.PushMessageModel;
import com.garlerel.pushsdk.entity.MessageEntity;
import com.garlerel.pushsdk.pushchannel.HuaWeiPushChannel;
import com.garlerel.pushsdk.pushchannel.OppoPushChannel;
import com.garlerel.pushsdk.pushchannel.PushCahnnelFactory;
import com.garlerel.pushsdk.pushchannel.PushChannel;
import com.garlerel.pushsdk.pushchannel.UmengPushChannel;
import com.garlerel.pushsdk.pushchannel.VivoPushChannel;
import com.garlerel.pushsdk.pushchannel.XiaoMiPushChannel;
import com.garlerel.pushsdk.receiver.MessageReceiverManager;
import com.garlerel.pushsdk.util.DeviceUtil;
import com.garlerel.pushsdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 推送代理管理者类
 */

public class YxPushManager {
    /**
     * Used as the what code of the Message built in getClentReceiverUnAck.
     */
    private static final int GET_UNACK_MESSAGE = 9010;
    //使用Oppo推送
    public static final String OPPO = OppoPushChannel.class.getName();
    //使用华为推送
    public static final String HUA_WEI = HuaWeiPushChannel.class.getName();
    //使用小米推送
    public static final String XIAO_MI = XiaoMiPushChannel.class.getName();
    //使用友盟推送
    public static final String UMENG = UmengPushChannel.class.getName();
    //使用vivo推送
    public static final String VIVO = VivoPushChannel.class.getName();

    /**
     * Set by init and reused by reRegister() and updateToken; null until init runs.
     */
    private Context context;
    /**
     * Kept from init so later registrations use the same mode; false if init has not run.
     */
    private boolean isDeveloperMode;
    /**
     * Numeric channel converted by DeviceUtil from the token's channel string; 0 until a token is
     * saved, -1 after unRegister, and TokenReceiver uploads only while it is above 0.
     */
    private int channel;//push渠道号

    public int getChannel(){
        return channel;
    }

    public void setChannel(int channel){
        this.channel=channel;
    }

    /**
     * Pairs the un-acked message list with the caller's callback so both can travel as one Message
     * obj.
     */
    protected class UnAckMessageEntity {
        private List<MessageEntity> messageEntities;
        private UnAckMessageInteface unAckMessageInteface;

        public UnAckMessageInteface getUnAckMessageInteface() {
            return unAckMessageInteface;
        }

        public void setUnAckMessageInteface(UnAckMessageInteface unAckMessageInteface) {
            this.unAckMessageInteface = unAckMessageInteface;
        }

        public List<MessageEntity> getMessageEntities() {
            return messageEntities;
        }

        public void setMessageEntities(List<MessageEntity> messageEntities) {
            this.messageEntities = messageEntities;
        }
    }

    /**
     * Created through PushCahnnelFactory in init or reRegister(context, channel); every channel
     * operation here dereferences it.
     */
    private PushChannel pushChannel;//当前的推送渠道

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final YxPushManager INSTANCE = new YxPushManager();

    /**
     * 私有化构造方法
     */
    private YxPushManager() {
    }

    /**
     * 获取该类的实例
     *
     * @return
     */
    public static YxPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化方法
     *
     * @param context   上下文
     * @param channel   当前第三方推送的渠道
     * @param developer 是否以开发者模式调试
     */
    public YxPushManager init(Context context, String channel, boolean developer) {
        Timber.e("YxPushManager init");
        try {
            // A failure to open the database is caught here, so channel setup below still runs.
            DBHelper.getInstance().open(context);
        }catch (Exception ex){

        }
        this.context = context;
        this.isDeveloperMode = developer;
        // The factory maps the channel string to an implementation; init and register are then
        // called on that same object.
        pushChannel = PushCahnnelFactory.initChannel(channel);
        pushChannel.init(context, developer);

        pushChannel.register(context, developer);//初始化完成后，开启推送
        return INSTANCE;
    }

    /**
     * 应用启动时调用，交由当前推送渠道处理
     */
    public void onAppStart() {
        pushChannel.onAppStart();
    }

    /**
     * 重置指定的第三方渠道，尚未初始化时执行初始化
     *
     * @param context 上下文
     * @param channel 新的推送渠道
     */
    public void reRegister(Context context, String channel) {
        Timber.e("reRegister2-------------------------%s", pushChannel == null ? null : pushChannel.getClass().getName());
        // The active channel is unregistered before createChannel builds its replacement, which is
        // then registered with the saved developer mode.
        if (pushChannel != null) {
            pushChannel.unRegister(context);
            this.pushChannel = PushCahnnelFactory.createChannel(context, channel, isDeveloperMode);
            this.pushChannel.register(context, isDeveloperMode);
        } else {
            // With no channel yet, this falls back to a full init, where isDeveloperMode is still
            // false unless an earlier init set it.
            init(context, channel, isDeveloperMode);
        }
    }

    /**
     * 重新注册当前推送渠道
     */
    public void reRegister() {
        // Requires pushChannel and context from init; otherwise this dereferences null.
        Timber.e("reRegister-------------------------%s", pushChannel.getClass().getName());
        pushChannel.register(context, isDeveloperMode);
    }

    /**
     * 获取当前第三方推送渠道的deviceToken，为空且非友盟渠道时重新注册
     *
     * @param context 上下文
     * @return
     */
    public String getDeviceToken(Context context) {
        String deviceToken = pushChannel.getDeviceToken(context);
        // A null or empty token triggers re-registration unless the channel is Umeng; for example,
        // an Oppo channel returning "" is registered again before the second read.
        if (deviceToken == null || deviceToken.length() <= 0) {//为空，重新开启推送
            if (!pushChannel.getClass().getName().contains(UMENG)) {
                Timber.e("reRegister3-------------------------%s", pushChannel.getClass().getName());
                reRegister();
            }
        }
        // Read again rather than returning deviceToken, so any token available after reRegister is
        // returned.
        return pushChannel.getDeviceToken(context);
    }

    /**
     * 把device token及所属渠道存储到本地DB中，并发送广播通知TokenReceiver
     *
     * @param channel deviceToken所属的第三方推送平台
     * @param token   deviceToken
     */
    public void saveChannelAndUpdateToken(String channel, String token) {
        Timber.e("push渠道 %s , token :%s",channel, token);
        PushMessageDeviceToken pushMessageDeviceToken = new PushMessageDeviceToken();
        pushMessageDeviceToken.setChannel(channel);
        pushMessageDeviceToken.setToken(token);
        PushMessageTokenHelper.getInstance().insert(pushMessageDeviceToken);
        // The numeric channel must be set before updateToken, because TokenReceiver drops the
        // broadcast while getChannel() is 0 or less.
        setChannel(DeviceUtil.channelStr2Int(channel));
        //存储push渠道号调用TokenReceiver
        updateToken();
    }




    /**
     * 将客户端未收到的消息再次发送
     *
     * @param cxt 广播的上下文
     */
    public void sendClientUnReceiver(Context cxt) {

        final Context context = cxt;
        // Runs on a new thread so the database query and JSON parsing stay off the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PushMessageModel> receiverList = PushMessageHelper.getInstance().queryReceiveMessageByMessageUuid();
                MessageReceiverManager messageReceiverManager = new MessageReceiverManager();
                for (PushMessageModel pushMessageModel : receiverList) {
                    // Rows without a messageUuid are skipped; each remaining row's stored JSON
                    // content is parsed back into a MessageEntity and dispatched again.
                    if (pushMessageModel.getMessageUuid() != null && pushMessageModel.getMessageUuid().length() > 0) {
                        MessageEntity messageEntity = JsonUtil.getObject(pushMessageModel.getContent(), MessageEntity.class);
                        messageReceiverManager.sendMessage(context, messageEntity);
                    }
                }
            }
        }).start();
    }

    /**
     * 发送一个通知到广播接收者，通过显式intent发送广播
     */
    public void updateToken(){
        try {
            // Package and class name are both set so only TokenReceiver in this app receives it;
            // context must come from init, and any exception is only logged.
            Intent intent = new Intent("com.garlerel.push.TokenReceiver");
            intent.setPackage(context.getPackageName());
            intent.setClassName(context.getPackageName(), "com.garlerel.push.TokenReceiver");
            context.sendBroadcast(intent);
        }catch (Exception e){
            Timber.e(e);
        }



    }

    /**
     * 客户端已接收到信息后，更新成消息已接收处理
     *
     * @param messageUuid 新信息的messageUuid
     */
    public void updateClentReceiver(String messageUuid) {
        // Null or empty ids are ignored, and an id with no stored row leaves the store unchanged.
        if (messageUuid == null || messageUuid.length() <= 0) {
            return;
        }
        PushMessageModel pushMessageModel = PushMessageHelper.getInstance().queryByMessageUuid(messageUuid);
        if (pushMessageModel != null) {
            pushMessageModel.setIsReceiverByClient(true);
            PushMessageHelper.getInstance().update(pushMessageModel);
        }
    }

    /**
     * 查询已接收但未回执的消息
     *
     * @param inteface 提供给调用方的回调
     */
    public void getClentReceiverUnAck(final UnAckMessageInteface inteface) {
        //开启一个子线程查询
        new Thread(() -> {
            // The query runs on a background thread; rows without a messageUuid are left out of
            // the result list.
            List<PushMessageModel> receiverList = PushMessageHelper.getInstance().queryReceiveMessageByMessageUuidUnAck();
            List<MessageEntity> messageEntityList = new ArrayList<>();
            for (PushMessageModel pushMessageModel : receiverList) {
                if (pushMessageModel.getMessageUuid() != null && pushMessageModel.getMessageUuid().length() > 0) {
                    MessageEntity messageEntity = JsonUtil.getObject(pushMessageModel.getContent(), MessageEntity.class);
                    messageEntityList.add(messageEntity);
                }
            }
            // The parsed list and the caller's callback are packed into a Message tagged
            // GET_UNACK_MESSAGE.
            Message message = new Message();
            UnAckMessageEntity unAckMessageEntity = new UnAckMessageEntity();
            unAckMessageEntity.setMessageEntities(messageEntityList);
            unAckMessageEntity.setUnAckMessageInteface(inteface);
            message.what = GET_UNACK_MESSAGE;
            message.obj = unAckMessageEntity;
        }).start();
    }

    /**
     * 消息已回执后，更新成消息已回执处理
     *
     * @param messageUuid 信息的messageUuid
     */
    public void updateClentReceiverAck(String messageUuid) {
        // Same lookup as updateClentReceiver, but sets the ack flag instead of the received flag.
        if (messageUuid == null || messageUuid.length() <= 0) {
            return;
        }
        PushMessageModel pushMessageModel = PushMessageHelper.getInstance().queryByMessageUuid(messageUuid);
        if (pushMessageModel != null) {
            pushMessageModel.setIsAck(true);
            PushMessageHelper.getInstance().update(pushMessageModel);
        }
    }

    /**
     * 取消注册当前选中的第三方推送
     *
     * @param context 上下文
     */
    public void unRegister(Context context) {
        // Resetting channel to -1 makes TokenReceiver ignore token broadcasts until
        // saveChannelAndUpdateToken sets a new channel.
        pushChannel.unRegister(context);
        //重置渠道号
        channel=-1;
    }







    /**
     * Callback type carried in UnAckMessageEntity; it declares no methods.
     */
    public interface UnAckMessageInteface {
    }
}
