/*
 * A Parcelable bean for one student: class number, id, photo uuid, gender, name, a selection flag
 * and a py string. It can be passed between Android components in a Bundle or Intent.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR uses that constructor to rebuild instances.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.os.Parcel;
import android.os.Parcelable;

public class Student implements Parcelable {
    private int                 inClassNo;
    private String              studentId;
    private String              photoUuid;
    private int                 gender;
    private String              studentName;
    private boolean             select;
    private String              py;

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getInClassNo() {
        return inClassNo;
    }

    public void setInClassNo(int inClassNo) {
        this.inClassNo = inClassNo;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getPhotoUuid() {
        return photoUuid;
    }

    public void setPhotoUuid(String photoUuid) {
        this.photoUuid = photoUuid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public Student() {
    }

    /**
     * Returns the same static CREATOR that Android finds by reflection.
     */
    public static Parcelable.Creator<Student> getCREATOR() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is select, inInClassNo, studentId, photoUuid, gender, studentName. The
        // py field is not written, so a Student read back from a parcel has py null.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeInt(this.inClassNo);
        dest.writeString(this.studentId);
        dest.writeString(this.photoUuid);
        dest.writeInt(this.gender);
        dest.writeString(this.studentName);
    }

    protected Student(Parcel in) {
        // Reads must follow exactly the order used in writeToParcel. A byte of 0 reads back as
        // false and any other value as true.
        this.select = in.readByte() != 0;
        this.inClassNo = in.readInt();
        this.studentId = in.readString();
        this.photoUuid = in.readString();
        this.gender = in.readInt();
        this.studentName = in.readString();
    }

    public static final Parcelable.Creator<Student> CREATOR = new Parcelable.Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel source) {
            return new Student(source);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}
