/*
 * Declares the roles for listing a student's bound parents and untying one. The model queries
 * parents by student id and deletes a family binding by family id. The view receives the list,
 * loading changes, a request to confirm an untie and a success notice.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract

import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean
import io.reactivex.Observable

interface FamilyManagementContract {
    interface View : BaseView {
        /**
         * 获取数据成功
         * @param data 返回的结果
         */
        fun getDataSuccess(data: List<FamilyInfoBean>)

        /**
         * 获取数据失败
         */
        fun getDataFail(e: Throwable)

        /**
         * loading开关
         */
        fun showLoading(show: Boolean)

        /**
         * 显示解绑dialog
         */
        fun showHintDialog(any: FamilyInfoBean)


        /**
         * 解绑成功
         */
        fun deleteSuccess()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * 获取数据的方法
         */
        fun initData()


        fun setBean(bean: ClassManagementDetailBean)

        /**
         * untied takes familyId as a Long, while the model's deleteStudentFamilyTenant takes a
         * String, so the id is converted between them.
         */
        fun untied(familyId:Long)
    }

    interface Model {
        /**
         * 家长信息查询
         */
        fun inquireFamilyList(stuId: String): Observable<YxResponse<List<FamilyInfoBean>>>

        /**
         * 家长解除绑订
         */
        fun deleteStudentFamilyTenant(familyId:String): Observable<YxResponse<List<Any>>>
    }
}
