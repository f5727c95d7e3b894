/*
 * Requests the supervisions of one area and returns ServerApi's Observable, typed through a
 * TypeToken so the generic list survives erasure.
 */
package com.garlerel.selector.mvp.model

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.selector.mvp.bean.SupervisionBean
import com.garlerel.selector.mvp.contract.SupervisionSelectorContract

import io.reactivex.Observable

class SupervisionSelectorModel : SupervisionSelectorContract.Model {
    override fun getSupervisionFromNet(areaId: Long): Observable<YxResponse<List<SupervisionBean>>> {
        // No area param is put here because the area id already travels in the URL.
        val params = HttpParams()
        // areaId goes into the query string; ServerApi adds the stored sessionUuid to the params.
        var url = RequestConfig.buildUrl("/v1.0/inquireSupervisionsForAreaId.json?areaId="+areaId)
        val data = object : TypeToken<YxResponse<List<SupervisionBean>>>() {}
        return ServerApi.getData(data.type,url,params)
    }
}
