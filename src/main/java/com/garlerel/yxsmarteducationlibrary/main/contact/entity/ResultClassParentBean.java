/*
 * Holds one parent-and-student record as plain strings: the family member's name, photo id,
 * relation, mobile and id, and the student's name and py value. It has only the default
 * constructor and no checks or derived values, so each field stays null until its setter runs.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

public class ResultClassParentBean {
    private String familyName;
    private String familyPhotoUuid;
    private String relation;
    private String mobile;
    private String stuName;
    private String familyId;
    /**
     * Nothing here derives stuPy from stuName; it must be set on its own.
     */
    private String stuPy;

    public String getStuPy() {
        return stuPy;
    }

    public void setStuPy(String stuPy) {
        this.stuPy = stuPy;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getFamilyPhotoUuid() {
        return familyPhotoUuid;
    }

    public void setFamilyPhotoUuid(String familyPhotoUuid) {
        this.familyPhotoUuid = familyPhotoUuid;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}
