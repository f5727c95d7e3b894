/*
 * Turns a push message into an activity launch. getMessageEntity first looks up a stored
 * NewPushMessage by uuid and uses its data2 as the extra JSON. Otherwise loadDataFromNet fetches
 * the detail, rebroadcasts it to the in-app message receiver and reports it to the view, whose
 * loadDataSuccess calls back into intoPlugin. intoPlugin parses the extra, picks a target screen,
 * starts it from the application context and finishes the view. A single lazily created instance
 * is shared, and it also serves as its own Model.
 */
package com.garlerel.push

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.pushsdk.entity.MessageEntity
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.transmission.util.JsonUtil
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab
import com.garlerel.yxsmarteducationlibrary.main.message.entity.ExtraEntity
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage
import com.garlerel.yxsmarteducationlibrary.service.bean.InquiremsPushMessageDetailBean
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.LazyThreadSafetyMode
import org.litepal.crud.DataSupport
import timber.log.Timber

class PushPresenter private constructor() : RxPresenter<PushContract.View>(), PushContract.Presenter, PushContract.Model {
    val tag = PushPresenter::class.java.name
    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }


    override fun getMessageEntity(messageUuid: String) {
        // The locally stored message is used before the network. A stored row whose data2 is null
        // falls back to loading the message from the network.
        val select = DataSupport.where("pushMessageUuid = ? ", messageUuid).findFirst(NewPushMessage::class.java)
        // No stored row for the uuid means the detail must come from the server.
        if (select == null) {
            loadDataFromNet(messageUuid)
        } else {
            select.data2?.let {
                intoPlugin(it)
            } ?: loadDataFromNet(messageUuid)
        }
    }

    /**
     * Target choice: clickAction 1 opens ActMainTab and clears the task. A blessing extra opens
     * the birthday greeting screen. The key "YX_DISK_APP" opens the native cloud disk. Anything
     * else opens an H5 page for the plugin key.
     */
    override fun intoPlugin(extra: String) {
        val extraEntity = JsonUtil.getObject(extra, ExtraEntity::class.java)
        val intent: Intent = if (extraEntity.clickAction == 1) {
            //打开APP首页
            Intent(YxOaApplication.getInstance(), ActMainTab::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        } else {
            if (CommonUtils.isBlessing(extra)) {
                //生日祝福
                CommonUtils.getShowBirthdayGreetSIntent(YxOaApplication.getInstance(), extra, false, true)
            } else {
                //如果是云盘，跳转到原生云盘
                if ("YX_DISK_APP" == extraEntity.messagePluginKey) {
                    CommonUtils.startCloudPlateIntent(YxOaApplication.getInstance())
                } else {
                    //打开H5页面，messageRefId为空时传空字符串
                    CommonUtils.getH5Activity(YxOaApplication.getInstance(),
                            extraEntity.messagePluginKey,
                            CommonUtils.moduleMessageUrl(extraEntity.messagePluginKey) +
                                    (extraEntity.messageRefId ?: "")+ "&extraJson=" + (extraEntity.extraJson ?: ""),
                            extraEntity.tenantId.toLong().toString(),
                            extraEntity.messageRefId, extraEntity.messageId.toLong().toString())
                }
            }
        }
        intent.let {
            // Assigning flags replaces any flags set above, which is why CLEAR_TASK is added again
            // for clickAction 1. NEW_TASK is needed because the activity is started from the
            // application context rather than from an activity.
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (extraEntity.clickAction == 1) it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // These extras tell the opened screen that it came from a push, which plugin key it
            // belongs to and which message id it is.
            it.putExtra("pushMessage", true)
            it.putExtra("package", extraEntity.messagePluginKey)
            it.putExtra("message_id", extraEntity.messageId)
            YxOaApplication.getInstance().startActivity(it)
            mView.finish()
        }

    }

    /**
     * Takes the first detail in the response. A null or empty datas throws inside map, and RxJava
     * routes that to onError, so the view's loadDataFail runs.
     */
    private fun loadDataFromNet(messageUuid: String) {
        getPushMessageDetail(messageUuid)
                .map {
                    it.datas!![0]
                }
                .compose(RxUtils.io2main())
                .subscribe(object : Observer<InquiremsPushMessageDetailBean> {
                    override fun onComplete() {

                    }


                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    // The broadcast goes only to this package and requires the app's
                    // RECEIVER_MESSAGE permission. Any exception while building or sending it is
                    // caught, so loadDataSuccess still runs.
                    override fun onNext(t: InquiremsPushMessageDetailBean) {
                        try {
                            val message = MessageEntity()
                            message.extras = t.extra
                            message.title = t.title
                            message.text = t.content
                            // 将消息序列化为json
                            var messageString = JSON.toJSONString(message)
                            Timber.e("messageString %s", messageString)
                            //发送广播给消息接收器
                            val intent = Intent("com.garlerel.push.messageReceiver")
                            intent.putExtra("pushMessage", messageString)
                            intent.`package` = YxOaApplication.context.packageName
                            YxOaApplication.context.sendBroadcast(intent, YxOaApplication.context.packageName + ".permission.RECEIVER_MESSAGE")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        mView.loadDataSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        Timber.e(Unit.toString())
                        mView.loadDataFail()
                    }
                })
    }

    override fun getPushMessageDetail(messageUuid: String): Observable<YxResponse<List<InquiremsPushMessageDetailBean>>> {
        val httpParams = HttpParams()
        //消息ID
        httpParams.put(PushContract.Model.MessageUuid, messageUuid)

        val url = RequestConfig.buildUrl("/v1.0/inquireMsPushMessageDetailGlobal.json",
                "MS", "")

        // The TypeToken keeps the generic YxResponse<List<...>> type that erasure would drop, so
        // ServerApi can deserialize the nested list.
        val type = object : TypeToken<YxResponse<List<InquiremsPushMessageDetailBean>>>() {
        }.type
        return ServerApi.getData(type, url, httpParams)
    }

    override fun start() {
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creation gives one presenter per process even under concurrent first
         * access. Combined with the private constructor, this is the only way to obtain an
         * instance.
         */
        val instance: PushPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PushPresenter() }
    }


}
