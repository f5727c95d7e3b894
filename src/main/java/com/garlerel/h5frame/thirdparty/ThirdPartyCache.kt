/*
 * LitePal model for one cached authorization row. Every field starts as an empty string or 0, so a
 * new instance holds no nulls.
 */
package com.garlerel.h5frame.thirdparty

import org.litepal.crud.DataSupport

/**
 * 第三方插件授权缓存，每个权限一行
 */
class ThirdPartyCache : DataSupport() {
    var appKey: String = ""
    var code: String = ""
    /** "1" 已授权，"0" 未授权 */
    var hashPermission: String = ""
    var createDate: Long = 0
    var accountId: String = ""
}
