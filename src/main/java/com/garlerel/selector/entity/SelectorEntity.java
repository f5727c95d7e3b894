/*
 * Serializable value holder for one class record: student count, head master, grade name and
 * number, class name, a type string, and class and school ids. Every field has a plain getter and
 * setter except the two id setters, which replace a null school id with 0. Once either id setter
 * has run, getSchoolId returns 0 or a real id, never null.
 */
package com.garlerel.selector.entity;

import java.io.Serializable;

public class SelectorEntity implements Serializable {

    /**
     * Starts at 0, so a record with no count set reports zero students.
     */
    private int sutdentCount = 0;

    private String headMaster;

    private String gradeName;

    private int grade;

    private String className;

    private String lasssType;

    private Long classId;

    private Long schoolId;

    public int getSutdentCount() {
        return sutdentCount;
    }

    public void setSutdentCount(int sutdentCount) {
        this.sutdentCount = sutdentCount;
    }

    public String getHeadMaster() {
        return headMaster;
    }

    public void setHeadMaster(String headMaster) {
        this.headMaster = headMaster;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLasssType() {
        return lasssType;
    }

    public void setLasssType(String lasssType) {
        this.lasssType = lasssType;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        // Setting the class id also fills in a null school id with 0, so after this call
        // getSchoolId cannot return null. A school id that is already set is left untouched.
        if (schoolId == null) {
            schoolId = 0L;
        }
        this.classId = classId;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        // A null argument is stored as 0L. For example, setSchoolId(null) followed by
        // getSchoolId() gives 0.
        this.schoolId = schoolId == null ? 0L : schoolId;
    }

    @Override
    public String toString() {
        return "SelectorEntity{" +
                "sutdentCount=" + sutdentCount +
                ", headMaster='" + headMaster + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", grade=" + grade +
                ", className='" + className + '\'' +
                ", lasssType='" + lasssType + '\'' +
                ", classId=" + classId +
                ", schoolId=" + schoolId +
                '}';
    }
}
