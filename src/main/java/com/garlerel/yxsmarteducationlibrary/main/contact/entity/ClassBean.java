/*
 * Holds one class of a grade for a selection screen: its grade and class-type codes, names, id, a
 * selected flag, two head counts and the parents list. Every field is set through a plain setter
 * with no checks. The only logic is that getParentsList creates its list on first use.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import java.util.ArrayList;
import java.util.List;

public class ClassBean {
    private int gradeEnum;
    private int classTypeEnum;
    private String className;
    private String gradeName;
    private String classId;
    private boolean selected;
    /**
     * Starts as null. getParentsList replaces null with an empty ArrayList, so callers get a list
     * they can add to.
     */
    private List<ParentsBean> parentsList;
    private int classFamilyCount; //班级单位下总人数
    private int selectCount;       //选择人员列表里的人数

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getClassFamilyCount() {
        return classFamilyCount;
    }

    public void setClassFamilyCount(int classFamilyCount) {
        this.classFamilyCount = classFamilyCount;
    }

    /**
     * Returns the stored list itself, so entries added to the result stay in this bean. After
     * setParentsList(null), the next call hands back a fresh empty list.
     */
    public List<ParentsBean> getParentsList() {
        if(parentsList == null){
            parentsList = new ArrayList<>();
        }
        return parentsList;
    }

    public void setParentsList(List<ParentsBean> parentsList) {
        this.parentsList = parentsList;
    }

    public int getClassTypeEnum() {
        return classTypeEnum;
    }

    public void setClassTypeEnum(int classTypeEnum) {
        this.classTypeEnum = classTypeEnum;
    }
}
