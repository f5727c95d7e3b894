/*
 * Lists a student's family members and deletes one member by id. Both methods build the endpoint
 * URL, put a single id into HttpParams, and return the Observable from ServerApi.getData, typed by
 * a Gson TypeToken. They share no state.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.FamilyManagementContract
import io.reactivex.Observable

class FamilyManagementModel : FamilyManagementContract.Model {
    /**
     * 家庭列表
     */
    override fun inquireFamilyList(stuId: String): Observable<YxResponse<List<FamilyInfoBean>>> {
        val url = RequestConfig.buildUrl("/v1.0/inquireStudentFamilyTenantList.json")
        val params = HttpParams().apply {
            // The argument is named stuId but is sent under the key studentId.
            put("studentId", stuId)
        }
        val type = object : TypeToken<YxResponse<List<FamilyInfoBean>>>() {}.type
        return ServerApi.getData(type, url, params)
    }
    /**
     * 删除成员
     */
    override fun deleteStudentFamilyTenant(familyId: String): Observable<YxResponse<List<Any>>> {
        val url = RequestConfig.buildUrl("/v1.0/deleteStudentFamilyTenant.json")
        val params = HttpParams().apply {
            put("familyId", familyId)
        }
        // The delete reply is parsed as a list of untyped items, while the class member delete
        // uses YxResponse<Any>.
        val type = object : TypeToken<YxResponse<List<Any>>>() {}.type
        return ServerApi.getData(type, url, params)
    }
}
