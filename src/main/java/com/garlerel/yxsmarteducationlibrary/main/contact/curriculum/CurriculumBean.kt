/*
 * Holds one row of the schedule list, either a course or a day title. The adapter calls
 * getItemType, which works out the row kind from name and stores it in type.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

import com.chad.library.adapter.base.entity.MultiItemEntity

class CurriculumBean : MultiItemEntity {
    var course: String? = null
    var className: String? = null
    var gradeName: String? = null
    var gradeEnum: Int? = null
    var courseEndTime: String? = null
    var courseStartTime: String? = null
    var courseState: Int? = null

    /**
     * Starts as BODY and is overwritten on every getItemType call, so a value set directly lasts
     * only until that call.
     */
    var type: Int = BODY

    var dayOfWeek: String? = null

    var date: String? = null
    var name: String? = null

    // Items carrying a name are shown as day titles, all others as course rows
    override fun getItemType(): Int {
        type = if (name == null || name!!.length == 0) {
            BODY
        } else {
            TITLE
        }
        return type
    }

    override fun toString(): String {
        return "CurriculumBean(course=" + course + ", className=" + className + ", gradeName=" + gradeName +
                ", gradeEnum=" + gradeEnum + ", courseEndTime=" + courseEndTime +
                ", courseStartTime=" + courseStartTime + ", courseState=" + courseState + ", type=" + type +
                ", dayOfWeek=" + dayOfWeek + ", date=" + date + ", name=" + name + ")"
    }

    companion object {
        /**
         * The values getItemType returns; CurriculumAdapter registers a layout for each.
         */
        const val BODY = 1
        const val TITLE = 2
    }
}
