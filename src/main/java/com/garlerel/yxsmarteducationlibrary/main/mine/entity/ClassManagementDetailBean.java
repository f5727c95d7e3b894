/*
 * Holds one student's fields as loaded for a class list and as entered on the add/edit form. It is
 * Serializable so it can travel between screens as an Intent extra. Only the editable fields have
 * setters; studentId and parents can only be read.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.entity;

import java.io.Serializable;

/**
 * A student of a class (inquireStudentListForClassIdTenant); also the form of the add/edit screen.
 */
public class ClassManagementDetailBean implements Serializable {
    private String studentId;
    private String studentName;
    /**
     * Starts as an empty string instead of null, so a newly created instance reports no ID card as
     * empty text.
     */
    private String studentIDCard = "";
    private String inClassNo;
    /**
     * Kept as text; the edit screen compares it with "1" and "2" to pick male or female.
     */
    private String gender;
    private String studentNumber;
    private Integer parents;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentIDCard() {
        return studentIDCard;
    }

    public void setStudentIDCard(String studentIDCard) {
        this.studentIDCard = studentIDCard;
    }

    public String getInClassNo() {
        return inClassNo;
    }

    public void setInClassNo(String inClassNo) {
        this.inClassNo = inClassNo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public Integer getParents() {
        return parents;
    }
}
