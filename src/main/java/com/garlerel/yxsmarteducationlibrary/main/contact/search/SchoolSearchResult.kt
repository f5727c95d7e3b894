/*
 * Holds one school staff search hit: numeric ids, name, photo id, position names and company,
 * defaulting to zero or an empty string.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.search

class SchoolSearchResult {

     var employeeId: Long = 0       //员工id
     var tenantId:Long = 0          //租户id
     var name:String = ""           //人员名字
     var accountId:Long = 0         //用户id
     var photoId:String = ""        //头像id
     var positionNames:String = ""  //职位名
     var companyName:String = ""    //公司名
}
