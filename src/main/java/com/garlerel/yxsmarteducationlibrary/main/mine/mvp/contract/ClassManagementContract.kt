package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract

import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import io.reactivex.Observable

interface ClassManagementContract {
    interface View : BaseView {
        /**
         * 获取数据成功
         * @param data 返回的结果
         */
        fun getDataSuccess(data: List<ClassManagementBean>)

        /**
         * 获取数据失败
         */
        fun getDataFail(e: Throwable)

        /**
         * loading开关
         */
        fun showLoading(show: Boolean)
    }

    /**
     * initData takes no arguments, so the presenter chooses the headTeacher value sent to the
     * model.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * 获取数据的方法
         */
        fun initData()
    }

    /**
     * headTeacher is 0 for a non-head teacher and 1 for a head teacher.
     */
    interface Model {
        /**
         * 班级管理查询  0=非班主任  1=班主任
         */
        fun inquireClassManagement(headTeacher:Int): Observable<YxResponse<List<ClassManagementBean>>>
    }
}
