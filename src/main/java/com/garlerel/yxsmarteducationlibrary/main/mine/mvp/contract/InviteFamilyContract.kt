/*
 * Declares the roles for inviting parents to a class: the presenter keeps the class id as a String
 * and requests the invite, and the view shows loading and receives the invite or an error.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract

import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.InviteBean
import io.reactivex.Observable

/**
 * 邀请家长
 */
interface InviteFamilyContract {
    interface View : BaseView {
        /**
         * 邀请
         */
        fun getInvite(): String

        /**
         * loading开关
         */
        fun showLoading(show: Boolean)

        /**
         * 获取邀请成功
         */
        fun inquireInviteSuccess(itemList: InviteBean)

        /**
         * 请求失败
         */
        fun onError(e: Throwable)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * 保存classId
         */
        fun setClassId(classId: String)

        /**
         * 请求邀请
         */
        fun inquireInvite()

        fun getSchoolName(): String
    }

    /**
     * The query takes the class id as a Long and returns a list, but the view's success callback
     * takes one InviteBean, so an element must be chosen and an empty list handled.
     */
    interface Model {
        /**
         *获取邀请
         * @param classId 班级ID
         */
       fun inquireInvite(classId: Long): Observable<YxResponse<List<InviteBean>>>
    }
}
