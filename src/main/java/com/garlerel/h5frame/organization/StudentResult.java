/*
 * Holds the class student selector's settings: the class id, a single- or multi-choice flag and
 * the preselected student ids. The manager fills it from JSON and copies it into Intent extras. It
 * also implements Parcelable, writing and reading its three fields in a fixed order.
 */
package com.garlerel.h5frame.organization;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 班级学生选择器选择返回值
 */
public class StudentResult implements Parcelable {
    /**
     * 所属班级的classId
     */
    private String classId;
    /**
     * 是否为多选，1为多选，0为单选
     */
    private int isMultipleChoice;
    /**
     * 已选学生列表
     * single选中返回列表长度为1，multi选中返回列表长度>=1
     *
     */
    private List<String> selectedStudentArray;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * True only when the stored value is exactly 1. Both 0 and 2 give single choice.
     */
    public boolean getIsMultipleChoice() {
        return isMultipleChoice == 1;
    }

    public void setIsMultipleChoice(int isMultipleChoice) {
        this.isMultipleChoice = isMultipleChoice;
    }

    public List<String> getSelectedStudentArray() {
        return selectedStudentArray;
    }

    public void setSelectedStudentArray(List<String> selectedStudentArray) {
        this.selectedStudentArray = selectedStudentArray;
    }

    public static Creator<StudentResult> getCREATOR() {
        return CREATOR;
    }

    public StudentResult() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order string, int, list must match the Parcel constructor below, or the fields would
        // be read back wrongly.
        dest.writeString(this.classId);
        dest.writeInt(this.isMultipleChoice);
        dest.writeStringList(this.selectedStudentArray);
    }

    protected StudentResult(Parcel in) {
        this.classId = in.readString();
        this.isMultipleChoice = in.readInt();
        this.selectedStudentArray = in.createStringArrayList();
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR, which calls the protected
     * constructor.
     */
    public static final Creator<StudentResult> CREATOR = new Creator<StudentResult>() {
        @Override
        public StudentResult createFromParcel(Parcel source) {
            return new StudentResult(source);
        }

        @Override
        public StudentResult[] newArray(int size) {
            return new StudentResult[size];
        }
    };
}
