package com.garlerel.yxsmarteducationlibrary.main.mine.entity;

import java.io.Serializable;

/**
 * A class the teacher manages (inquireEmContactsCurrentSchedulingClassListListAccount); passed to
 * the class detail screen as extra "data".
 */
public class ClassManagementBean implements Serializable {
    private Long classId;
    private Integer semesterCode;
    private String gradeName;
    private String class_name;
    private Integer stuCount;

    public Long getClassId() {
        return classId;
    }

    public Integer getSemesterCode() {
        return semesterCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClass_name() {
        return class_name;
    }

    public Integer getStuCount() {
        return stuCount;
    }
}
