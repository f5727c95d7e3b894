/*
 * Holds one grade-and-class entry together with selection state as a serializable bean. Every
 * accessor stores or returns its field directly, except getGradeId, which turns null into an empty
 * string. Callers set and read isSelected and selectCount; nothing in this class derives them.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import java.io.Serializable;

public class GradeClassResult implements Serializable {
    private String gradeName;
    private int gradeEnum;
    private int classFamilyCount;
    private String className;
    private long classId;
    private String gradeId;
    /**
     * Package-private, not private, so other classes in this package can read or write it directly
     * without the accessors. It starts false.
     */
    boolean isSelected = false;
    private int selectCount;

    public String getGradeId() {
        // An unset gradeId reads as "" so callers can use string methods without a null check, but
        // they then cannot tell an unset id from an empty one.
        return gradeId==null?"":gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }


    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(int gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

    public int getClassFamilyCount() {
        return classFamilyCount;
    }

    public void setClassFamilyCount(int classFamilyCount) {
        this.classFamilyCount = classFamilyCount;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // The label classStuCount prints the value of classFamilyCount. gradeId, isSelected and
        // selectCount are left out.
        return "GradeClassResult{" +
                "gradeName='" + gradeName + '\'' +
                ", gradeEnum=" + gradeEnum +
                ", classStuCount=" + classFamilyCount +
                ", className='" + className + '\'' +
                ", classId=" + classId +
                '}';
    }
}
