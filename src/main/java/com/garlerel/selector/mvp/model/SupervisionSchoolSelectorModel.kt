/*
 * Builds the school-list request. The config JSON is parsed into a request bean, and its areaId
 * and supervisionId become request params. ServerApi.getData then returns an Observable whose
 * response is deserialized with the captured generic type.
 */
package com.garlerel.selector.mvp.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean
import com.garlerel.selector.mvp.bean.SupervisionSchoolFromNetRequestBean
import com.garlerel.selector.mvp.contract.SupervisionSchoolSelectorContract

import io.reactivex.Observable

class SupervisionSchoolSelectorModel : SupervisionSchoolSelectorContract.Model {
    override fun getSupervisionSchoolFromNet(config: String): Observable<YxResponse<List<SupervisionSchoolBean>>> {
        val params = HttpParams()
        // A config without these fields leaves the bean's values at whatever Gson assigns by
        // default, and those values are sent as they are.
        val requestBean = Gson().fromJson(config,SupervisionSchoolFromNetRequestBean::class.java)
        params.put("areaId",requestBean.areaId)
        params.put("supervisionId",requestBean.supervisionId)
        var url = RequestConfig.buildUrl("/v1.0/inquireSupervisionSchools.json")
        // The anonymous TypeToken subclass keeps the full generic type, including
        // List<SupervisionSchoolBean>, which a plain class literal would lose to erasure.
        val data = object : TypeToken<YxResponse<List<SupervisionSchoolBean>>>() {}
        return ServerApi.getData(data.type,url,params)
    }
}
