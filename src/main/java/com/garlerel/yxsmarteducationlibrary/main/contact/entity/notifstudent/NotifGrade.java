/*
 * Top-level node of the expandable recipient list, holding NotifClass children through
 * AbstractExpandableItem. It reports item type 0 and level 0, carries a grade label, a select flag
 * and a class count, and can be parceled. Two grades are equal when their gradeEnum matches, and
 * that number is also the hash.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 年级
 */
public class NotifGrade extends AbstractExpandableItem<NotifClass> implements MultiItemEntity, Parcelable {
    private String gradeName;
    private int gradeEnum;
    private boolean select;
    /**
     * Stored and parceled as given; nothing in this class ties it to the size of the child list.
     */
    private int classNum;

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(int gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public NotifGrade() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here (gradeName, gradeEnum, select byte, classNum) must match the Parcel
        // constructor. Children are not written, so a rebuilt grade has no classes until they are
        // added again.
        dest.writeString(this.gradeName);
        dest.writeInt(this.gradeEnum);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeInt(this.classNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected NotifGrade(Parcel in) {
        this.gradeName = in.readString();
        this.gradeEnum = in.readInt();
        this.select = in.readByte() != 0;
        this.classNum = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NotifGrade){
            NotifGrade notifGrade = (NotifGrade) obj;
            if (notifGrade.getGradeEnum()==gradeEnum){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning gradeEnum keeps hashing consistent with equals: two grades with enum 5 share
        // hash 5 and compare equal even if their names differ.
        return gradeEnum;
    }

    public static final Creator<NotifGrade> CREATOR = new Creator<NotifGrade>() {
        @Override
        public NotifGrade createFromParcel(Parcel source) {
            return new NotifGrade(source);
        }

        @Override
        public NotifGrade[] newArray(int size) {
            return new NotifGrade[size];
        }
    };
}
