/*
 * Parcelable holder for the recipients of a notification: the selected grades, classes and
 * students, plus an all-selected flag, so the whole set can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor handle the fields in the same order. Each list is
 * rebuilt through its element type's own CREATOR.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 接收通知学生名单
 */
public class NotifBean implements Parcelable {
    private ArrayList<NotifGrade> gradeList;
    private ArrayList<NotifClass> classList;
    private ArrayList<NotifStudent> studentList;
    private boolean isSelectAll;

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public ArrayList<NotifGrade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(ArrayList<NotifGrade> gradeList) {
        this.gradeList = gradeList;
    }

    public ArrayList<NotifClass> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<NotifClass> classList) {
        this.classList = classList;
    }

    public ArrayList<NotifStudent> getStudentList() {
        return studentList;
    }

    public void setStudentList(ArrayList<NotifStudent> studentList) {
        this.studentList = studentList;
    }

    public static Creator<NotifBean> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: three lists, then the flag byte. A null
        // list is written as length -1 and comes back as null from createTypedArrayList, so a null
        // list stays null after the round trip.
        dest.writeTypedList(this.gradeList);
        dest.writeTypedList(this.classList);
        dest.writeTypedList(this.studentList);
        dest.writeByte(this.isSelectAll ? (byte) 1 : (byte) 0);
    }

    public NotifBean() {
    }

    protected NotifBean(Parcel in) {
        this.gradeList = in.createTypedArrayList(NotifGrade.CREATOR);
        this.classList = in.createTypedArrayList(NotifClass.CREATOR);
        this.studentList = in.createTypedArrayList(NotifStudent.CREATOR);
        // Any nonzero byte reads back as true, and writeToParcel only writes 1 or 0.
        this.isSelectAll = in.readByte() != 0;
    }

    public static final Parcelable.Creator<NotifBean> CREATOR = new Parcelable.Creator<NotifBean>() {
        @Override
        public NotifBean createFromParcel(Parcel source) {
            return new NotifBean(source);
        }

        @Override
        public NotifBean[] newArray(int size) {
            return new NotifBean[size];
        }
    };
}
