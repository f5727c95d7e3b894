/*
 * Loads the students of one class for a semester page by page, sorts each page by in-class number
 * and hands it to the view, and can delete a student. setData must run before start, because start
 * builds the model and at once calls initData, which reads the stored bean's classId and
 * semesterCode. All loads share the page counter: initData(true) resets it to 1, and each
 * delivered page advances it, so a later initData(false) fetches the next page. A successful
 * delete, or the family-deletion event, reloads from page 1.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementDetailContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.ClassManagementDetailModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.Collections
import java.util.Comparator

public class ClassManagementDetailPresenter : RxPresenter<ClassManagementDetailContract.View>(), ClassManagementDetailContract.Presenter {
    private var model: ClassManagementDetailModel? = null
    private var bean: ClassManagementBean? = null
    /**
     * Next page to request. It is 1 after a reset and rises by one for each delivered page, so a
     * first load fetches page 1 and leaves 2.
     */
    private var page = 1

    override fun initData(isFirst: Boolean) {
        mView.showLoading(true)
        if (isFirst) {
            page = 1
        }
        model!!.inquireClassManagementDetail(bean!!.classId!!, page, bean!!.semesterCode!!)
                .map(Function<YxResponse<List<ClassManagementDetailBean>>, List<ClassManagementDetailBean>> {
                    var list = it.datas
                    // Sorts this page's list in place before it reaches the view; each page is
                    // sorted on its own, not merged with earlier pages.
                    Collections.sort(list, ClassNumComparator())
                    return@Function list
                })
                .compose(RxUtils.io2main())
                .subscribe(object : Observer<List<ClassManagementDetailBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(t: List<ClassManagementDetailBean>) {
                        mView.getDataSuccess(t, isFirst)
                        // Advanced only on success, so a failed request leaves page unchanged and
                        // a retry asks for the same page.
                        page++
                    }

                    override fun onError(e: Throwable) {
                        mView.getDataFail(e)
                    }

                })
    }

    override fun deleteStu(bean: ClassManagementDetailBean?, yearSemester: String) {
        mView.showLoading(true)
        model!!.deleteStu(bean!!.studentId, yearSemester)
                .compose(RxUtils.io2main())
                .subscribe(object : Observer<YxResponse<Any>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(t: YxResponse<Any>) {
                        mView.deleteStuSuccess()
                        // Reloads from page 1 so the list no longer shows the removed student; the
                        // view receives isFirst = true.
                        initData(true)
                    }

                    override fun onError(e: Throwable) {
                        mView.getDataFail(e)
                    }
                })
    }

    override fun start() {
        model = ClassManagementDetailModel()
        initData(true)
    }

    override fun setData(bean: ClassManagementBean) {
        this.bean = bean
    }

    override fun getClassName(): String {
        return bean!!.class_name.toString()
    }

    override fun getClassId(): String {
        // Returns classId converted with toLong(), so the text is a whole number.
        return bean!!.classId!!.toLong().toString()
    }

    override fun getSemesterCode(): String {
        return bean!!.semesterCode!!.toInt().toString()
    }

    override fun getGradleName(): String {
        return bean!!.gradeName.toString()
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
        // Reacts only to the event whose bundle key_event equals event_delete_family_success; any
        // other event is ignored.
        if (myEvent!!.bundle.get("key_event") == "event_delete_family_success") {
            initData(true)
        }
    }

    // Orders by in-class number; a missing number or "0" sorts last
    class ClassNumComparator : Comparator<ClassManagementDetailBean> {
        override fun compare(o1: ClassManagementDetailBean?, o2: ClassManagementDetailBean?): Int {
            // A non-numeric number sorts last like a missing one. Two missing numbers compare
            // equal. Example: "3", null, "1" sorts to "1", "3", null.
            var num1 = if (o1!!.inClassNo == null || o1!!.inClassNo == "0") Long.MAX_VALUE else o1!!.inClassNo!!.toLongOrNull() ?: Long.MAX_VALUE
            var num2 = if (o2!!.inClassNo == null || o2!!.inClassNo == "0") Long.MAX_VALUE else o2!!.inClassNo!!.toLongOrNull() ?: Long.MAX_VALUE
            // Compares instead of subtracting, since num1 - num2 would overflow when one side is
            // Long.MAX_VALUE.
            return if (num1 < num2) -1 else if (num1 == num2) 0 else 1
        }
    }
}
