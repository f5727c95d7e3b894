/*
 * Leaf row of the recipient list: one student with a select flag, seat number, ids, photo key,
 * gender, name and the py text, plus the class and grade labels it belongs to. It reports item
 * type 2 and, unlike the grade and class nodes, is not expandable. It can be parceled, and
 * equality uses studentId together with classId.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 学生
 */
public class NotifStudent implements MultiItemEntity, Parcelable {
    private boolean select;
    private int inClassNo;
    private String studentId;
    private String photoUuid;
    private int gender;
    private String studentName;
    private String py;
    /**
     * Part of the identity: the same studentId under two different classId values gives two
     * unequal objects.
     */
    private String classId;
    private String gradeName;
    private String className;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    @Override
    public int getItemType() {
        // Type 2 follows NotifGrade (0) and NotifClass (1), so the adapter can give students their
        // own layout. No getLevel is overridden, because MultiItemEntity asks only for the item
        // type.
        return 2;
    }

    public NotifStudent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All ten fields are written in this order, and the Parcel constructor reads them back in
        // the same order. A new field must be added at the same spot in both.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeInt(this.inClassNo);
        dest.writeString(this.studentId);
        dest.writeString(this.photoUuid);
        dest.writeInt(this.gender);
        dest.writeString(this.studentName);
        dest.writeString(this.py);
        dest.writeString(this.classId);
        dest.writeString(this.gradeName);
        dest.writeString(this.className);
    }

    protected NotifStudent(Parcel in) {
        // A nonzero byte reads back as selected.
        this.select = in.readByte() != 0;
        this.inClassNo = in.readInt();
        this.studentId = in.readString();
        this.photoUuid = in.readString();
        this.gender = in.readInt();
        this.studentName = in.readString();
        this.py = in.readString();
        this.classId = in.readString();
        this.gradeName = in.readString();
        this.className = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NotifStudent){
            NotifStudent notifStudent = (NotifStudent) obj;
            // Select flag, names and photo are ignored, so a student found in a list matches
            // whatever its selection state.
            if (this.studentId.equals(notifStudent.getStudentId())
                    &&classId.equals(notifStudent.getClassId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, counting a null as 0. For example, a studentId
        // hash of 10 and a classId hash of 20 give 31*10+20 = 330.
        int result = studentId != null ? studentId.hashCode() : 0;
        return 31 * result + (classId != null ? classId.hashCode() : 0);
    }

    public static final Parcelable.Creator<NotifStudent> CREATOR = new Parcelable.Creator<NotifStudent>() {
        @Override
        public NotifStudent createFromParcel(Parcel source) {
            return new NotifStudent(source);
        }

        @Override
        public NotifStudent[] newArray(int size) {
            return new NotifStudent[size];
        }
    };
}
