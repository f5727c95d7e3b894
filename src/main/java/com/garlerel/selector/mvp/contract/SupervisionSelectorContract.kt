/*
 * Defines the MVP contract for picking supervisions within one area. The Model returns raw
 * SupervisionBean items, but the View receives a flattened SelectorBean list. The area id is
 * pushed into the Presenter through setAreaId instead of being read from an Intent.
 */
package com.garlerel.selector.mvp.contract

import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.selector.mvp.bean.SelectorBean
import com.garlerel.selector.mvp.bean.SupervisionBean

import io.reactivex.Observable

interface SupervisionSelectorContract {
    interface Model {
        fun getSupervisionFromNet(areaId:Long): Observable<YxResponse<List<SupervisionBean>>>
    }

    interface View : BaseView {
        fun loadDataSuccess(data:List<SelectorBean>)
        fun loadDataFail()
        fun setTitleRightTxt(isSelectAll:Boolean)
        fun setSelectedNum(size:Int)
        fun showLoading(vi:Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun loadDataFromNet()
        fun updateView()
        fun allSelect()
        fun getSelectData():List<SelectorBean>
        fun setAreaId(areaId:Long)
    }
}
