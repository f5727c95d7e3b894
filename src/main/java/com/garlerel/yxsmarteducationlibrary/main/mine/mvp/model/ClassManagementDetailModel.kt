/*
 * Wraps two class roster requests: listing a class's students for one academic year and semester,
 * and deleting students. Each method passes an endpoint path to RequestConfig.buildUrl, fills an
 * HttpParams, and returns the Observable from ServerApi.getData, which is typed by a Gson
 * TypeToken; they share no state.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementDetailContract
import io.reactivex.Observable

class ClassManagementDetailModel : ClassManagementDetailContract.Model {
    /**
     * 班级管理详情
     */
    override fun inquireClassManagementDetail(classId: Long, page: Int , yearSemester:Int): Observable<YxResponse<List<ClassManagementDetailBean>>> {
        val url = RequestConfig.buildUrl("/v2.0/inquireStudentListForClassIdTenant.json")
        val params = HttpParams().apply {
            // Page size is fixed at "999", sent as a string, so callers only choose which page to
            // request.
            put("pageSize", "999")
            put("pageIndex", page)
            put("classId", classId)
            // 学年学期
            put("yearSemester", yearSemester)
        }
        // The anonymous TypeToken subclass keeps the generic list argument, which a plain class
        // literal would lose.
        val type = object : TypeToken<YxResponse<List<ClassManagementDetailBean>>>() {}.type
        return ServerApi.getData(type, url, params)
    }

    /**
     * 删除成员
     */
    override fun deleteStu(studentIdList: String, yearSemester:String): Observable<YxResponse<Any>> {
        val url = RequestConfig.buildUrl("/v1.0/deleteStudentTenant.json")
        val params = HttpParams().apply {
            // Ids go as one string, so the caller joins several.
            put("studentIdList", studentIdList)
            // 学年学期
            put("yearSemester", yearSemester)
        }
        val type = object : TypeToken<YxResponse<Any>>() {}.type
        return ServerApi.getData(type, url, params)
    }
}
