/*
 * Validates the student form held by the view and either updates an existing student or adds a new
 * one to a class. start must run before submit or getTemporaryId, because both use the model it
 * creates. setData decides the mode: a bean with a studentId is edited in place, otherwise submit
 * builds a new bean and adds it under the classId set by setClassId. getTemporaryId and
 * setTemporaryId store the id that submit compares with the entered ID card to choose the student
 * number prefix.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.callback.YxResponse
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.EditStuInfoContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.EditStuInfoModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

public class EditStuInfoPresenter : RxPresenter<EditStuInfoContract.View>(), EditStuInfoContract.Presenter {
    private var model: EditStuInfoModel? = null
    private var bean: ClassManagementDetailBean? = null
    private var temporaryId:String?=null
    private var classId:String?=null

    override fun submit() {
        // Checks run in the order name, ID card, sex; only the first missing field is reported and
        // nothing is sent.
        if(StringUtils.isBlank(mView.getStudentName())){
            mView.showError("请输入学生姓名")
            return
        }
        if(StringUtils.isBlank(mView.getStudentIdCard())){
            mView.showError("请输入身份证号")
            return
        }
        if(mView.getStudentSex()==null){
            mView.showError("请选择性别")
            return
        }
        mView.showLoading(true)
       // Update mode overwrites the stored bean's fields with the form values; here the student
       // number is always G followed by the ID card.
       var observable = if(bean!=null && bean!!.studentId!=null){//更新
               bean!!.inClassNo=mView.getInClassNo()
               bean!!.gender=mView.getStudentSex().toString()
               bean!!.studentIDCard=mView.getStudentIdCard()
               bean!!.studentNumber="G"+mView.getStudentIdCard()
               bean!!.studentName=mView.getStudentName()
               model!!.inquireSubmitStuInfo(bean!!)
           }else{//新增
               this.bean= ClassManagementDetailBean()
               bean!!.inClassNo=mView.getInClassNo()
               bean!!.gender=mView.getStudentSex().toString()
               // Example: with temporaryId 123 and ID card 123 the number is T123; any other ID
               // card, or a blank temporaryId, gives G plus the ID card.
               if(StringUtils.isNotBlank(temporaryId) && mView.getStudentIdCard()==temporaryId){
                   bean!!.studentNumber="T"+mView.getStudentIdCard()
               }else{
                   bean!!.studentNumber="G"+mView.getStudentIdCard()
               }
               bean!!.studentIDCard=mView.getStudentIdCard()
               bean!!.studentName=mView.getStudentName()
               // A null classId is sent as an empty string.
               model!!.inquireAddStuInfo(bean!!,classId?:"")
           }
        observable.compose(RxUtils.io2main())
                .subscribe(object : Observer<YxResponse<Any>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(t: YxResponse<Any>) {
                        mView.submitSuccess()
                    }

                    override fun onError(e: Throwable) {
                        // Hides the loading state and shows the exception message, or an empty
                        // string when it has none.
                        mView.showLoading(false)
                        mView.showError(e.message?:"")
                    }

                })
    }

    override fun start() {
        model = EditStuInfoModel()
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }

    override fun getTemporaryId() {
        mView.showLoading(true)
        model!!.getTemporaryId()
                .compose(RxUtils.io2main())
                .map {
                    // Takes the first entry of datas; an empty list makes this throw, and RxJava
                    // routes that exception to onError.
                    return@map it.datas[0]
                }
                .subscribe(object : Observer<String> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(t: String) {
                        // Kept so a later submit can tell whether the entered ID card is this
                        // temporary id.
                        temporaryId = t
                        mView.getTemporaryIdSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.showLoading(false)
                        mView.showError(e.message?:"")
                    }

                })
    }

    override fun setData(classManagementDetailBean: ClassManagementDetailBean) {
        this.bean=classManagementDetailBean
    }

    override fun setTemporaryId(temporaryId: String) {
        this.temporaryId = temporaryId
    }

    override fun setClassId(classId: String) {
        this.classId = classId
    }
}
