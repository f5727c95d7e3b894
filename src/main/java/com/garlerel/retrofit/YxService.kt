/*
 * Declares the Retrofit endpoints that FsApi turns into apiService, each a suspend call whose
 * response body is decoded into the declared type. Relative paths resolve against the base URL,
 * but ChangeUrlIntercept rebuilds every request on the current server address. Every POST is
 * form-encoded. All but authPluginAccount send the session as the sessionUuid field;
 * authPluginAccount takes its fields from a map and two arrays.
 */
package com.garlerel.retrofit

import com.garlerel.retrofit.entity.AuthPluginAccountOutput
import com.garlerel.retrofit.entity.InquireAuthPluginAccountResult
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppListResult
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface YxService {
    /**
     * 下载更新包
     */
    @GET
    suspend fun download(@Url fileUrl: String): ResponseBody

    /**
     * 获取插件权限
     */
    @FormUrlEncoded
    @POST("store/api/v1.0/inquireAuthPluginAccount.json")
    suspend fun inquireAuthPluginAccount(@Field("pluginCode") pluginCode: String, @Field("sessionUuid") sessionUuid: String): List<InquireAuthPluginAccountResult>

    /**
     * 查询当前账号下，所有可用的入口插件列表（机构版）。包含模块仓库、V2.0--->平台插件列表。
     */
    @FormUrlEncoded
    @POST("store/api/v1.1/inquireProductUsableListAccount.json")
    suspend fun inquireProductUsableListAccount(@Field("sessionUuid") sessionUuid: String): List<AppListResult>

    /**
     * 获取登录用户详情（机构版）
     */
    @FormUrlEncoded
    @POST("store/api/v1.0/inquireCurrentEmployeeDetailByAccountIdTenant.json")
    suspend fun inquireCurrentEmployeeDetailByAccountIdTenant(@Field("sessionUuid") sessionUuid: String): List<EmployeeListResult>

    /**
     * 指定老师是管理员的应用列表。过滤掉了精品课的插件
     */
    @FormUrlEncoded
    @POST("store/api/v2.0/inquireClassifiedPluginListForTeacherAccount.json")
    suspend fun inquireClassifiedPluginListForTeacherAccount(@Field("sessionUuid") sessionUuid: String): List<ClassificationAppListResult>

    /**
     * 游客查询平台插件列表(机构版)
     */
    @FormUrlEncoded
    @POST("store/api/v2.0/inquirePlatformPluginListAnon.json")
    suspend fun inquirePlatformPluginListAnon(@Field("sessionUuid") sessionUuid: String): List<AppListResult>


    /**
     *     授权插件账号
     *     @param array  权限Hash的list，从账号登陆返回的json串数据中获取
     *     @param permission  权限CODE-list，从账号登陆返回的json串数据中获取
     *     @return AuthPluginAccountOutput
     */
    @FormUrlEncoded
    @POST("store/api/v1.0/authPluginAccount.json")
    suspend fun authPluginAccount(@FieldMap map: Map<String, String>, @Field("authHashPermissionList") array: Array<String>, @Field("authPermissionCodeList") permission: Array<String>): List<AuthPluginAccountOutput>


}
