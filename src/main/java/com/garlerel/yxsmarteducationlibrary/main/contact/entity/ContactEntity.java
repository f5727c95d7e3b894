/*
 * Models one person in the contact list as a serializable bean. Three parseContactEntity overloads
 * copy tenant, employee, name, position, account id and photo id from a network result and keep
 * that result in object. getSortLetters derives an upper-case index string from the name, caches
 * it and returns its first letter for grouping a sorted list. equals and hashCode both use
 * employeeId alone, so hashed collections treat entries with the same employeeId as one.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import android.text.TextUtils;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EduSystemResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.MyGroupResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.CharacterParser;

import java.io.Serializable;

public class ContactEntity implements Serializable {

    //租户id
    protected long tenantId;
    //员工id
    protected long employeeId;
    //头像地址
    protected String headImgUrl;
    //姓名
    protected String name;
    //职位
    protected String position;
    //用于拼音分组排序;
    protected String sortLetters;
    //是否被选中
    protected boolean isSelector;
    //用户账号id
    protected long accountId = -1;
    //用户手机号
    protected String mobile;
    //用户电话号码
    protected String telephone;
    //用户名汉字首字母
    protected String py;
    //用户性别
    protected Integer gender = 0;

    /**
     * Keeps the network result this entry was parsed from. getObject returns it as Object, so
     * callers cast it back to the result type they expect.
     */
    protected Object object;

    protected String decorateName = null;

    /**
     * Leaves tenantId and employeeId at 0, accountId at -1 and gender at 0.
     */
    public ContactEntity() {
    }

    /**
     * Used by the parse methods. The Long accountId is unboxed into a long, so a null value throws
     * NullPointerException.
     */
    private ContactEntity(long tenantId, long employeeId, String name, String position, Long accountId) {
        this.tenantId = tenantId;
        this.employeeId = employeeId;
        this.name = name;
        this.position = position;
        this.accountId = accountId;
    }

    /**
     * Sets only tenant and name, so employeeId stays 0 and accountId stays -1.
     */
    public ContactEntity(long tenantId, String name) {
        this.tenantId = tenantId;
        this.name = name;
    }

    /**
     * Leaves tenantId at 0. accountId is unboxed from Long and must not be null.
     */
    public ContactEntity(long employeeId, String name, String position, Long accountId) {
        this.employeeId = employeeId;
        this.name = name;
        this.position = position;
        this.accountId = accountId;
    }

    /**
     * Stores gender as given, so passing null replaces the default 0 with null.
     */
    public ContactEntity(long employeeId, String headImgUrl, String name, String position, long accountId, String mobile, String telephone, String py,Integer gender) {
        this.employeeId = employeeId;
        this.headImgUrl = headImgUrl;
        this.name = name;
        this.position = position;
        this.accountId = accountId;
        this.mobile = mobile;
        this.telephone = telephone;
        this.py = py;
        this.gender = gender;
    }

    /**
     * Maps an EduSystemResult: its photo id goes into headImgUrl and the result itself into
     * object, so getObject returns that same instance. The argument must not be null.
     */
    public static ContactEntity parseContactEntity(EduSystemResult eduSystemResult){
        ContactEntity contactEntity = new ContactEntity(eduSystemResult.getTenantId()
                ,eduSystemResult.getEmployeeId(),eduSystemResult.getName(),eduSystemResult.getPositionName()
                ,eduSystemResult.getAccountId());
        contactEntity.setHeadImgUrl(eduSystemResult.getPhotoId());
        contactEntity.setObject(eduSystemResult);
        return contactEntity;
    }

    /**
     * Same mapping as the EduSystemResult overload, applied to a MyGroupResult.
     */
    public static ContactEntity parseContactEntity(MyGroupResult myGroupResult){
        ContactEntity contactEntity = new ContactEntity(myGroupResult.getTenantId(),myGroupResult.getEmployeeId()
                ,myGroupResult.getName(),myGroupResult.getPositionName()
                ,myGroupResult.getAccountId());
        contactEntity.setHeadImgUrl(myGroupResult.getPhotoId());
        contactEntity.setObject(myGroupResult);
        return contactEntity;
    }

    /**
     * Same mapping again, applied to an OwnTreeResult.
     */
    public static ContactEntity parseContactEntity(OwnTreeResult ownTreeResult){
        ContactEntity contactEntity = new ContactEntity(ownTreeResult.getTenantId(),ownTreeResult.getEmployeeId()
                ,ownTreeResult.getName(),ownTreeResult.getPositionName()
                ,ownTreeResult.getAccountId());
        contactEntity.setHeadImgUrl(ownTreeResult.getPhotoId());
        contactEntity.setObject(ownTreeResult);
        return contactEntity;
    }

    public long getTenantId() {
        return tenantId;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setIsSelector(boolean isSelector) {
        this.isSelector = isSelector;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Returns one index character for the name. When sortLetters is empty, name goes through
     * CharacterParser.getSelling. An empty result gives '#'. Otherwise the first character is
     * upper-cased, and if it is A-Z the whole upper-cased string is stored, else '#'. For example,
     * 'zhang' stores 'ZHANG' and returns 'Z', while '3ab' stores and returns '#'.
     */
    public String getSortLetters() {
        // Computes once: the value is cached in sortLetters, so later calls go straight to the
        // return. A non-empty value set through setSortLetters skips the computation.
        if (TextUtils.isEmpty(sortLetters)) {
            CharacterParser characterParser = CharacterParser.getInstance();
            String pinyin = characterParser.getSelling(name);
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            // matches needs the whole string to fit ^[A-Z]*, so only an A-Z letter passes. The
            // cached value is the full upper-cased string, which toString prints, not just the
            // letter.
            sortLetters = sortString.matches("^[A-Z]*") ? pinyin.toUpperCase() : "#";
        }
        // sortLetters is non-empty here, so charAt(0) cannot fail.
        return String.valueOf(sortLetters.charAt(0));
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getDecorateName() {
        return decorateName;
    }

    public void setDecorateName(String decorateName) {
        this.decorateName = decorateName;
    }

    /**
     * Writes the same field as setIsSelector.
     */
    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    /**
     * Equal when the other object is any ContactEntity, subclasses included, with the same
     * employeeId. tenantId, name and accountId play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContactEntity)) {
            return false;
        } else if (((ContactEntity) obj).getEmployeeId() == employeeId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Folds the 64-bit employeeId into 32 bits by XOR of its high and low halves, which keeps it
     * consistent with equals. For example, employeeId 5 hashes to 5.
     */
    @Override
    public int hashCode() {
        return (int) (employeeId ^ (employeeId >>> 32));
    }

    @Override
    public String toString() {
        return "ContactEntity{" +
                "tenantId=" + tenantId +
                ", employeeId=" + employeeId +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", name='" + name + '\'' +
                ", position='" + position + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", isSelector=" + isSelector +
                ", accountId=" + accountId +
                ", mobile='" + mobile + '\'' +
                ", telephone='" + telephone + '\'' +
                ", py='" + py + '\'' +
                ", gender=" + gender +
                ", object=" + object +
                ", decorateName='" + decorateName + '\'' +
                '}';
    }
}
