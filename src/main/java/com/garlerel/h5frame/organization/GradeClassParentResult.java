/*
 * Plain serializable bean for the selector's result: an allowSelect flag held as an int, lists of
 * grade values and class ids, and a list of SelectedBean rows.
 */
package com.garlerel.h5frame.organization;

import java.io.Serializable;
import java.util.List;

/**
 * 从选人组件回传选中的年级班级和家长的 Bean
 */
public class GradeClassParentResult implements Serializable {
    /**
     * allowSelect is an int here, while EmployeeSelectorParamsDto keeps its flag of the same name
     * as a String.
     */
    private int allowSelect;
    private List<String> gradeEnum;
    private List<String> classId;
    /**
     * For Java serialization of this object to succeed, the List instances assigned here must
     * themselves be serializable (ArrayList is), along with their elements.
     */
    private List<SelectedBean> selected;

    public int getAllowSelect() {
        return allowSelect;
    }

    public void setAllowSelect(int allowSelect) {
        this.allowSelect = allowSelect;
    }

    public List<String> getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(List<String> gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

    public List<String> getClassId() {
        return classId;
    }

    public void setClassId(List<String> classId) {
        this.classId = classId;
    }

    public List<SelectedBean> getSelected() {
        return selected;
    }

    public void setSelected(List<SelectedBean> selected) {
        this.selected = selected;
    }

    /**
     * Each selected row ties one parent to one student through their ids, names, family id,
     * relation and the parent's picture uuid. classId here is a single value, whereas the outer
     * classId is a list. The class implements Serializable so it can be written as an element of
     * selected.
     */
    public static class SelectedBean implements Serializable {
        private String parentName;
        private String classId;
        private String parentAccountPicuuid;
        private String studentId;
        private String familyId;
        private String parentAccountId;
        private String parentRelation;
        private String studentName;

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getParentAccountPicuuid() {
            return parentAccountPicuuid;
        }

        public void setParentAccountPicuuid(String parentAccountPicuuid) {
            this.parentAccountPicuuid = parentAccountPicuuid;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getParentAccountId() {
            return parentAccountId;
        }

        public void setParentAccountId(String parentAccountId) {
            this.parentAccountId = parentAccountId;
        }

        public String getParentRelation() {
            return parentRelation;
        }

        public void setParentRelation(String parentRelation) {
            this.parentRelation = parentRelation;
        }

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }
    }
}
