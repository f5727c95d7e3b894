/*
 * Holds one employee contact record as plain fields: account and employee ids, tenant and
 * organization, position, phones, personal data and account status. It has only the default
 * constructor and no logic. int fields read 0 and String fields read null until set. Ids here are
 * int, while ContactEntity keeps tenantId, employeeId and accountId as long.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

public class ResultContact {

    /**
     * Raw int with no range check; reads 0 when unset.
     */
    private int state;
    private int tenanatAdmin;
    private int employeeType;
    private String photoId;
    private String workphone;
    private String QQNum; //qq号
    private String email;//电子邮件
    private String idCard;//身份证号
    /**
     * Stored as a primitive int, so it cannot be null and reads 0 when unset. That matches the
     * default ContactEntity gives its Integer gender.
     */
    private int gender;//性别
    private String companyName;

    /**
     * Held as int, so only values up to Integer.MAX_VALUE fit, unlike the long tenantId in
     * ContactEntity.
     */
    private int tenantId;//租户id

    private String mobile;//用户手机;
    /**
     * Independent of workphone: the two are set and read separately, and neither falls back to the
     * other.
     */
    private String telephone;//用户工作电话;
    private int employeeId; //用户员工id
    /**
     * Stored apart from organizitionName, and nothing keeps the two in step.
     */
    private int organizitionId; //部门id
    private int positionId; //职位,身份id
    /**
     * Reads 0 when unset, whereas ContactEntity starts its accountId at -1.
     */
    private int accountId;  //用户账号id
    private String name;    //员工的姓名
    private String empCode; //员工编号
    private String accounts; //用户账号
    private String organizitionName;//部门名称
    private String positionName;    //职位名
    /**
     * positionName and positionNames have separate accessors; setting one leaves the other
     * unchanged.
     */
    private String positionNames; //职位名
    /**
     * Raw int with no range check; reads 0 when unset.
     */
    private int accountStatus; //用户账号状态
    private String py; //拼音


    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getOrganizitionId() {
        return organizitionId;
    }

    public void setOrganizitionId(int organizitionId) {
        this.organizitionId = organizitionId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPositionNames() {
        return positionNames;
    }

    public void setPositionNames(String positionNames) {
        this.positionNames = positionNames;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getWorkphone() {
        return workphone;
    }

    public void setWorkphone(String workphone) {
        this.workphone = workphone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getQQNum() {
        return QQNum;
    }

    public void setQQNum(String QQNum) {
        this.QQNum = QQNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(int employeeType) {
        this.employeeType = employeeType;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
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

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public String getOrganizitionName() {
        return organizitionName;
    }

    public void setOrganizitionName(String organizitionName) {
        this.organizitionName = organizitionName;
    }

    public int getTenanatAdmin() {
        return tenanatAdmin;
    }

    public void setTenanatAdmin(int tenanatAdmin) {
        this.tenanatAdmin = tenanatAdmin;
    }
}
