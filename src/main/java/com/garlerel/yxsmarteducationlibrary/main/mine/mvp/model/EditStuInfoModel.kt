/*
 * Sends student records to the server: it fetches a server-generated id list, updates an existing
 * student, and creates a student in a given class. Update and create send the same
 * ClassManagementDetailBean fields under the same parameter names. They differ in that update adds
 * studentId and create adds classId. Each method returns ServerApi.getData's Observable of the
 * parsed YxResponse.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.EditStuInfoContract
import io.reactivex.Observable

class EditStuInfoModel : EditStuInfoContract.Model {
    /**
     * 获取唯一id
     */
    override fun getTemporaryId(): Observable<YxResponse<MutableList<String>>> {
        val url = RequestConfig.buildUrl("/v2.0/generatesRandomID.json")
        // No parameters are set, but the empty HttpParams is still passed to getData.
        val params = HttpParams().apply { }
        val type = object : TypeToken<YxResponse<List<String>>>() {}.type
        return ServerApi.getData(type, url, params)
    }
    /**
     * 编辑学生信息提交
     */
    override fun inquireSubmitStuInfo(bean: ClassManagementDetailBean): Observable<YxResponse<Any>> {
        val url = RequestConfig.buildUrl("/v1.0/updateStudentTenant.json")
        val params = HttpParams().apply {
            put("fullName", bean.studentName)  // 学生姓名
            put("studentId", bean.studentId)  // 学生Id
            put("inClassNo", bean.inClassNo)  // 学号
            // A null gender is sent as genderEnum 3, and any non-null value passes through
            // unchanged.
            if(bean.gender == null){
                put("genderEnum", 3)  // 性别
            }else{
                put("genderEnum", bean.gender)  // 性别
            }
            // idType is always the fixed text 居民身份证 whatever the bean holds, so idNo is always
            // sent under that document type.
            put("idType", "居民身份证")  // 证件类型
            put("idNo", bean.studentIDCard)  // 证件号
            put("studentNumber", bean.studentNumber)  // 学籍号
        }
        val type = object : TypeToken<YxResponse<Any>>() {}.type
        return ServerApi.getData(type, url, params)
    }

    /**
     * 添加学生信息提交
     */
    override fun inquireAddStuInfo(bean: ClassManagementDetailBean, classId: String): Observable<YxResponse<Any>> {
        // No studentId is sent here. The new student is tied to the class given by classId, which
        // is a String here rather than the Long used by other requests.
        val url = RequestConfig.buildUrl("/v1.0/createMiddleStudentTenant.json")
        val params = HttpParams().apply {
            put("fullName", bean.studentName)  // 学生姓名
            put("inClassNo", bean.inClassNo)  // 学号
            if(bean.gender == null){
                put("genderEnum", 3)  // 性别
            }else{
                put("genderEnum", bean.gender)  // 性别
            }
            put("studentNumber", bean.studentNumber)  // 学籍号
            put("classId", classId)  // 班级Id
            put("idType", "居民身份证")  // 证件类型
            put("idNo", bean.studentIDCard)  // 证件号
        }
        val type = object : TypeToken<YxResponse<Any>>() {}.type
        return ServerApi.getData(type, url, params)
    }
}
