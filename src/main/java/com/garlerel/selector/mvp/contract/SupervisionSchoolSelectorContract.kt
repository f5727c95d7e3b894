/*
 * Defines the MVP contract for picking schools under a supervision. The Model fetches the school
 * list using a config string. The Presenter keeps selection state and takes its parameters from
 * the View's Intent. The View draws the list, the select-all label, the selected count and the
 * loading state.
 */
package com.garlerel.selector.mvp.contract

import android.content.Intent

import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean

import io.reactivex.Observable

interface SupervisionSchoolSelectorContract {
    interface Model {
        fun getSupervisionSchoolFromNet(config:String): Observable<YxResponse<List<SupervisionSchoolBean>>>
    }

    interface View : BaseView {
        fun loadDataSuccess(data:List<SupervisionSchoolBean>)
        fun loadDataFail()
        fun setTitleRightTxt(isSelectAll:Boolean)
        fun setSelectedNum(size:Int)
        fun showLoading(vi:Boolean)
        /**
         * Lets the presenter read its launch extras from the View.
         */
        fun getIntent():Intent
    }

    interface Presenter : BasePresenter<View> {
        fun loadDataFromNet()
        fun checkMax():Boolean
        fun updateView()
        fun onRightClick()
        fun getSelectData():List<SupervisionSchoolBean>
        fun setParams(intent: Intent)
    }
}
