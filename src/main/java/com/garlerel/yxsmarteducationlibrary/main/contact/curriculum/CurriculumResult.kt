/*
 * Gson-parsed payload for one schedule: the day's title fields plus the course rows that
 * ActCurriculumSchedule puts a title row in front of.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

class CurriculumResult {
    val dayOfWeek: String? = null

    val date: String? = null
    val employeeId: String? = null
    val name: String? = null

    var courseScheduleDtoList: MutableList<CurriculumBean>? = null
}
