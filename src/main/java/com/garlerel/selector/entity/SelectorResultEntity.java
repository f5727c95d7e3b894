package com.garlerel.selector.entity;

/**
 * One picked class as returned to the page: JSON {classId, className}.
 */
public class SelectorResultEntity {
    private Long classId;
    private String className;

    public SelectorResultEntity(Long classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    public Long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
