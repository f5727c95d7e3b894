/*
 * Shows one employee's course schedule in a RecyclerView. onCreate runs initView and then
 * initData, and initData needs mRecy to be set already. initData installs an empty
 * CurriculumAdapter and sends the schedule request on an IO thread. It keeps only the first
 * CurriculumResult of the response and passes it, on the main thread, to getDataSuccess, which
 * adds a title row and replaces the adapter's data. Each request subscription is handed to
 * addDisposable, and dispose is called in onDestroy.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.BaseActYx
import com.garlerel.application.YxOaApplication
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducation.R

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type

class ActCurriculumSchedule : BaseActYx() {
    /**
     * Set in initView. initData and getDataSuccess use it with !!, so initView must run first.
     */
    private var mRecy: RecyclerView? = null
    /**
     * Created in initData with an empty list; getDataSuccess later replaces its contents.
     */
    private var mAdapter: CurriculumAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_curriculum)
        initView()
        initData()
    }

    fun initView() {
        mRecy = findViewById(R.id.recy)
        mRecy!!.layoutManager = LinearLayoutManager(this)
        mRecy!!.setHasFixedSize(true)
        mRecy!!.setMotionEventSplittingEnabled(false)
        initTitle()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy. The request subscriptions were passed to addDisposable in
        // onSubscribe.
        dispose()
    }

    private fun initTitle() {
        val titleView = findViewById<CommonTitleView>(R.id.common_title_view)!!
        titleView.setTiteText("课程详情")
        titleView.setLfetRight(true, false)
        titleView.setTitleLeftBg(R.drawable.icon_left_arrow)
        // A right icon is shown, but onRightClick is empty, so only the left arrow acts, and it
        // closes the screen.
        titleView.setTitleRightBg(R.drawable.icon_add)
        titleView.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onCenterClick() {}
            override fun onRightClick() {}
        })
    }

    fun initData() {
        val data: MutableList<CurriculumBean> = ArrayList()
        mAdapter = CurriculumAdapter(data)
        mRecy!!.adapter = mAdapter
        // getStringExtra returns null for a missing extra. A null or empty tenantId picks the
        // endpoint below.
        val employeeId = intent.getStringExtra("employeeId")
        val tenantId = intent.getStringExtra("tenantId")
        val params = HttpParams()
        params.put("employeeId", employeeId)
        // The anonymous TypeToken subclass keeps the full generic type
        // YxResponse<List<CurriculumResult>>, so Gson can parse the nested list despite type
        // erasure.
        val type: Type = object : TypeToken<YxResponse<List<CurriculumResult>>?>() {}.type
        // Without a tenant the tenant endpoint is used, otherwise the global one with the tenant id
        if (tenantId == null || tenantId.isEmpty()) {
            // The map step keeps only datas[0]. An exception from the request or from map reaches
            // onError, which shows its message as a toast.
            ServerApi.getData<List<CurriculumResult>>(type, RequestConfig.buildUrl("/v2.0/inquireEmployeeCourseScheduleListTenant.json"), params)
                    .subscribeOn(Schedulers.io())
                    .map<CurriculumResult> { objectYxResponse -> objectYxResponse.datas[0] }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<CurriculumResult> {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(curriculumResult: CurriculumResult) {
                            getDataSuccess(curriculumResult)
                        }

                        override fun onError(e: Throwable) {
                            ToastUtil.showShort(YxOaApplication.context, e.message)
                        }

                        override fun onComplete() {}
                    })
        } else {
            // tenantId is sent only to the global endpoint. The chain after it is the same as the
            // one above.
            params.put("tenantId", tenantId)
            ServerApi.getData<List<CurriculumResult>>(type, RequestConfig.buildUrl("/v2.0/inquireEmployeeCourseScheduleListGlobal.json"), params)
                    .subscribeOn(Schedulers.io())
                    .map<CurriculumResult> { objectYxResponse -> objectYxResponse.datas[0] }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<CurriculumResult> {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(curriculumResult: CurriculumResult) {
                            getDataSuccess(curriculumResult)
                        }

                        override fun onError(e: Throwable) {
                            ToastUtil.showShort(YxOaApplication.context, e.message)
                        }

                        override fun onComplete() {}
                    })
        }
    }

    /**
     * Builds a title row from the result's name, date and dayOfWeek, inserts it at index 0 of the
     * result's own course list, and hands that same list to the adapter. For example, three
     * courses become four rows, with the title first. The first row is drawn as a title only if
     * name is non-empty, because getItemType recomputes type from name.
     */
    fun getDataSuccess(curriculumResult: CurriculumResult) {
        val titleBean = CurriculumBean()
        titleBean.name = curriculumResult.name
        titleBean.date = curriculumResult.date
        titleBean.dayOfWeek = curriculumResult.dayOfWeek
        titleBean.type = CurriculumBean.TITLE
        val data1 = curriculumResult.courseScheduleDtoList
        data1!!.add(0, titleBean)
        mAdapter!!.setNewData(curriculumResult.courseScheduleDtoList)
    }
}
