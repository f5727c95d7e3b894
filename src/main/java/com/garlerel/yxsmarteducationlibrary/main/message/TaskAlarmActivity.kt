/*
 * Lists the messages of one module, or of the helper row, and marks each shown unread message read
 * in the local LitePal table and on the server. onCreate reads the conversation from the intent,
 * fixes moduleName and builds the list before loadData fills it. A module's list is read at once
 * from NewMessageDataManager, while the helper's list arrives later as a GET_OTHER_MESSAGE_FROM_DB
 * event. onEvent also reloads on new_message_detail, and tapping an item child goes to
 * openMessage.
 */
package com.garlerel.yxsmarteducationlibrary.main.message

import android.content.ContentValues
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garlerel.application.AppConfig
import com.garlerel.application.BaseActYx
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.baseframe.utils.DateUtil
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult
import com.garlerel.remoteservice.RequestHttp
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewMessageDataManager
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils
import org.litepal.crud.DataSupport

/**
 * 功能：
 *      一个应用（或“小悦助手”：其他单位和未知应用）的消息列表。打开即标为已读（本地和服务端）。
 */
class TaskAlarmActivity : BaseActYx() {

    /**
     * Set once in onCreate; a conversation without a module name falls back to HELPER, which
     * switches loading to the event-driven path.
     */
    private lateinit var moduleName: String
    private lateinit var adapter: TaskAlarmAdapter
    private lateinit var unMessageTxt: TextView
    private val dataManager by lazy { NewMessageDataManager(YxOaApplication.context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_task_alarm)
        val conversation = intent.getSerializableExtra(AppConfig.TASKALARM_ACT_CONVERSATION) as NewPushMessage
        moduleName = conversation.moduleName ?: HELPER
        initTitle(if (moduleName == HELPER) HELPER else CommonUtils.moduleMessageTitle(moduleName))
        unMessageTxt = findViewById<TextView>(R.id.unmessage_txt)!!
        val messageRv = findViewById<RecyclerView>(R.id.message_rv)!!
        messageRv.layoutManager = LinearLayoutManager(this)
        adapter = TaskAlarmAdapter(R.layout.item_task_alarm)
        // A null item at the tapped position ends the listener without opening anything.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            openMessage(adapter.getItem(position) ?: return@OnItemChildClickListener)
        })
        messageRv.adapter = adapter
        loadData()
    }

    private fun loadData() {
        if (moduleName == HELPER) {
            // Its result is not used here; the list is shown when the GET_OTHER_MESSAGE_FROM_DB
            // event reaches onEvent.
            dataManager.getOtherTenantIdMessage()
        } else {
            showMessages(dataManager.getMessageForModuleName(moduleName))
        }
    }

    private fun showMessages(list: List<NewPushMessage>) {
        adapter.setNewData(list)
        unMessageTxt.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        for (message in list) {
            val messageId = message.messageId
            // Only unread messages that have an id are marked, so showing the same list again
            // sends no second update for them.
            if (message.isRead || messageId == null) continue
            message.isRead = true
            val values = ContentValues()
            values.put("isRead", true)
            // Updates every local row with this messageId, so duplicates of one id all become read
            // together.
            DataSupport.updateAll(NewPushMessage::class.java, values, "messageId = ?", messageId.toString())
            // One request per newly read message. Only a success posts refresh_unread_count so
            // listeners recount, and a failure leaves the local read flag set.
            RequestHttp.updatePushMessageAccount(messageId.toString(), object : RequestStringCallback() {
                override fun onSuccess(req: RequestStringResult, id: Int) {
                    val bundle = Bundle()
                    bundle.putString("key_event", "refresh_unread_count")
                    MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle))
                }

                override fun onFailed(req: RequestStringResult, id: Int) {
                }
            })
        }
    }

    /**
     * clickAction 1 only brings the app to the front, so there is nothing to open from here;
     * otherwise the message opens like its notification does.
     */
    private fun openMessage(message: NewPushMessage) {
        if (message.clickAction == 1) return
        // Blessing messages are checked first, then the disk module, then any other module opens
        // its H5 page. For example, url base B, target 7 and extraJson {} give B7&extraJson={}. A
        // null intent from any branch means nothing starts.
        val intent = when {
            CommonUtils.isBlessing(message) -> CommonUtils.getShowBirthdayGreetSIntent(this, message, false, true)
            "YX_DISK_APP" == message.moduleName -> CommonUtils.startCloudPlateIntent(this)
            else -> CommonUtils.getH5Activity(this, message.moduleName,
                    CommonUtils.moduleMessageUrl(message.moduleName) + (message.target ?: "") + "&extraJson=" + message.extraJson,
                    message.tenantId.toString(), message.target, message.messageId.toString())
        } ?: return
        startActivity(intent)
    }

    override fun onEvent(event: MyEventBusUtil.MyEvent) {
        super.onEvent(event)
        val bundle = event.bundle
        when (bundle.getString("key_event")) {
            "GET_OTHER_MESSAGE_FROM_DB" -> if (moduleName == HELPER) {
                @Suppress("UNCHECKED_CAST")
                showMessages(bundle.getSerializable("DATA") as List<NewPushMessage>)
            }
            "new_message_detail" -> if (moduleName == HELPER || moduleName == bundle.getString("DATA")) loadData()
        }
    }

    /**
     * One element of inquireNewestMessageGroupByPluginAccount's datas (read with Gson): the newest
     * unread message of a module in the current school.
     */
    class MessageNetResult {
        var messageId: Long? = null
        var referenceId: String? = null
        var pluginCode: String? = null
        var pluginName: String? = null
        var title: String? = null
        var summary: String? = null
        var createDate: String? = null
        var unread: Int = 0
        var extraJson: String? = null
        var actionCode: String? = null
        var sourceName: String? = null
        var sourceImgUuid: String? = null
        var clickAction: Int? = null
        var pushMessageUuid: String? = null

        /**
         * Maps one server element into a local NewPushMessage: pluginName becomes the title, title
         * fills both text and content, and createDate is reused as updateDatetime.
         */
        fun toNewPushMessage() = NewPushMessage().also {
            it.messageId = messageId
            it.data1 = messageId?.toString()
            it.title = pluginName
            it.text = title
            it.content = title
            it.summary = summary
            it.moduleName = pluginCode
            it.target = referenceId
            it.createDate = DateUtil.strToDate(createDate, DateUtil.PATTERN_2)
            it.updateDatetime = it.createDate
            // Only 1 means unread here, so any other value, such as 0 or 2, becomes read.
            it.isRead = unread != 1
            // A tenant id that is not a number gives a null tenantId rather than an exception.
            it.tenantId = SharePreferencesManagers.getTenantId().toLongOrNull()
            it.accountId = SharePreferencesManagers.getCurrentAccountId()
            it.cloudId = SharePreferencesManagers.getCloudId()
            // data2 keeps the raw, possibly null, extraJson, while extraJson and pushMessageUuid
            // become empty strings when missing.
            it.data2 = extraJson
            it.extraJson = extraJson ?: ""
            it.actionCode = actionCode
            it.sourceName = sourceName
            it.sourceImgUuid = sourceImgUuid
            it.clickAction = clickAction
            it.pushMessageUuid = pushMessageUuid ?: ""
        }
    }

    companion object {
        /** The message tab's row for other schools' and unknown modules' messages. */
        const val HELPER = "小悦助手"
    }
}
