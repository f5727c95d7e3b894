/*
 * Holds appKey constants for recognising specific plugins, plus a SUCCESS literal.
 */
package com.garlerel.home.utils

object PluginUtils {
    /**
     * 校园请假插件的appKey
     */
    const val LEAVE_APPKEY = "YX_XC_LEAVE-TEACHER_APP"
    const val SUCCESS = "SUCCESS"
    const val KHYS_APPKEY = "YX_AFTERCLASSDELAY-SCHOOL_APP"

    /**
     * 外卖-预约吃饭插件
     */
    const val YYC_APPKEY = "YX_ORDERFOOD-SCHOOL_APP"

}
