/*
 * Persists small settings in one private SharedPreferences file and exposes each key through
 * getter and setter functions or delegated properties. Every read goes through get, which returns
 * the stored value or the given default. Every write goes through put, which picks the typed
 * editor call from the value's runtime type. Pref routes a property through that same pair, so a
 * property and a function on one key see the same data.
 */
package com.garlerel.application

import android.content.Context
import android.content.SharedPreferences
import org.litepal.LitePalApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 本地保存的会话、租户、账号、环境和时间等设置
 */
object SharePreferencesManagers {

    /**
     * Every string getter here returns this for a key that was never written or has been removed.
     */
    val DEFAULT_STR = ""

    /**
     * This is a getter, not a stored field: each access asks LitePal's context for the file named
     * "yxteacher", and Android hands back its cached instance.
     */
    private val sp: SharedPreferences
        get() = LitePalApplication.getContext().getSharedPreferences("yxteacher", Context.MODE_PRIVATE)

    /**
     * Stored values come back untyped and are only cast. Each key must always be written as the
     * type its getter reads, or a ClassCastException surfaces where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> get(key: String, def: T): T = (sp.all[key] ?: def) as T

    /**
     * The outer apply is Kotlin's scope function, and the trailing one is Editor.apply, which
     * updates memory at once and writes to disk in the background. A null falls through to
     * putString, which removes the key, so setSessionUuid(null) makes getSessionUuid() return
     * DEFAULT_STR again.
     */
    private fun put(key: String, value: Any?) = sp.edit().apply {
        when (value) {
            is Long -> putLong(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            else -> putString(key, value as String?)
        }
    }.apply()

    private class Pref<T>(private val key: String, private val def: T) : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = get(key, def)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = put(key, value)
    }

    // Kotlin callers read some values both as getX() and as properties: the functions keep the JVM
    // getter names, the properties get other ones.
    fun getSessionUuid(): String = get("session_uuid", DEFAULT_STR)
    fun setSessionUuid(value: String?) = put("session_uuid", value)
    @get:JvmName("sessionUuidValue") val sessionUuid get() = getSessionUuid()

    fun getCurrentAccountId(): Long = get("currentAccountId", 0L)
    fun setCurrentAccountId(value: Long) = put("currentAccountId", value)
    @get:JvmName("currentAccountIdValue") val currentAccountId get() = getCurrentAccountId()

    fun getCloudId(): String = get("cloudId", DEFAULT_STR)
    fun setCloudId(value: String?) = put("cloudId", value)
    @get:JvmName("cloudIdValue") val cloudId get() = getCloudId()

    val upgradeTime: String get() = get("upgradeTime", DEFAULT_STR)
    fun setUpgradeTime(value: String) = put("upgradeTime", value)

    fun getTenantId(): String = get("tenantId", DEFAULT_STR)
    fun setTenantId(value: String) = put("tenantId", value)
    fun getTenantName(): String = get("tenantName", DEFAULT_STR)
    fun setTenantName(value: String?) = put("tenantName", value)
    fun setTenantType(value: String) = put("tenantType", value)
    fun setUserId(value: String) = put("userId", value)
    var currentEmployeeId: Long by Pref("currentEmployeeId", 0L)

    fun setAppPluginUpdateTime(value: Long) = put("appPluginUpdateTime", value)
    fun getCurrentTime(): Long = get("currentTime", 0L)
    fun setCurrentTime(value: Long) = put("currentTime", value)

    /**
     * The default is null, so an environment that was never set reads as null instead of a number.
     */
    fun getCurrEnv(): Int? = get("currEnv", null)
    fun setCurrEnv(value: Int) = put("currEnv", value)
    fun getServerAddressValue(): String = get("serverAddressValue", DEFAULT_STR)
    fun setServerAddressValue(value: String?) = put("serverAddressValue", value)
    fun getServiceApi(): String = get("serviceApi", DEFAULT_STR)
    fun setServiceApi(value: String?) = put("serviceApi", value)

    var currentVersionName: String by Pref("currentVersionName", DEFAULT_STR)
    var buildCode: Int by Pref("buildCode", 0)
    var preLoginAccount: String by Pref("preLoginAccount", DEFAULT_STR)
    fun getPrivacyFlag(): Boolean = get("privacyFlag", false)
    fun setPrivacyFlag(value: Boolean) = put("privacyFlag", value)
    val isAutoStartSetting: Boolean by Pref("isAutoStartSetting", false)

    var punchCardTime: String by Pref("punchCardTime", DEFAULT_STR)
    var sendSmsTime: Long by Pref("sendSmsTime", 0L)
    // The parent picker's selection: written before the picker opens, read back when it returns.
    var selectBeanList: String by Pref("selectBeanList", DEFAULT_STR)
    val selectorPatentList get() = selectBeanList
    fun setHasFullGetEmployee(value: Boolean) = put("hasFullGetEmployee", value)
    fun setMailListUpdateTime(value: String) = put("mailListUpdateTime", value)
    fun setLastLocation(value: String) = put("lastLocation", value)

    /**
     * Clearing app data drops the cached sync marks; session, account, environment and privacy stay.
     */
    fun sharePreferencesReset() = sp.edit().apply {
        // Keys are removed by their literal names, so a key renamed in its setter must be renamed
        // here as well. After the reset, the getters return their defaults; for example,
        // getCurrentTime() gives 0.
        listOf("appPluginUpdateTime", "currentTime", "hasFullGetEmployee", "mailListUpdateTime", "punchCardTime",
                "selectBeanList", "upgradeTime", "lastLocation").forEach { remove(it) }
    }.apply()
}
