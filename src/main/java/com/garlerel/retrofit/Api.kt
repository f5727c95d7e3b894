/*
 * Builds one Retrofit client for YxService when the object is first used, then offers suspend
 * wrappers that switch to the IO dispatcher and pass the stored session uuid with each request.
 * Every wrapper goes through the shared apiService, so requests pass through ChangeUrlIntercept,
 * then logging, and responses come back through YxGsonConverterFactory as typed lists. Callers
 * need no setup order beyond a server IP and session uuid being available when called.
 */
package com.garlerel.retrofit

import android.util.ArrayMap
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.h5frame.thirdparty.ThirdPartyCache
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.retrofit.converter.YxGsonConverterFactory
import com.garlerel.retrofit.entity.AuthPluginAccountOutput
import com.garlerel.retrofit.entity.InquireAuthPluginAccountResult
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppListResult
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import timber.log.Timber
import java.util.concurrent.TimeUnit

object Api {
    /**
     * Counted in minutes and applied only to the connect timeout, so read and write timeouts stay
     * at OkHttp's defaults.
     */
    private const val TIME_OUT = 4

    private val apiService: YxService

    private fun getServerHost(): String {
        return RequestConfig.getServerIP()
    }

    /**
     * Runs once, on first access to Api, so the base URL from getServerHost is read a single time
     * and kept for the object's life.
     */
    init {
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
            Timber.e(it)
        })
        logging.level = HttpLoggingInterceptor.Level.BODY
        // Interceptors run in the order added, so the logger sees each request after
        // ChangeUrlIntercept has handled it.
        val client = OkHttpClient.Builder()
            .addInterceptor(ChangeUrlIntercept())
            .addInterceptor(logging)
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.MINUTES)
            .build()
        apiService = Retrofit.Builder()
            .baseUrl(getServerHost())
            .client(client)
            .addConverterFactory(YxGsonConverterFactory.create())
            .build()
            .create(YxService::class.java)
    }

    suspend fun inquireCurrentEmployeeDetailByAccountIdTenant(): List<EmployeeListResult> = withContext(Dispatchers.IO) {
        return@withContext apiService.inquireCurrentEmployeeDetailByAccountIdTenant(SharePreferencesManagers.getSessionUuid())
    }

    suspend fun inquireAuthPluginAccount(pluginCode: String): List<InquireAuthPluginAccountResult> = withContext(Dispatchers.IO) {
        return@withContext apiService.inquireAuthPluginAccount(pluginCode, SharePreferencesManagers.getSessionUuid())
    }

    suspend fun authPluginAccount(pluginCode: String, entity: List<ThirdPartyCache>): List<AuthPluginAccountOutput> = withContext(Dispatchers.IO) {
        // Sent as a map, alongside the two arrays passed as separate arguments.
        val params = ArrayMap<String,String>()
        params["pluginCode"] = pluginCode
        params["sessionUuid"] = SharePreferencesManagers.getSessionUuid()
        // The arrays are parallel: slot i holds the values of entity i. For entities (code "a",
        // hash "h1") and (code "b", hash "h2"), authPluginName is ["a","b"] and authPluginCode is
        // ["h1","h2"]. An empty list yields two empty arrays.
        val authPluginName = Array(entity.size) { "" }
        val authPluginCode = Array(entity.size) { "" }
        var index = 0
        entity.forEach {
            authPluginName[index] = it.code
            authPluginCode[index] = it.hashPermission
            index ++
        }
        // The service takes the hash permissions first, then the codes.
        return@withContext apiService.authPluginAccount(params, authPluginCode, authPluginName)
    }

    suspend fun inquireClassifiedPluginListForTeacherAccount(): List<ClassificationAppListResult> = withContext(Dispatchers.IO) {
        // Logs the name of the IO worker thread the call runs on.
        Timber.e(Thread.currentThread().name)
        return@withContext apiService.inquireClassifiedPluginListForTeacherAccount(SharePreferencesManagers.getSessionUuid())
    }

    suspend fun inquireProductUsableListAccount(): List<AppListResult> = withContext(Dispatchers.IO) {
        return@withContext apiService.inquireProductUsableListAccount(SharePreferencesManagers.getSessionUuid())
    }

    suspend fun inquirePlatformPluginListAnon(): List<AppListResult> = withContext(Dispatchers.IO) {
        Timber.e(Thread.currentThread().name)
        return@withContext Api.apiService.inquirePlatformPluginListAnon(SharePreferencesManagers.getSessionUuid())
    }
}
