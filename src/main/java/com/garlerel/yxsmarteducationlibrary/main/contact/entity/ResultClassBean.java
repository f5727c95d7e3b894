/*
 * Describes one row of a grouped class list. Because it implements MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, a multi-type adapter there can choose the row layout from
 * getItemType. The class, grade and enum fields are plain values with no checks.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One class the teacher teaches or leads (item type 0), or a grade header row (item type 1).
 */
public class ResultClassBean implements MultiItemEntity {
    private String classId;
    private String className;
    private String gradeName;
    private String gradeEnum;
    /**
     * Stays 0 unless setItemType is called, so a bean filled only with class fields renders as the
     * type-0 row.
     */
    private int itemType;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(String gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
