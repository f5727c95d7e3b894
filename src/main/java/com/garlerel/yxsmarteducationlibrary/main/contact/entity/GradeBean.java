/*
 * Holds one grade for a selection screen. It carries the same grade, class-type, name, id,
 * selected and count fields as ClassBean, plus the list of its ClassBean entries. Fields are set
 * and read directly with no derived logic. The counts are stored separately and are not summed
 * from classList.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import java.util.List;

/**
 * 加载年级的实体类
 */
public class GradeBean{
    private int classTypeEnum;
    private int gradeEnum;
    private String gradeName;
    private String className;
    private String classId;
    /**
     * Unlike ClassBean.getParentsList, getClassList returns null until setClassList is called, so
     * callers must check before iterating.
     */
    private List<ClassBean> classList;
    private boolean selected;
    private int classFamilyCount;
    /**
     * Changes only through setSelectCount. Updating a ClassBean in classList does not change it.
     */
    private int selectCount;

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

    public int getClassTypeEnum() {
        return classTypeEnum;
    }

    public void setClassTypeEnum(int classTypeEnum) {
        this.classTypeEnum = classTypeEnum;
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

    public List<ClassBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassBean> classList) {
        this.classList = classList;
    }
}
