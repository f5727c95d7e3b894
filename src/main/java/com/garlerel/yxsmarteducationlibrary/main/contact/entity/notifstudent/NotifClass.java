/*
 * Class-level node of a three-level expandable list: it sits under a NotifGrade and expands into
 * NotifStudent children held by AbstractExpandableItem. It reports item type 1 and level 1 to the
 * adapter, carries grade and class labels plus a select flag, and can be parceled. Equality uses
 * classId and gradeEnum only, so list lookups match a class whatever its select state.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 班级
 */
public class NotifClass extends AbstractExpandableItem<NotifStudent> implements MultiItemEntity,Parcelable {
    private int classTypeEnum;
    private int gradeEnum;
    private String gradeName;
    private String className;
    private String classId;
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getClassTypeEnum() {
        return classTypeEnum;
    }

    public void setClassTypeEnum(int classTypeEnum) {
        this.classTypeEnum = classTypeEnum;
    }

    public int getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(int gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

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

    @Override
    public int getItemType() {
        // Item type 1 sits between NotifGrade (0) and NotifStudent (2), which lets a multi-type
        // adapter pick the row layout.
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the six own fields are written. The child students and expanded state kept by
        // AbstractExpandableItem are not, so a rebuilt instance starts with no children. Order
        // must match the Parcel constructor.
        dest.writeInt(this.classTypeEnum);
        dest.writeInt(this.gradeEnum);
        dest.writeString(this.gradeName);
        dest.writeString(this.className);
        dest.writeString(this.classId);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public NotifClass() {
    }

    protected NotifClass(Parcel in) {
        this.classTypeEnum = in.readInt();
        this.gradeEnum = in.readInt();
        this.gradeName = in.readString();
        this.className = in.readString();
        this.classId = in.readString();
        this.select = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NotifClass){
            NotifClass notifClass = (NotifClass) obj;
            if (notifClass.getClassId().equals(classId)&&notifClass.getGradeEnum()==gradeEnum){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by mixing classId and gradeEnum. For example, classId "a" (hash 97) with
        // gradeEnum 3 gives 31*97+3 = 3010. A null classId counts as 0.
        return 31 * (classId != null ? classId.hashCode() : 0) + gradeEnum;
    }

    public static final Parcelable.Creator<NotifClass> CREATOR = new Parcelable.Creator<NotifClass>() {
        @Override
        public NotifClass createFromParcel(Parcel source) {
            return new NotifClass(source);
        }

        @Override
        public NotifClass[] newArray(int size) {
            return new NotifClass[size];
        }
    };
}
