/*
 * Drives the school selector. start creates the model and a SchoolDataManager, reads config,
 * hasSelected and maxSelecteNum from the View's Intent, then loads. The fetched list passes
 * through format inside the Rx map, which marks schools already chosen in the stored NotifDb
 * record, and is then stored in dataManager and sent to the View. start must run first, since
 * setParams, loadDataFromNet and the selection methods dereference model or dataManager with !!.
 */
package com.garlerel.selector.mvp.presenter

import android.content.Intent

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.h5frame.organization.UnitSelectorResult
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.selector.mvp.SchoolDataManager
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean
import com.garlerel.selector.mvp.contract.SupervisionSchoolSelectorContract
import com.garlerel.selector.mvp.model.SupervisionSchoolSelectorModel
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifDb

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.litepal.crud.DataSupport

class SupervisionSchoolSelectorPresenter : RxPresenter<SupervisionSchoolSelectorContract.View>(), SupervisionSchoolSelectorContract.Presenter {
    private var model:SupervisionSchoolSelectorModel? = null
    private var dataManager:SchoolDataManager?= null
    /**
     * JSON request parameters from the "config" extra; loadDataFromNet fails with !! if it is
     * null.
     */
    private var config:String?= null
    /**
     * Only the value 1 makes format pre-select schools from the stored record; a missing extra
     * gives 0.
     */
    private var hasSelected:Int? = null

    override fun updateView() {
        mView!!.setTitleRightTxt(dataManager!!.isSelectAll())
        mView!!.setSelectedNum(dataManager!!.selectNum)
    }

    override fun checkMax(): Boolean {
        return dataManager!!.checkMax()
    }

    override fun onRightClick() {
        if(dataManager!!.isSelectAll()){
            dataManager!!.noSelectAll()
        }else{
            dataManager!!.selectAll()
        }
        // The full list is passed back so the View can redraw the changed select flags.
        mView.loadDataSuccess(dataManager!!.data)
        updateView()
    }

    override fun getSelectData():List<SupervisionSchoolBean> {
        return dataManager!!.getSelectData()
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }

    override fun start() {
        model = SupervisionSchoolSelectorModel()
        dataManager = SchoolDataManager()
        mView.showLoading(true)
        // setParams needs dataManager to exist already, and loadDataFromNet needs the config that
        // setParams sets, so these steps must stay in this order.
        setParams(mView.getIntent())
        loadDataFromNet()
    }

    override fun loadDataFromNet() {
        // format runs inside map, so the local database lookup happens before the list reaches the
        // observer.
        model!!.getSupervisionSchoolFromNet(config!!).map {
            format(it.datas)
        }.compose(RxUtils.io2main())
                .subscribe(object : Observer<List<SupervisionSchoolBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(t: List<SupervisionSchoolBean>) {
                        dataManager!!.data = t
                        mView.loadDataSuccess(dataManager!!.data)
                    }

                    // Any error, whether from the request or thrown inside format, reaches the
                    // View as loadDataFail.
                    override fun onError(e: Throwable) {
                        mView.loadDataFail()
                    }
                })
    }

    override fun setParams(intent: Intent){
        config = intent.getStringExtra("config")
        hasSelected = intent.getIntExtra("hasSelected",0)
        // A missing extra gives 0, which is passed on unchanged.
        val maxSelecteNum = intent.getIntExtra("maxSelecteNum", 0)
        dataManager!!.setMaxSelectNum(maxSelecteNum)
    }

    private fun format(datas: List<SupervisionSchoolBean>):List<SupervisionSchoolBean>{
        // Maps tenantId to name for each stored unit; only the keys are used for matching.
        var map:MutableMap<String,String> = mutableMapOf()
        // previously selected units are stored as JSON in the local NotifDb record
        if(null!=hasSelected&&1==hasSelected){
            val notifdbs = DataSupport.findFirst(NotifDb::class.java)
            // findFirst can return null when there is no record, and the safe call then leaves
            // data null, so the parsed list is null and the null check below skips it.
            val data = notifdbs?.getData()
            val gson = Gson()
            var selectedUnits : List<UnitSelectorResult.SelectedUnits>? = gson.fromJson(data, object : TypeToken<List<UnitSelectorResult.SelectedUnits>>() {

            }.type)
            if(selectedUnits!=null){
                selectedUnits.forEach { item ->
                    map.put(item.tenantId,item.name)
                }
            }
        }
        // Matching compares schoolId.toString() with tenantId. For example, with stored tenantIds
        // "12" and "30", the school with schoolId 12 gets select=true and the one with schoolId 7
        // gets false.
        if(map.size>0){
            datas.forEach { item->
                val schoolName = map.get(item.schoolId.toString())
                if ( null != schoolName ) {
                    item.select = true
                } else {
                    item.select = false
                }
            }
        }else{
            // With no stored units, every school starts unselected, overwriting any flag the bean
            // carried.
            datas.forEach { item ->
                item.select = false
            }
        }
        // The same list instance is returned, changed in place.
        return datas
    }
}
