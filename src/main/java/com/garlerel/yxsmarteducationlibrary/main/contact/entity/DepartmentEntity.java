/*
 * Models one department or tenant node of a contact tree, with an org id, name, avatar, member
 * count and selected flag. The parseDepartmentEntity overloads and zoneDepartmentEntity turn
 * network results into entries. They take the org id either from the tenant id or from the numeric
 * part of the tree id, and keep the source result in object. Setters do no validation, and the
 * tree-id parsing throws when no parseable number remains.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EduSystemResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.MyGroupResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;

import java.io.Serializable;

public class DepartmentEntity implements Serializable {

    private String headImgUrl;

    private String name;

    private int count;

    private long orgId;

    private boolean isSelected;

    /**
     * Holds the network result the entry was built from. It stays null for entries made through
     * the public constructors.
     */
    private Object object;

    public DepartmentEntity() {
    }

    /**
     * orgId is unboxed from Long, so null throws NullPointerException.
     */
    public DepartmentEntity(Long orgId, String name) {
        this.orgId = orgId;
        this.name = name;
    }

    public DepartmentEntity(long orgId, String headImgUrl, String name, int count) {
        this.orgId = orgId;
        this.name = name;
        this.headImgUrl = headImgUrl;
        this.count = count;
    }

    public DepartmentEntity(long orgId, String headImgUrl, String name, int count, boolean isSelected) {
        this.orgId = orgId;
        this.name = name;
        this.headImgUrl = headImgUrl;
        this.count = count;
        this.isSelected = isSelected;
    }

    /**
     * Type "t" takes the tenant id as orgId. Any other type, null included, since "t".equals(type)
     * tolerates null, strips ASCII letters from the tree id and parses what remains. For example,
     * tree id 'o123' gives orgId 123. A tree id with no digits leaves an empty string, and
     * Long.parseLong throws NumberFormatException.
     */
    public static DepartmentEntity parseDepartmentEntity(EduSystemResult eduSystemResult){
        String type = eduSystemResult.getType();
        if("t".equals(type)){
            DepartmentEntity departmentEntity = new DepartmentEntity(eduSystemResult.getTenantId(), eduSystemResult.getName());
            departmentEntity.setObject(eduSystemResult);
            return departmentEntity;
        }
        // trim runs after letters are removed, so only surrounding whitespace is dropped. Any
        // other leftover character except a leading sign still makes parseLong throw.
        DepartmentEntity departmentEntity = new DepartmentEntity(Long.parseLong(eduSystemResult.getTreeId().replaceAll("[a-zA-Z]","").trim()), eduSystemResult.getName());
        departmentEntity.setObject(eduSystemResult);
        return departmentEntity;
    }

    public static DepartmentEntity parseDepartmentEntity(MyGroupResult myGroupResult){
        // Reads the type from the first character of the tree id instead of a type field. An empty
        // tree id throws StringIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        String type = myGroupResult.getTreeId().charAt(0)+"";
        if("t".equals(type)){
            DepartmentEntity departmentEntity = new DepartmentEntity(myGroupResult.getTenantId(), myGroupResult.getName());
            departmentEntity.setObject(myGroupResult);
            return departmentEntity;
        }
        DepartmentEntity departmentEntity = new DepartmentEntity(Long.parseLong(myGroupResult.getTreeId().replaceAll("[a-zA-Z]","").trim()), myGroupResult.getName());
        departmentEntity.setObject(myGroupResult);
        return departmentEntity;
    }

    /**
     * Same rule as the EduSystemResult overload, using the OwnTreeResult's own type field.
     */
    public static DepartmentEntity parseDepartmentEntity(OwnTreeResult ownTreeResult){
        String type = ownTreeResult.getType();
        if("t".equals(type)){
            DepartmentEntity departmentEntity = new DepartmentEntity(ownTreeResult.getTenantId(), ownTreeResult.getName());
            departmentEntity.setObject(ownTreeResult);
            return departmentEntity;
        }
        DepartmentEntity treeEntity = new DepartmentEntity(Long.parseLong(ownTreeResult.getTreeId().replaceAll("[a-zA-Z]","").trim()), ownTreeResult.getName());
        treeEntity.setObject(ownTreeResult);
        return treeEntity;
    }

    /**
     * Uses the zone's tenant id as orgId with no type check.
     */
    public static DepartmentEntity zoneDepartmentEntity(ZoneResult zoneResult){
        DepartmentEntity departmentEntity = new DepartmentEntity(zoneResult.getTenantId(),zoneResult.getName());
        departmentEntity.setObject(zoneResult);
        return departmentEntity;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "DepartmentEntity{" +
                "headImgUrl='" + headImgUrl + '\'' +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", orgId=" + orgId +
                ", isSelected=" + isSelected +
                ", object=" + object +
                '}';
    }
}
