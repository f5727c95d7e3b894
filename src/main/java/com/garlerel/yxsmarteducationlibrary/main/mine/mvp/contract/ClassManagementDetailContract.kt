/*
 * Declares the view, presenter and model roles for one class's student list. The model queries
 * students by class id, offset and semester, and deletes students for a semester. The presenter
 * exposes the class id, names and semester code. The view receives the list with a deleteClass
 * flag, loading changes, a delete success and a per-student dialog request.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract

import android.content.Context
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import io.reactivex.Observable

/**
 * 班级管理详情Contract
 */
interface ClassManagementDetailContract {
    interface View : BaseView {
        /**
         * 获取数据成功
         * @param data 返回的结果
         */
        fun getDataSuccess(data: List<ClassManagementDetailBean>,deleteClass:Boolean)

        /**
         * 获取数据失败
         */
        fun getDataFail(e: Throwable)

        /**
         * loading开关
         */
        fun showLoading(show: Boolean)

        fun showClassManagementDialog(context: Context, bean: ClassManagementDetailBean?)


        fun deleteStuSuccess()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * 获取数据的方法
         */
        fun initData(showLoading: Boolean)

        fun getClassId():String

        fun getGradleName():String
        fun getClassName():String
        /**
         * deleteStu takes a nullable bean, so implementations must handle a null student.
         */
        fun deleteStu(data: ClassManagementDetailBean?,history:String)

        fun setData(item: ClassManagementBean)

        /**
         * 获取当前学期
         * 0：第一学期  1：第二学期
         */
        fun getSemesterCode():String
    }

    /**
     * The detail query takes classId as a Long and yearSemester as an Int, while deleteStu takes
     * yearSemester as a String, so callers convert between these types.
     */
    interface Model {
        /**
         * 班级管理详情查询
         */
        fun inquireClassManagementDetail(classId:Long,offset:Int,yearSemester:Int): Observable<YxResponse<List<ClassManagementDetailBean>>>

        fun deleteStu(studentIdList:String,yearSemester:String):Observable<YxResponse<Any>>
    }
}
