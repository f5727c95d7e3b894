/*
 * Holds one parent-of-student row for a class as a plain serializable bean. Each setter stores its
 * argument unchanged and each getter returns it, and toString prints every field for logs.
 * Implementing Serializable lets a whole instance pass through Java serialization, as long as its
 * field values can be serialized too.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import java.io.Serializable;

public class ClassParentResult implements Serializable{
    private String studentName;
    /**
     * The ids are primitive long, so an instance whose id was never set reports 0 rather than
     * null, and callers cannot tell a missing id from id 0.
     */
    private long   studentId;
    private long   classId;
    private String parentRelation;
    private String parentAccountPicuuid;
    private String parentName;
    private long parentAccountId;
    /**
     * Starts false. Its accessors are named isSelect and setSelect, so JavaBeans-style tools that
     * derive names from accessors see a property called select, not isSelect.
     */
    private boolean isSelect;
    private long familyId;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getParentRelation() {
        return parentRelation;
    }

    public void setParentRelation(String parentRelation) {
        this.parentRelation = parentRelation;
    }

    public String getParentAccountPicuuid() {
        return parentAccountPicuuid;
    }

    public void setParentAccountPicuuid(String parentAccountPicuuid) {
        this.parentAccountPicuuid = parentAccountPicuuid;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public long getParentAccountId() {
        return parentAccountId;
    }

    public void setParentAccountId(long parentAccountId) {
        this.parentAccountId = parentAccountId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    @Override
    public String
    toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null string prints inside
        // the quotes, for example parentName='null'.
        return "ClassParentResult{" +
                "studentName='" + studentName + '\'' +
                ", studentId=" + studentId +
                ", classId=" + classId +
                ", parentRelation='" + parentRelation + '\'' +
                ", parentAccountPicuuid='" + parentAccountPicuuid + '\'' +
                ", parentName='" + parentName + '\'' +
                ", parentAccountId=" + parentAccountId +
                ", isSelect=" + isSelect +
                ", familyId=" + familyId +
                '}';
    }
}
