/*
 * Carries one school's identifier and display name as plain get/set properties, with no checks on
 * either value.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * One school of the same region.
 */
public class ResultSchoolBean {
    private String schoolId;
    private String schoolName;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
