/*
 * Drives the supervision selector. start creates the model and a DataManager, then loads at once
 * using the area id from setAreaId. The fetched SupervisionBean list is sorted by pinyin and
 * flattened by format into header and item rows, which become dataManager's data shown by the
 * View. allSelect toggles between selecting all and selecting none, then resends the list and
 * refreshes the title and count.
 */
package com.garlerel.selector.mvp.presenter

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.selector.mvp.DataManager
import com.garlerel.selector.mvp.SupervisionPinyinComparator
import com.garlerel.selector.mvp.bean.SelectorBean
import com.garlerel.selector.mvp.bean.SupervisionBean
import com.garlerel.selector.mvp.contract.SupervisionSelectorContract
import com.garlerel.selector.mvp.model.SupervisionSelectorModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.Collections

class SupervisionSelectorPresenter : RxPresenter<SupervisionSelectorContract.View>(), SupervisionSelectorContract.Presenter {
    private var model: SupervisionSelectorModel? = null
    private var dataManager: DataManager? = null
    /**
     * Must be set before start, because start loads immediately.
     */
    private var areaId: Long? = null
    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }

    override fun updateView() {
        mView!!.setTitleRightTxt(dataManager!!.isSelectAll())
        mView!!.setSelectedNum(dataManager!!.selectNum)
    }

    override fun allSelect() {
        if(dataManager!!.isSelectAll()){
            dataManager!!.noSelectAll()
        }else{
            dataManager!!.selectAll()
        }
        mView.loadDataSuccess(dataManager!!.data)
        updateView()
    }

    override fun getSelectData(): List<SelectorBean> {
        return dataManager!!.getSelectData()
    }

    override fun start() {
        model = SupervisionSelectorModel()
        dataManager = DataManager()
        mView.showLoading(true)
        loadDataFromNet()
    }

    override fun loadDataFromNet() {
        // Falls back to 0 when setAreaId was never called.
        model!!.getSupervisionFromNet(areaId ?: 0L).map {
            format(it.datas)
        }.compose(RxUtils.io2main())
                .subscribe(object : Observer<List<SelectorBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(t: List<SelectorBean>) {
                        dataManager!!.data = t
                        mView.loadDataSuccess(dataManager!!.data)
                    }

                    // Errors thrown inside format also arrive here.
                    override fun onError(e: Throwable) {
                        mView.loadDataFail()
                    }
                })
    }

    override fun setAreaId(areaId: Long) {
        this.areaId = areaId
    }

    /**
     * Collections.sort reorders the passed list in place before grouping.
     */
    private fun format(datas: List<SupervisionBean>):List<SelectorBean>{
        val dataList:MutableList<SelectorBean> = mutableListOf()
        //排序
        Collections.sort(datas, SupervisionPinyinComparator())
        var lastletter = ""
        var isfirst = 0
        // For example, sorted letters A, A, B give: header A, item A (first), item A (isEnd),
        // header B, item B (first, isEnd).
        for (i in datas.indices){
            // A new letter closes the previous group by marking its last row as isEnd, then adds a
            // type-2 header row for the new letter.
            if(lastletter!=datas[i].sortLetters){
                if (dataList.size > 0) {
                    dataList[dataList.size - 1].isEnd = true
                }
                dataList.add(SelectorBean(2,false,false, datas[i].sortLetters,false))
                lastletter = datas[i].sortLetters
                isfirst = 0
            }
            // isfirst is compared before the post-increment, so only the first item after each
            // header gets true.
            dataList.add(SelectorBean(1,0==isfirst++,false, datas[i].sortLetters,false,datas[i]))
        }
        if (dataList.size > 0) {
            // When datas is non-empty the last row is always a type-1 item, so this closes the
            // final group.
            if (dataList.last().type === 1) {
                dataList.last().isEnd = true
            }
        }
        return dataList
    }
}
