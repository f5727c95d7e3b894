/*
 * Loads the family members linked to one student and removes a link on request, handing results to
 * the view. The host must call setBean before start, because start builds the model and then
 * immediately reads the bean's studentId. Both requests are sent to addSubscribe as soon as they
 * are subscribed. A successful removal triggers the same list request again, so the view receives
 * a refreshed list after its deleteSuccess callback. Failures from either request go to
 * getDataFail.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.FamilyManagementContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.FamilyManagementModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FamilyManagementPresenter : RxPresenter<FamilyManagementContract.View>(), FamilyManagementContract.Presenter {

    /**
     * Supplies the studentId for every list request; it stays null until setBean is called.
     */
    private var bean: ClassManagementDetailBean? = null
    private var model: FamilyManagementModel? = null

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }

    override fun start() {
        model = FamilyManagementModel()
        initData()
    }

    override fun setBean(bean: ClassManagementDetailBean) {
        this.bean = bean
    }

    override fun initData() {
        mView.showLoading(true)
        // The !! throws a NullPointerException if setBean was not called first.
        val studentId = bean!!.studentId
        model!!.inquireFamilyList(studentId)
                .compose(RxUtils.io2main())
                .map { t -> t.datas }
                .subscribe(object : Observer<List<FamilyInfoBean>>{
                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(t: List<FamilyInfoBean>) {
                        mView.getDataSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.getDataFail(e)
                    }

                    override fun onComplete() {
                    }

                })
    }

    override fun untied(familyId: Long) {
        mView.showLoading(true)
        // The id is passed as decimal text, so 42L is sent as "42".
        model!!.deleteStudentFamilyTenant(familyId.toString())
                .compose(RxUtils.io2main())
                .map { t -> t.datas }
                .subscribe(object :Observer<List<Any>>{
                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    // The returned list is ignored; any emitted value counts as success.
                    override fun onNext(t: List<Any>) {
                        mView.deleteSuccess()
                        // Reloading shows the loading state again and replaces the list without
                        // the removed member.
                        initData()
                    }

                    override fun onError(e: Throwable) {
                        mView.getDataFail(e)
                    }

                    override fun onComplete() {
                    }

                })
    }

}
