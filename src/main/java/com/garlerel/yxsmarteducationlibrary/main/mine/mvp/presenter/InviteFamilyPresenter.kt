/*
 * Fetches the invite record for one class and looks up the current school's name from locally
 * stored accounts. setClassId must be called before start, because start creates the model and
 * then requests with the class id. getSchoolName reads only the LitePal table and shared
 * preferences, with no network call.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.InviteBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.InviteFamilyContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.InviteFamilyModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.litepal.crud.DataSupport

class InviteFamilyPresenter : RxPresenter<InviteFamilyContract.View>(), InviteFamilyContract.Presenter {

    private var classId: String? = null
    private var model: InviteFamilyModel? = null

    override fun start() {
        model = InviteFamilyModel()
        inquireInvite()
    }

    override fun inquireInvite() {
        mView.showLoading(true)
        // Fails before any request if classId is unset (NullPointerException) or not numeric
        // (NumberFormatException).
        model!!.inquireInvite(classId!!.toLong())
                .compose(RxUtils.io2main())
                .map { t -> t.datas[0] }
                .subscribe(object : Observer<InviteBean>{
                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(t: InviteBean) {
                        mView.inquireInviteSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.onError(e)
                    }

                    override fun onComplete() {
                    }

                })

    }

    override fun setClassId(classId: String) {
        this.classId = classId
    }

    override fun getSchoolName(): String {
        // Reads every stored CompanyListAccountEntity row on the calling thread.
        val list = DataSupport.findAll(CompanyListAccountEntity::class.java)
        for (entity in list) {
            // The stored tenantId is turned into a Long and back into text before it is compared,
            // so the match depends on that normalized form equalling the preference value exactly.
            // The first matching row wins.
            if (entity.tenantId.toLong().toString() == SharePreferencesManagers.getTenantId()) {
                return entity.companyName
            }
        }
        // Returns an empty string when no stored account matches the current tenant.
        return ""
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }

}
