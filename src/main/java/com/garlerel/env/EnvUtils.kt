/*
 * Chooses the server environment from a stored ordinal, loads that environment's properties asset
 * to get serverAddressValue, and saves it before re-initializing the application's server address.
 * setEnv persists a choice and reloads at once, while getCurrEnv resolves an unset or invalid
 * value by package name. The display name and QR image follow getCurrEnv's result. Unknown package
 * names throw in both initSystemProperties and getCurrEnv.
 */
package com.garlerel.env

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.yxsmarteducation.R
import java.util.Properties

/**
 * 说明：环境管理
 */
object EnvUtils {
    // 嘉佳包名
    const val PACKAGE_JJ = "com.garlerel.yxteacher.jj"
    // 相城包名
    private val PACKAGE_REL = "com.garlerel.xiangchengjiaotou"
    private val tag = EnvUtils::class.java.name + "------>"

    /**
     * Reads the raw stored value rather than calling getCurrEnv, so an unset value on PACKAGE_REL
     * takes the UNKNOWN branch below.
     */
    fun initSystemProperties() {
        val env = SharePreferencesManagers.getCurrEnv()
        // Release keeps this default, as does PACKAGE_REL when nothing valid is stored.
        var propertiesName = "sys_release.properties" // 默认环境
        when (EnvEnum.valueOf(env)) {
            EnvEnum.ENV_RELEASE -> {
            }// 悦讯
            EnvEnum.ENV_TEST1 -> propertiesName = "sys_test.properties" // 测试内网
            EnvEnum.ENV_TEST2 -> propertiesName = "sys_test_waiwang.properties" // 测试外网
            EnvEnum.ENV_PRE -> propertiesName = "sys_pre.properties" // 待发布
            EnvEnum.ENV_DEVELOP -> propertiesName = "sys_dev.properties" // 开发
            // PACKAGE_JJ with nothing stored loads its own properties file, and every other
            // package name throws.
            EnvEnum.UNKNOWN -> when (YxOaApplication.getInstance().packageName) {
                PACKAGE_REL -> {
                }
                PACKAGE_JJ -> propertiesName = "sys_jj.properties"
                else -> throw RuntimeException(tag + "包名错误")
            }
        }
        val properties = Properties()
        // assets.open throws if the file is absent, and use closes the stream once load returns.
        YxOaApplication.getInstance().assets.open(propertiesName).use { properties.load(it) }
        // getProperty returns null when the key is missing, and that null is saved unchanged.
        val property = properties.getProperty("serverAddressValue")

        SharePreferencesManagers.setServerAddressValue(property)
        YxOaApplication.initServerAddress()
    }

    fun getEnvName(): String {
        // Goes through getCurrEnv, so an unset value on PACKAGE_REL shows the release name.
        return when (getCurrEnv()) {
            EnvEnum.ENV_RELEASE -> { // 悦讯
                "芗城教投"
            }
            EnvEnum.ENV_TEST1 -> { // 测试内网
                "智慧教育Test内"
            }
            EnvEnum.ENV_TEST2 -> { // 测试外网
                "智慧教育Test外"
            }
            EnvEnum.ENV_PRE -> { // 待发布
                "智慧教育Pre"
            }
            EnvEnum.ENV_DEVELOP -> { // 开发
                "智慧教育Dev"
            }
            // getCurrEnv returns UNKNOWN only for PACKAGE_JJ with no stored environment.
            EnvEnum.UNKNOWN -> {
                "未知"
            }
        }
    }

    fun setEnv(env: EnvEnum) {
        if (env == EnvEnum.UNKNOWN) {
            // Rejecting UNKNOWN keeps setEnv from storing an ordinal that resolves to no
            // environment.
            throw Exception(tag + "环境错误")
        }
        // Only the ordinal is saved, so reordering the EnvEnum entries changes what existing saved
        // values mean.
        SharePreferencesManagers.setCurrEnv(env.ordinal)
        initSystemProperties()
    }

    fun getCurrEnv(): EnvEnum {
        val env = EnvEnum.valueOf(SharePreferencesManagers.getCurrEnv())
        // PACKAGE_REL falls back to release here. PACKAGE_JJ stays UNKNOWN, as initSystemProperties
        // accepts it.
        if (env == EnvEnum.UNKNOWN) {
            when (YxOaApplication.getInstance().packageName) {
                PACKAGE_REL -> return EnvEnum.ENV_RELEASE
                PACKAGE_JJ -> return EnvEnum.UNKNOWN
                else -> throw RuntimeException(tag + "包名错误")
            }
        }
        return env
    }

    /**
     * 每个环境各自的二维码
     * @return 二维码图片id
     */
    fun getQrCode(): Int {
        // 默认正式环境
        var result = R.drawable.icon_er_wei_ma_release
        // Release and UNKNOWN keep the default release image.
        when (getCurrEnv()) {
            EnvEnum.ENV_RELEASE -> { // 悦讯
            }
            EnvEnum.ENV_TEST1 -> { // 测试内网
                result = R.drawable.icon_er_wei_ma_test1
            }
            EnvEnum.ENV_TEST2 -> { // 测试外网
                result = R.drawable.icon_er_wei_ma_test2
            }
            EnvEnum.ENV_PRE -> { // 待发布
                result = R.drawable.icon_er_wei_ma_pre
            }
            EnvEnum.ENV_DEVELOP -> { // 开发
                result = R.drawable.icon_er_wei_ma_develop
            }
            EnvEnum.UNKNOWN -> {
            }
        }
        return result
    }

    /**
     * 是否三方登录模式，当前固定不启用
     */
    val isTripleLoginMode: Boolean
        get() = false

}
