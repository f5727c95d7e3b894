/*
 * Carries one row of the search list and reports its row kind to SearchAdapter through
 * getItemType. The constructor copies each argument into a nullable field. headuuid is stored as
 * head and is the only argument declared nullable.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.search

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchResultBean(type: Int, headuuid: String?, name: String, position: String, employeeId: String, schoolId: String, classId: String, familyId: String, companyName: String, searchName: String,accountId:String) : MultiItemEntity {

    /**
     * itemType
     */
    var type: Int = 0

    var employeeId: String? = null
    var head: String? = null
    var name: String? = null
    var searchName:String ? = null
    var position: String? = null
    var schoolId: String? = null
    var classId: String? = null
    var familyId: String? = null
    var accountId:String ? = null
    var companyName: String? = null

    init {

        this.type = type
        this.employeeId = employeeId
        this.head = headuuid
        this.name = name
        this.position = position
        this.schoolId = schoolId
        this.classId = classId
        this.familyId = familyId
        this.companyName = companyName
        this.searchName = searchName
        this.accountId = accountId
    }

    /**
     * Returns the type given at construction. SearchAdapter registers layouts only for BODY,
     * HISTORY and HISTORY_TITLE.
     */
    override fun getItemType(): Int {
        return type
    }

    /**
     * searchName and accountId are left out of this text.
     */
    override fun toString(): String {
        return "SearchResultBean(type=$type, employeeId=$employeeId, head=$head, name=$name, position=$position, schoolId=$schoolId, classId=$classId, familyId=$familyId, companyName=$companyName)"
    }


    /**
     * These are the row-kind constants shared with SearchAdapter's addItemType calls and its
     * convert branches.
     */
    companion object {

        //type为1时,显示
        const val BODY = 1

        const val HISTORY = 2

        const val HISTORY_TITLE = 3
    }
}
