/*
 * Short-lived screen opened from a push notification. It finds the message uuid in an intent
 * extra, or else in the launch Uri's query. It hands the uuid to the shared PushPresenter and is
 * called back through loadDataSuccess or loadDataFail. On success the presenter starts the target
 * screen and finishes this activity.
 */
package com.garlerel.push

import android.content.Intent
import com.garlerel.mvp.view.LoginActivity
import com.garlerel.application.YxOaApplication
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.transmission.util.JsonUtil
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.service.bean.InquiremsPushMessageDetailBean

class PushActivity : BaseMvpAct<PushContract.Presenter>(), PushContract.View {
    override fun getPresenter(): PushPresenter {
        return PushPresenter.instance
    }

    override fun initDataAndView() {
        initData()
    }

    private fun initData() {
        val intent = intent
        var messageUuid = intent.getStringExtra("pushMessageUuid")
        // Both sources are checked because the uuid can arrive either as an extra or as a query
        // parameter on the launch Uri.
        if (messageUuid.isNullOrEmpty()) {
            //extra中没有时从Uri参数中取
            messageUuid = intent.data?.getQueryParameter("pushMessageUuid")
        }
        if (messageUuid.isNullOrEmpty()) {
            //没有消息uuid时直接使用通道返回的extra
            presenter.intoPlugin(intent.getStringExtra("extra") ?: return loadDataFail())
        } else {
            presenter.getMessageEntity(messageUuid)
        }
    }

    override fun loadDataSuccess(data: InquiremsPushMessageDetailBean) {
        val extra = data.extra
        // The detail's extra is turned back into a JSON string because intoPlugin parses a string.
        // The !! throws if toJSON returns null.
        presenter.intoPlugin(JsonUtil.toJSON(extra)!!)
    }

    override fun loadDataFail() {
        // When the application's activity list is empty, LoginActivity is started first, so
        // finishing this screen does not leave the app with no screen at all.
        if (YxOaApplication.getInstance().activities.size == 0) {
            val intent = Intent(YxOaApplication.getInstance(), LoginActivity::class.java)
            YxOaApplication.getInstance().startActivity(intent)
        }
        finish()
    }

    override fun getLayout() = R.layout.activity_push

}
