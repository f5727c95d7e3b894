/*
 * Requests the account's class list in one call, filtered by a headTeacher value from the caller,
 * and returns ServerApi.getData's Observable, which is parsed through a Gson TypeToken into a list
 * of ClassManagementBean.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementContract
import io.reactivex.Observable

class ClassManagementModel : ClassManagementContract.Model {
    /**
     * 班级管理
     */
    override fun inquireClassManagement(headTeacher: Int): Observable<YxResponse<List<ClassManagementBean>>> {
        val url = RequestConfig.buildUrl("/v1.0/inquireEmContactsCurrentSchedulingClassListListAccount.json")
        val params = HttpParams().apply {
            // Page "1" with size "10000" asks for the whole list in a single request, so callers
            // cannot page.
            put("pageSize", "10000")
            put("pageIndex", "1")
            put("headTeacher", headTeacher)
        }
        val type = object : TypeToken<YxResponse<List<ClassManagementBean>>>() {}.type
        return ServerApi.getData(type, url, params)
    }
}
