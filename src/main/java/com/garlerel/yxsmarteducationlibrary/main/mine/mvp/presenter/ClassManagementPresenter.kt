/*
 * Loads the class list for the management screen and passes it to the view. start must be called
 * first, because it creates the model and triggers the only load, and initData dereferences that
 * model. Each load sends a fixed 1 to inquireClassManagement and forwards the response's datas
 * unchanged, while errors go to getDataFail.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.ClassManagementModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

public class ClassManagementPresenter : RxPresenter<ClassManagementContract.View>(), ClassManagementContract.Presenter {
    private var model: ClassManagementModel? = null

    override fun initData() {
        mView.showLoading(true)
        model!!.inquireClassManagement(1)
                .compose(RxUtils.io2main())
                .map(Function<YxResponse<List<ClassManagementBean>>, List<ClassManagementBean>> {
                    return@Function it.datas
                })
                .subscribe(object : Observer<List<ClassManagementBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(t: List<ClassManagementBean>) {
                        mView.getDataSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.getDataFail(e)
                    }
                })
    }

    override fun start() {
        model = ClassManagementModel()
        initData()
    }

    /**
     * No event triggers a reload here; the list refreshes only through initData.
     */
    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }

}
