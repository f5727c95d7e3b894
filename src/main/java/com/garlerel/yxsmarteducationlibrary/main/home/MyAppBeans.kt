/*
 * LitePal entity for an app entry tied to an account and tenant. Equality uses only accountid,
 * tenantId and appKey, so entries that differ only in cloudId or type count as equal.
 */
package com.garlerel.yxsmarteducationlibrary.main.home

import org.litepal.crud.DataSupport

class MyAppBeans : DataSupport() {

    var accountid: String? = null

    var tenantId: String? = null

    var appKey: String? = null

    var cloudId: String? = null

    var type: Int? = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        val that = other as MyAppBeans
        return accountid == that.accountid && tenantId == that.tenantId && appKey == that.appKey
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, with a multiplier of 31 and 0 for
        // null, so equal objects get equal hashes.
        var result = if (accountid != null) accountid!!.hashCode() else 0
        result = 31 * result + if (tenantId != null) tenantId!!.hashCode() else 0
        result = 31 * result + if (appKey != null) appKey!!.hashCode() else 0
        return result
    }
}
