/*
 * Holds one contact-book employee record as a LitePal row: extending DataSupport gives it
 * persistence, and implementing Serializable lets whole objects be passed as a unit. A record is
 * filled either through setters after the no-argument constructor or through one of two
 * field-by-field constructors. The longer of the two also scopes the record to a cloudId and a
 * tenantId. No field is validated, so empty or out-of-range values are stored as given.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 员工表：greenDAO 实体，也是按 cloudId、tenantId 存储的 LitePal 通讯录记录
 */
public class Employee extends DataSupport implements Serializable {

    /**
     * Primitive long, so an unset id reads as 0 and cannot be told apart from a real id of 0.
     */
    private long employeeId;
    private String empCode;
    private String name;
    private String accounts;
    /**
     * A long account key, kept apart from the String accounts field; nothing here keeps the two
     * consistent.
     */
    private long accountId;
    /**
     * Plain int code with no constants defined here; like the other int fields, an unset value
     * reads as 0.
     */
    private int gender;
    private String mobile;
    private String telephone;
    private String workphone;
    private String email;
    private String py;
    private String photoId;
    /**
     * Name kept as spelled; its accessors are getTenanatAdmin and setTenanatAdmin, so a rename
     * must change all three together.
     */
    private int tenanatAdmin;
    private int employeeType;
    private int state;
    /**
     * positionId and positionName are set independently, and nothing keeps the name in step with
     * the id.
     */
    private long positionId;
    private String positionName;
    private long organizationId;
    private String organizationName;
    /**
     * Separate from positionName; the 23-argument constructor takes the two as its 17th and 20th
     * arguments, and since both are Strings, a swapped order still compiles.
     */
    private String positionNames;
    /**
     * The field name starts with two capitals; its accessors are getQQNum and setQQNum.
     */
    private String QQNum;
    private String classes;
    private int accountStatus;
    /**
     * Only the 25-argument constructor or setCloudId fills cloudId, and likewise for tenantId;
     * every other path leaves them null.
     */
    private String cloudId;
    private String tenantId;

    /**
     * Leaves Strings null and numbers 0; the setters fill in the rest.
     */
    public Employee() {
    }

    /**
     * Copies all 23 arguments into the matching fields in order, with no checks. Many neighbouring
     * parameters share a type (String or long), so passing two of them in swapped order compiles
     * and stores the wrong values.
     */
    public Employee(long employeeId, String empCode, String name, String accounts, long accountId, int gender, String mobile, String telephone, String workphone, String email, String py, String photoId, int tenanatAdmin, int employeeType, int state, long positionId, String positionName, long organizationId, String organizationName, String positionNames, String QQNum, String classes, int accountStatus) {
        this.employeeId = employeeId;
        this.empCode = empCode;
        this.name = name;
        this.accounts = accounts;
        this.accountId = accountId;
        this.gender = gender;
        this.mobile = mobile;
        this.telephone = telephone;
        this.workphone = workphone;
        this.email = email;
        this.py = py;
        this.photoId = photoId;
        this.tenanatAdmin = tenanatAdmin;
        this.employeeType = employeeType;
        this.state = state;
        this.positionId = positionId;
        this.positionName = positionName;
        this.organizationId = organizationId;
        this.organizationName = organizationName;
        this.positionNames = positionNames;
        this.QQNum = QQNum;
        this.classes = classes;
        this.accountStatus = accountStatus;
    }

    /**
     * Runs the 23-argument constructor first, then sets cloudId and tenantId, which lead this
     * argument list; the remaining arguments keep the same order as in the shorter constructor.
     */
    public Employee(String cloudId, String tenantId, long employeeId, String empCode, String name, String accounts, long accountId, int gender, String mobile, String telephone, String workphone, String email, String py, String photoId, int tenanatAdmin, int employeeType, int state, long positionId, String positionName, long organizationId, String organizationName, String positionNames, String QQNum, String classes, int accountStatus) {
        this(employeeId, empCode, name, accounts, accountId, gender, mobile, telephone, workphone, email, py, photoId, tenanatAdmin, employeeType, state, positionId, positionName, organizationId, organizationName, positionNames, QQNum, classes, accountStatus);
        this.cloudId = cloudId;
        this.tenantId = tenantId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWorkphone() {
        return workphone;
    }

    public void setWorkphone(String workphone) {
        this.workphone = workphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getTenanatAdmin() {
        return tenanatAdmin;
    }

    public void setTenanatAdmin(int tenanatAdmin) {
        this.tenanatAdmin = tenanatAdmin;
    }

    public int getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(int employeeType) {
        this.employeeType = employeeType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getPositionNames() {
        return positionNames;
    }

    public void setPositionNames(String positionNames) {
        this.positionNames = positionNames;
    }

    public String getQQNum() {
        return QQNum;
    }

    public void setQQNum(String QQNum) {
        this.QQNum = QQNum;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    /**
     * Like state, an int with no named values here; the two are stored separately.
     */
    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
