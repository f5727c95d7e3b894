/*
 * Defines the MVP contract for the push flow. The View receives the detail or a failure, the
 * Presenter turns a message into a plugin launch, and the Model fetches message details from the
 * server. MessageUuid is the request parameter key.
 */
package com.garlerel.push

import android.content.Intent
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.yxsmarteducationlibrary.service.bean.InquiremsPushMessageDetailBean
import io.reactivex.Observable

class PushContract {
    interface Presenter : BasePresenter<View> {
        /**
         * 进入插件
         */
        fun intoPlugin(extra: String)

        fun getMessageEntity(messageUuid: String)
    }

    interface View : BaseView {
        fun loadDataSuccess(data: InquiremsPushMessageDetailBean)
        fun loadDataFail()
        fun getIntent(): Intent
    }

    interface Model {
        fun getPushMessageDetail(messageUuid: String): Observable<YxResponse<List<InquiremsPushMessageDetailBean>>>

        companion object {
            const val MessageUuid = "messageUuid"
        }
    }
}
