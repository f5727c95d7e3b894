/*
 * Handles a raw push JSON string off the caller's thread. handdlerMessage wraps it in
 * MessageHandleRunnable and hands that to BackgroundThreadPool. The runnable drops empty payloads,
 * logged-out states and payloads without an isolationId. With a messageId it saves one
 * NewPushMessage per id and may show a notification. It then sends a receipt to the server,
 * retried on failure, and posts event-bus refresh events. Without a messageId it only shows a
 * plain notification that opens LoginActivity; nothing is stored or acknowledged.
 */
package com.garlerel.yxsmarteducationlibrary.main.newmessage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.baseframe.thread.BackgroundThreadPool
import com.garlerel.baseframe.utils.DateUtil
import com.garlerel.transmission.util.JsonUtil
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult
import com.garlerel.mvp.view.LoginActivity
import com.garlerel.pushsdk.YxPushManager
import com.garlerel.pushsdk.entity.ExtraEntity
import com.garlerel.pushsdk.entity.MessageEntity
import com.garlerel.remoteservice.RequestHttp
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil

import java.util.Date

import org.litepal.crud.DataSupport

import timber.log.Timber

/**
 * 功能：
 *      新推送消息处理
 */
class NewPushMessageHandler(internal var context: Context?) {


    val TAG: String = "NewPushMessageHandler"

    /**
     * 消息处理
     */
    fun handdlerMessage(message: String?) {

        // Returns at once; parsing, database writes and the network receipt all run on the pool
        // thread.
        var bgRunnable: Runnable = MessageHandleRunnable(message)

        //放入线程池运行
        BackgroundThreadPool.runShortTask(bgRunnable)

    }

    /**
     * 消息接收处理
     */
    inner class MessageHandleRunnable(internal var message: String?) : Runnable {
        /**
         * The early returns come before any parsing, so an empty payload or a logged-out state
         * never touches the database or the network.
         */
        override fun run() {

            Timber.e("收到推送===" + message)
            if (TextUtils.isEmpty(this.message)) {
                Timber.e("receive message is null")
                return
            }

            if (!CommonUtils.isLogin()) {
                Timber.e("is un login")
                return
            }

            val accountId = SharePreferencesManagers.getCurrentAccountId()
            // A stored account id of 0 is treated as having no current account, and the message is
            // discarded.
            if (accountId == 0L) return

            //解析数据
            val messageEntity = JsonUtil.getObject(this.message, MessageEntity::class.java)!!
            //messageEntity中带有扩展字段
            val extraEntity = JsonUtil.getObject(messageEntity.extras, ExtraEntity::class.java)
            // Payloads lacking an isolationId are dropped before the messageId check, so they get
            // no notification at all.
            if (extraEntity == null || extraEntity.isolationId == null) {
                Timber.e("no isolationId")
                return
            }

            // It is only used below, compared as a string against the stored tenant id.
            var isolationId = 0L
            if (extraEntity.isolationId != null) {
                isolationId = extraEntity.isolationId!!.toLong()
            }
            // A present messageId leads to the stored, deduplicated path; an absent one leads only
            // to the plain notification in the else branch.
            val messageId = extraEntity.messageId
            if (messageId != null) {
                //判断是否已经存在
                val listExist = DataSupport.where("messageId = ?", messageId.toString()).find(NewPushMessage::class.java)
                // A repeated delivery of the same messageId is only logged: no second
                // notification, receipt or refresh event is produced.
                if (listExist.size > 0) {
                    //已经存在
                    Timber.d("该推送消息已存在")
                } else {
                    // The new record starts unread. createDate and updateDatetime both come from
                    // messageCreateDateTime parsed as yyyy-MM-dd HH:mm:ss.
                    val newMessage = NewPushMessage()
                    newMessage.title = messageEntity.title
                    newMessage.ticker = messageEntity.ticker
                    newMessage.text = messageEntity.text
                    newMessage.messageId = extraEntity.messageId
                    newMessage.isRead = false
                    newMessage.target = extraEntity.messageRefId
                    newMessage.moduleName = extraEntity.messagePluginKey
                    newMessage.createDate = DateUtil.strToDate(extraEntity.messageCreateDateTime, "yyyy-MM-dd HH:mm:ss")
                    newMessage.updateDatetime = DateUtil.strToDate(extraEntity.messageCreateDateTime, "yyyy-MM-dd HH:mm:ss")
                    newMessage.tenantId = extraEntity.tenantId
                    // data2 keeps the raw extras JSON, and content repeats text.
                    newMessage.data2 = messageEntity.extras
                    newMessage.content = messageEntity.text
                    //消息的id
                    newMessage.data1 = extraEntity.messageId.toString()
                    newMessage.sourceName = extraEntity.sourceName
                    newMessage.sourceImgUuid = extraEntity.sourceImageUuid
                    newMessage.accountId = SharePreferencesManagers.getCurrentAccountId()
                    newMessage.cloudId = SharePreferencesManagers.getCloudId()
                    newMessage.clickAction = extraEntity.clickAction
                    newMessage.actionCode = extraEntity.actionCode
                    // A null extraJson or pushMessageUuid is stored as an empty string. Otherwise
                    // the H5 URL built in showNotification would contain the text "null" after
                    // "&extraJson=".
                    newMessage.extraJson = if (extraEntity.extraJson == null) "" else extraEntity.extraJson
                    newMessage.pushMessageUuid = if (extraEntity.pushMessageUuid == null) "" else extraEntity.pushMessageUuid
                    // The condition makes LitePal update any row with the same messageId instead
                    // of inserting a second one.
                    newMessage.saveOrUpdate(" messageId = ? ", newMessage.messageId.toString())

                    // The notification is allowed when the expiry is empty, the literal string
                    // "null", or a parsed time later than now. An expired message is still saved
                    // and acknowledged but not shown; it is also shown only when the push channel
                    // equals 1.
                    if (StringUtils.isEmpty(extraEntity.messageExpiredDate) || "null" == extraEntity.messageExpiredDate
                            || DateUtil.strToDate(extraEntity.messageExpiredDate, "yyyy-MM-dd HH:mm:ss").after(Date(System.currentTimeMillis()))) {
                        //通知栏展示
                        if (YxPushManager.getInstance().getChannel() == 1) {
                            this@NewPushMessageHandler.showNotification(YxOaApplication.context, messageEntity, newMessage)
                        }
                    }

                    //回调
                    updateClientReceiverAndUpdateAck(extraEntity, ArrayList(), ArrayList(), ArrayList(), ArrayList())

                    //刷新未读数
                    val bundle = Bundle()
                    // Listeners watching key_event use this to recount unread messages.
                    bundle.putString("key_event", "refresh_unread_count")
                    MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle))

                    //刷新详细页面数据
                    if (isolationId.toString() == SharePreferencesManagers.getTenantId()) {
                        val bundle0 = Bundle()
                        bundle0.putString("key_event", "new_message_detail")
                        bundle0.putString("DATA", newMessage.moduleName)
                        MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle0))
                    }
                }

            } else {
                //通知栏展示
                if (YxPushManager.getInstance().getChannel() == 1) {
                    // Pushes without a messageId always open LoginActivity, built by
                    // showTTNotification.
                    this@NewPushMessageHandler.showTTNotification(YxOaApplication.context, messageEntity.title, messageEntity.text)
                }
            }

        }
    }

    /**
     * 消息接收确认 和 ACK确认
     */
    private fun updateClientReceiverAndUpdateAck(extraEntity: ExtraEntity, messageIds: MutableList<Long>, messageUuids: MutableList<String>, deviceTokens: MutableList<String>, channels: MutableList<Int>) {
        // The push SDK is told about receipt first; the HTTP receipt follows.
        YxPushManager.getInstance().updateClentReceiver(extraEntity.pushMessageUuid)

        val messageId = extraEntity.messageId
        // The four lists are parallel: the same index in each describes the same message.
        messageIds.add(messageId)
        val pushMessageUuid = extraEntity.pushMessageUuid
        messageUuids.add(pushMessageUuid)
        val deviceToken = YxPushManager.getInstance().getDeviceToken(YxOaApplication.context)
        deviceTokens.add(deviceToken)
        channels.add(YxPushManager.getInstance().getChannel())

        //发送信息回执
        this.updateMessageReceiverDevice(messageIds, messageUuids, deviceTokens, channels, 0)
    }

    /**
     * count is the number of retries already made; the first call passes 0.
     */
    private fun updateMessageReceiverDevice(messageIds: MutableList<Long>, pushMessageUuids: MutableList<String>,
                                            devicesToken: MutableList<String>, channels: MutableList<Int>, count: Int) {
        RequestHttp.updatePushMessageDeviceReceiveStateAccount(messageIds, pushMessageUuids, devicesToken, channels, object : RequestStringCallback() {

            // A successful receipt needs no further action.
            override fun onSuccess(requestResult: RequestStringResult, id: Int) {

            }

            override fun onFailed(requestResult: RequestStringResult, id: Int) { //重传三次
                // Starting at 0, failures re-send with count 1, 2 and 3, then stop. That gives at
                // most four requests, each with the same lists.
                if (count < 3) {
                    this@NewPushMessageHandler.updateMessageReceiverDevice(messageIds, pushMessageUuids, devicesToken, channels, count + 1)
                }
            }
        })
    }


    /**
     * 展示通知消息
     */
    internal fun showNotification(context: Context, messageEntity: MessageEntity, pushMessage: NewPushMessage) {
        //通知栏点击
        var targetIntent: Intent? = null
        // A null target becomes "" so the LoginActivity url extra is never null.
        val target = if (pushMessage.target == null) "" else pushMessage.target

        val app = YxOaApplication.getInstance()
        // The app counts as started when YxOaApplication holds any activity; otherwise the tap
        // leads to login.
        if (app.activities.size > 0) {//应用已启动

            val action = pushMessage.clickAction

            // When clickAction is 1 a tap opens ActMainTab.
            if (action != null && action == 1) {

                // These flags are later replaced by the assignment to flags below, which leaves
                // only FLAG_ACTIVITY_NEW_TASK.
                targetIntent = Intent(context, ActMainTab::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            } else if (CommonUtils.isBlessing(pushMessage)) {//祝福語推送
                targetIntent = CommonUtils.getShowBirthdayGreetSIntent(context, pushMessage, false, true)
            } else if ("YX_DISK_APP" == pushMessage.moduleName) {
                targetIntent = CommonUtils.startCloudPlateIntent(context)
            } else {
                // The URL is moduleMessageUrl(moduleName) + target + "&extraJson=" + extraJson.
                // For example, target "42" and empty extraJson give base + "42&extraJson=". A null
                // tenantId is passed as "null".
                targetIntent = CommonUtils.getH5Activity(context,
                        pushMessage.moduleName,
                        CommonUtils.moduleMessageUrl(pushMessage.moduleName) + (if (pushMessage.target == null) "" else pushMessage.target) + "&extraJson=" + pushMessage.extraJson, pushMessage.tenantId.toString() + "",
                        pushMessage.target, pushMessage.messageId.toString())
            }
        } else {//根据未登录显示
            targetIntent = Intent(context, LoginActivity::class.java)
            targetIntent.putExtra("url", target)
        }

        if (targetIntent == null) {
            throw NullPointerException()
        }
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is launched from a non-Activity
        // context, such as the application context the handler passes in.
        targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK//打开新的task
        targetIntent.putExtra("pushMessage", true)//是否是推送来源
        targetIntent.putExtra("package", pushMessage.moduleName)//代表着 包名
        // messageId is non-null here because the handler reaches showNotification only on the
        // messageId path.
        targetIntent.putExtra("message_id", pushMessage.messageId!!)//消息id
        NotificationUtil.showNotification(context, messageEntity.title, messageEntity.text, targetIntent)

    }

    /**
     * Opens LoginActivity regardless of login state, and adds no pushMessage or message_id extras.
     */
    internal fun showTTNotification(context: Context, title: String, content: String) {
        val targetIntent = Intent(context, LoginActivity::class.java)
        targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        NotificationUtil.showNotification(context, title, content, targetIntent)
    }

}
