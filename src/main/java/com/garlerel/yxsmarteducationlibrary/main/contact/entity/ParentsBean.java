/*
 * Holds one parent–student pairing for the parent picker: the student and class it belongs to, the
 * parent's name, relation, account and picture id, and the family id. The selected flag is a
 * transient UI mark kept next to the data. isSame compares two entries by family and student, not
 * by object identity or parent fields.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * One parent (family member) of a student in a class, as the parent picker lists and returns it.
 */
public class ParentsBean {
    private String studentName;
    private String studentId;
    private String classId;
    private String parentRelation;
    private String parentAccountPicuuid;
    private String parentName;
    private String parentAccountId;
    private String familyId;
    /**
     * Transient, so serializers that honour the modifier leave it out. A bean rebuilt from JSON or
     * storage starts unselected.
     */
    private transient boolean selected;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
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

    public String getParentAccountId() {
        return parentAccountId;
    }

    public void setParentAccountId(String parentAccountId) {
        this.parentAccountId = parentAccountId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * One row per family member of one student: the same family and student is the same entry.
     */
    public boolean isSame(ParentsBean other) {
        // String.valueOf turns a null id into the text "null". A null id never throws, and two
        // entries both lacking familyId match each other. The argument itself must be non-null.
        // Example: familyId "7" and studentId "3" on both sides gives true even when parentName or
        // parentRelation differ.
        return String.valueOf(familyId).equals(String.valueOf(other.familyId))
                && String.valueOf(studentId).equals(String.valueOf(other.studentId));
    }
}
