/*
 * Declares the roles for adding or editing one student. The view exposes getters for the entered
 * name, class number, ID card and sex for a presenter to read when submitting. A temporary folder
 * id is fetched through the model and handed to the view by getTemporaryIdSuccess. The view also
 * hears of success, errors and loading.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract

import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import io.reactivex.Observable

interface EditStuInfoContract {
    interface View : BaseView {
        /**
         * 获取学生头像的id
         */
        fun getTemporaryIdSuccess(temporaryId: String)

        /**
         * 获取学生姓名
         */
        fun getStudentName(): String

        /**
         * 获取班级序号
         */
        fun getInClassNo(): String

        /**
         * 获取学生身份证
         */
        fun getStudentIdCard(): String

        /**
         * 获取学生性别
         */
        fun getStudentSex(): Int?

        /**
         * 提交的回调
         */
        fun submitSuccess()

        fun showInterimDialog()

        /**
         * loading开关
         */
        fun showLoading(show: Boolean)

        fun showError(desc: String)

        /**
         * updateView receives a whole bean, while the field getters return plain Strings except
         * sex, which is a nullable Int.
         */
        fun updateView(bean: ClassManagementDetailBean)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * 提交，添加或修改
         */
        fun submit()

        /**
         * 设置班级id
         */
        fun setClassId(classId: String)

        /**
         * 设置临时id
         */
        fun setTemporaryId(temporaryId: String)

        /**
         * 请求临时文件夹的id
         */
        fun getTemporaryId()

        /**
         * 设置数据
         */
        fun setData(classManagementDetailBean: ClassManagementDetailBean)
    }

    /**
     * inquireAddStuInfo takes the class id as a String beside the bean, while inquireSubmitStuInfo
     * takes the bean alone; getTemporaryId returns a list, so the caller must pick an element and
     * handle an empty list.
     */
    interface Model {
        /**
         * 获取临时文件夹id
         */
        fun getTemporaryId(): Observable<YxResponse<MutableList<String>>>

        /**
         * 添加学生信息
         */
        fun inquireAddStuInfo(bean: ClassManagementDetailBean, classId: String): Observable<YxResponse<Any>>

        /**
         * 提交学生信息
         */
        fun inquireSubmitStuInfo(bean: ClassManagementDetailBean): Observable<YxResponse<Any>>
    }
}
