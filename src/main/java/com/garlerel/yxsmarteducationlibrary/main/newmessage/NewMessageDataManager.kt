package com.garlerel.yxsmarteducationlibrary.main.newmessage

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.h5frame.bundle.BundleManager
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager
import com.garlerel.yxsmarteducationlibrary.main.message.TaskAlarmActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import org.litepal.crud.DataSupport
import timber.log.Timber

/**
 * Builds message-list rows from locally stored NewPushMessage records and posts them through
 * MyEventBusUtil. The queries and callbacks run on io threads.
 */
class NewMessageDataManager(internal var context: Context) {

    /**
     * Holds the unread total from the last getLastPushMessages run. The local with the same name
     * inside onNext shadows it, so the final store must go through this@NewMessageDataManager.
     */
    private var UnReadCount: Int = 0
    private val TAG = NewMessageDataManager::class.java.simpleName

    fun getLastPushMessages() {
        Timber.e("getLastPushMessages")
        // appKey!! throws for an app without a key. That error lands in onError, which only prints
        // it, so no event is posted for that run.
        PluginsManager.getMyAppList()
                .map { myAppBeans ->
                    myAppBeans.map { it.appKey!! }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<String>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(strings: List<String>) {
                        val bundleManager = BundleManager(context)
                        // The pushMessage getter first writes the current cloudId into rows that
                        // lack one, then returns rows newest first.
                        val lastPushMessages = pushMessage

                        var UnReadCount = 0
                        var otherUnReadCount = 0;
                        var otherEnable = 0;
                        val newMessages = ArrayList<NewPushMessage>()
                        val accountId = SharePreferencesManagers.getCurrentAccountId()
                        val tenantId = SharePreferencesManagers.getTenantId()
                        SharePreferencesManagers.getCloudId()
                        for (conversationEntity in lastPushMessages) {
                            // Rows belonging to other accounts are neither counted nor shown.
                            if (conversationEntity.accountId == null ||
                                    conversationEntity.accountId != accountId) {
                                continue
                            }
                            // This total counts every unread row of the account, including rows
                            // later folded into the "小悦助手" row.
                            if (!conversationEntity.isRead) {
                                UnReadCount++
                            }
                            // A message gets its own row only if it is from the current tenant,
                            // its module is in the user's app list, and its bundle is deployed or
                            // it is one of the two exempt modules.
                            if (conversationEntity.tenantId.toString() == tenantId
                                    && strings.contains(conversationEntity.moduleName)
                                    && (bundleManager.isDeploy(conversationEntity.moduleName)
                                            || conversationEntity.moduleName == "YX_MEETING_APP"
                                            || conversationEntity.moduleName == "YX_DISK_APP")) {

                                // Duplicates are judged by NewPushMessage equality. When an unread
                                // duplicate arrives, every listed row of that module is marked
                                // unread.
                                if (!newMessages.contains(conversationEntity)) {
                                    newMessages.add(conversationEntity)
                                } else {
                                    //如果列表已存在,且新消息为未读,就设置消息列表中此消息未读
                                    if (!conversationEntity.isRead) {
                                        for (i in newMessages.indices) {
                                            val message = newMessages.get(i)
                                            if (message.moduleName == conversationEntity.moduleName) {
                                                message.isRead = false
                                            }
                                        }

                                    }
                                }
                            } else {
                                if (!conversationEntity.isRead) {
                                    otherUnReadCount++
                                }
                                // Only the first non-matching message is kept. Because rows are
                                // newest first, that is the newest one. It is renamed in place to
                                // act as one aggregate row, and later ones only add to
                                // otherUnReadCount.
                                if (otherEnable == 0) {
                                    conversationEntity.moduleName = "小悦助手"
                                    newMessages.add(conversationEntity)
                                }
                                otherEnable++
                            }
                        }
                        // For example, with 3 folded messages of which 1 is unread, the "小悦助手" row
                        // gets unreadCount 1. With 0 unread it is forced to read.
                        for (conversationEntity in newMessages) {
                            if (conversationEntity.moduleName == "小悦助手") {
                                conversationEntity.unreadCount = otherUnReadCount
                                if (otherUnReadCount == 0) {
                                    conversationEntity.isRead = true
                                }
                            }
                        }
                        this@NewMessageDataManager.UnReadCount = UnReadCount
                        notifyUpdate("event_frag_new_message_from_db", newMessages)
                        // The main screen shows the unread total on the message tab
                        val count = Bundle()
                        count.putString("key_event", "UNREADCOUNT")
                        count.putInt("DATA", UnReadCount)
                        MyEventBusUtil.post(MyEventBusUtil.MyEvent(count))
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }
                })
    }

    fun getMessageForModuleName(moduleName: String): List<NewPushMessage> {
        val lastPushMessages = DataSupport.where(" accountId = ? and tenantId = ? and moduleName = ? and cloudId = ?",
                SharePreferencesManagers.getCurrentAccountId().toString(),
                SharePreferencesManagers.getTenantId(), moduleName, SharePreferencesManagers.getCloudId().toString()).order("updateDatetime desc").find(NewPushMessage::class.java)
        return lastPushMessages
    }

    fun getMessageFormNet() {
        Timber.e("getMessageFormNet")
        val responseType = object : TypeToken<YxResponse<List<TaskAlarmActivity.MessageNetResult>>>() {

        }.type
        val httpParams = HttpParams()
        httpParams.put("read", 0)
        httpParams.put("isolationId", SharePreferencesManagers.getTenantId().toString())

        ServerApi.getData<List<TaskAlarmActivity.MessageNetResult>>(responseType, RequestConfig.buildUrl("/v1.0/inquireNewestMessageGroupByPluginAccount.json"),
                httpParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { responst ->
                    val beans = ArrayList<NewPushMessage>()

                    for (messageNetResult in responst.datas) {
                        beans.add(messageNetResult.toNewPushMessage())

                    }

                    beans.reverse()
                    beans
                }
                .subscribe(object : Observer<List<NewPushMessage>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(item: List<NewPushMessage>) {
                        for (conversationEntity in item) {
                            // Keyed on messageId, so fetching the same message again updates its
                            // row instead of adding a duplicate.
                            conversationEntity.saveOrUpdate("messageId = ? ", conversationEntity.messageId.toString())
                        }

                        // The list is rebuilt from the database only after a successful fetch. On
                        // error nothing is posted.
                        getLastPushMessages()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }
                })
    }

    fun getOtherTenantIdMessage() {
        PluginsManager.getMyAppList()
                .map { myAppBeans ->
                    myAppBeans.map { it.appKey!! }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<String>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(strings: List<String>) {
                        val lastPushMessages = DataSupport.where("accountId = ? and cloudId = ?",
                                SharePreferencesManagers.getCurrentAccountId().toString(),
                                SharePreferencesManagers.getCloudId().toString()).order("updateDatetime desc").find(NewPushMessage::class.java)
                        val newMessages = ArrayList<NewPushMessage>()
                        for (conversationEntity in lastPushMessages) {
                            // Messages from modules outside the app list are kept whatever their
                            // tenant.
                            if (!strings.contains(conversationEntity.moduleName)) {
                                newMessages.add(conversationEntity)
                            }
                            // Other-tenant messages are added unless a row with the same messageId
                            // is already listed, so a message matching both rules appears once.
                            // messageId!! throws on a null id.
                            if (conversationEntity.tenantId.toString() != SharePreferencesManagers.getTenantId()) {
                                var isNoContains = false
                                for (pushMessage in newMessages) {
                                    if (pushMessage.messageId!! == conversationEntity.messageId) {
                                        isNoContains = true
                                        break;
                                    }
                                }
                                if (!isNoContains) {
                                    newMessages.add(conversationEntity)
                                }
                            }
                        }

                        val bundle = Bundle()
                        bundle.putString("key_event", "GET_OTHER_MESSAGE_FROM_DB")

                        bundle.putSerializable("DATA", newMessages)
                        MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle))

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }
                })
    }

    private val pushMessage: List<NewPushMessage>
        get() {
            // Rows with a null or empty cloudId are given the current one, so the query below
            // picks them up.
            val values = ContentValues()
            values.put("cloudId", SharePreferencesManagers.getCloudId())
            DataSupport.updateAll(NewPushMessage::class.java, values, "cloudId is null or cloudId = ''")
            return DataSupport.where("accountId = ? and cloudId = ?",
                    SharePreferencesManagers.getCurrentAccountId().toString(),
                    SharePreferencesManagers.getCloudId()).order("createDate desc").find(NewPushMessage::class.java)
        }

    private fun notifyUpdate(event: String, conversationEntities: List<NewPushMessage>) {

        val bundle = Bundle()
        bundle.putString("key_event", event)
        // The cast needs a Serializable list. The ArrayList built in getLastPushMessages satisfies
        // this, but another List type would throw ClassCastException.
        bundle.putSerializable("key_event_frag_new_message_from_db", conversationEntities as Serializable)
        MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle))
    }
}
