/*
 * Backs a third-party plugin authorization screen by fetching an app key's product permissions,
 * submitting granted permissions, and reading cached grants from the local database. Each call
 * launches in viewModelScope and publishes through postValue to LiveData the UI observes, with
 * network failures going to one shared error stream. Cached rows are keyed by appKey plus
 * SharePreferencesManagers.currentAccountId, and the cache lookup serves them for up to 30 days.
 */
package com.garlerel.h5frame.thirdparty.ui.authpermission

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.h5frame.thirdparty.ThirdPartyCache
import com.garlerel.retrofit.Api
import com.garlerel.retrofit.entity.AuthPluginAccountOutput
import com.garlerel.retrofit.entity.InquireAuthPluginAccountResult
import kotlinx.coroutines.launch
import org.litepal.crud.DataSupport

class AuthPermissionViewModel : ViewModel() {


    private val _authProductPermissionList = MutableLiveData<List<InquireAuthPluginAccountResult.AuthProductPermissionListDTO>>()
    private val _authPluginAccountOutput = MutableLiveData<AuthPluginAccountOutput>()
    private val _error = MutableLiveData<String>()
    private val _hashPermission = MutableLiveData<List<ThirdPartyCache>>()

    val authProductPermissionList: LiveData<List<InquireAuthPluginAccountResult.AuthProductPermissionListDTO>>
        get() = _authProductPermissionList

    fun inquireAuthPluginAccount(appKey: String) {
        viewModelScope.launch {
            try {
                val list = Api.inquireAuthPluginAccount(appKey)
                if (list.isNotEmpty()) {
                    // Only the first result's list is used; an empty response posts nothing, so
                    // observers keep whatever value they had.
                    _authProductPermissionList.postValue(list[0].authProductPermissionList)
                }
            } catch (e: Exception) {
                // Failures leave the permission list untouched and only post the message to the
                // error stream.
                _error.postValue("网络异常 请重试")
            }
        }
    }


    fun getAuthPluginAccountOutput(): LiveData<AuthPluginAccountOutput> = _authPluginAccountOutput

    fun authPluginAccount(appKey: String, data: List<ThirdPartyCache>) {
        viewModelScope.launch {
            try {
                val list = Api.authPluginAccount(appKey,data)
                if (list.isNotEmpty()){
                    // 将数据存入数据库中
                    if (DataSupport.where("appKey = ? and accountId =?",appKey, SharePreferencesManagers.currentAccountId.toString()).count(ThirdPartyCache::class.java) == 0){
                        DataSupport.saveAll(data)
                    }
                    _authPluginAccountOutput.postValue(list[0])
                }
            }catch (e:Exception){
                e.printStackTrace()
                // Posting null lets observers tell a failed submission from a success, which posts
                // list[0].
                _authPluginAccountOutput.postValue(null)
                _error.postValue("网络异常 请重试")
            }

        }
    }

    fun netWorkError(): LiveData<String> = _error

    fun hasPermission(): LiveData<List<ThirdPartyCache>> = _hashPermission

    /**
     * 查询本地已缓存的授权信息
     */
    fun findPermissionForDb(appKey: String){
        viewModelScope.launch {
            // 先判断三方 是否添加了
            val find = DataSupport.where("appKey = ?and accountId =?",appKey, SharePreferencesManagers.currentAccountId.toString())
                    .find(ThirdPartyCache::class.java)
            if (find.isNotEmpty()){
                val now = System.currentTimeMillis()
                // The first row's createDate decides the fate of every row for this appKey and
                // account.
                val createDate = find[0].createDate
                // 缓存有效期 30 天
                if (((now - createDate) <= 1000L * 60 * 60 * 24 * 30) && ((now - createDate) >=0)){
                    _hashPermission.postValue(find)
                }else{
                    // 删除过期的缓存数据
                    DataSupport.deleteAll(ThirdPartyCache::class.java,"appKey = ? and accountId =?",appKey, SharePreferencesManagers.currentAccountId.toString())
                    // Observers get null both here and when no rows exist, so null means no usable
                    // cached permission.
                    _hashPermission.postValue(null)
                }
            }else{
                _hashPermission.postValue(null)
            }
        }
    }

}
