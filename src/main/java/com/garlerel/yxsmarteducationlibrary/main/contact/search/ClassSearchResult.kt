/*
 * Holds one class-contact search hit: a student, a family member and their relation, plus grade
 * and class details. Every field starts as an empty string.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.search

class ClassSearchResult {
    var relation: String //身份
    var mobile: String //手机号
    var stuName: String //学生姓名
    var familyName: String //家长姓名
    var familyId: String //家庭id
    var familyPhotoUuid: String//头像id
    var studentId: String//学生id
    var gradeName: String = "" //年级
    var classId: String = ""
    var gradeEnum: String = ""
    var className: String = ""

    /**
     * This no-arg constructor fills each field that has no initializer with an empty string, so
     * none is left unset.
     */
    constructor() {
        familyId = ""
        relation = ""
        mobile = ""
        stuName = ""
        familyName = ""
        studentId = ""
        familyPhotoUuid = ""
    }
}
