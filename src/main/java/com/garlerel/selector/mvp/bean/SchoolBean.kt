/*
 * Holds a school's id and name, both nullable and defaulting to null.
 */
package com.garlerel.selector.mvp.bean

data class SchoolBean(
    var schoolId: Long? = null,
    var schoolName: String? = null
)
