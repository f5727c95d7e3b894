/*
 * Stores one search-history entry as a LitePal row, since it extends DataSupport. The constructor
 * copies all nine arguments into nullable fields.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.search

import org.litepal.crud.DataSupport

class HistoryBean(type: Int, key: String,employeeId:String, tenantId: String,time: Long,fromTenantId: String,classId: String,familyId: String,accountId: String) : DataSupport() {

    var type :Int = 0
    var key : String?= null

    var employeeId :String ?= null
    var tenantId :String ?= null
    var time:Long ?= null
    var fromTenantId : String ?= null //本校

    var classId : String ?= null
    var familyId : String ?= null
    var accountId : String?= null


    /**
     * The declared defaults are placeholders. This block always overwrites them with the
     * constructor arguments.
     */
    init {
        this.type = type
        this.key = key
        this.employeeId = employeeId
        this.tenantId = tenantId
        this.time = time
        this.fromTenantId = fromTenantId
        this.classId = classId
        this.familyId = familyId
        this.accountId = accountId

    }
}
