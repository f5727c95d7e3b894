/*
 * Holds a school id, optional name and a selection flag, unselected by default.
 */
package com.garlerel.selector.mvp.bean

data class SupervisionSchoolBean(
    var schoolId : Long,  //学校ID
    var schoolName : String? = null,  //学校名称
    var select : Boolean = false  //是否选中
)
