/*
 * Carries one employee record from a contact-list response and can turn it into an Employee
 * database record. Extending LitePal's DataSupport makes the class a LitePal model in its own
 * right, and Serializable lets it pass through Java serialization. Almost all members are getters
 * and setters over private fields. The two toDbRecord overloads are the only logic: both copy a
 * fixed subset of fields by position into an Employee constructor, and the second also adds a
 * record id and the tenant id held by SharePreferencesManagers.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class EmployeeListResult extends DataSupport implements Serializable {
    /**
     * Numeric fields are primitives, so an employee built from a response that lacks them reads 0,
     * not null.
     */
    private long      employeeId;
    private String    empCode;
    private String    name;
    private String    accounts;
    private long      accountId;
    private int       gender;
    private String    mobile;
    private String    telephone;
    private String    workphone;
    private String    email;
    private String    py;
    private String    photoId;
    /**
     * This name is used as it stands in the getter, in toString and in both toDbRecord calls.
     */
    private int       tenanatAdmin;
    private int       employeeType;
    private int       state;
    private long      positionId;
    private String    positionName;
    private long      organizitionId;
    private String    organizitionName;
    /**
     * positionName, positionNames and positionShowName are three separate strings. Only
     * positionName and positionNames are passed to the Employee record.
     */
    private String    positionNames;
    private String    QQNum;
    /**
     * setClasses and setPositions store the list reference they receive, and the getters return
     * that same list, so changes the caller makes show up here. Neither list goes into the
     * Employee record; only classesName does.
     */
    private List<String> classes;
    private List<PositionsResult>  positions;
    private String    classesName;
    private String    companyName;
    /**
     * toDbRecord(String) does not read this field. The tenant it stores comes from
     * SharePreferencesManagers.INSTANCE, so the two can differ.
     */
    private long tenantId;
    private int accountStatus;
    private String idCard;
    private String tenantType;
    /**
     * The leave, meeting and course fields stay on this object only. They are not passed to
     * Employee and do not appear in toString.
     */
    private int leaveStartAMPM;
    private String leaveEndDate;
    private int leaveState;
    private int leaveEndAMPM;
    private String leaveStartDate;
    private int meetingState;

    /**
     * Some accessors come before their fields (meetingStartTime, courseState, positionShowName);
     * Java allows a field to be declared anywhere in the class body.
     */
    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public String getMeetingEndTime() {
        return meetingEndTime;
    }

    public void setMeetingEndTime(String meetingEndTime) {
        this.meetingEndTime = meetingEndTime;
    }

    private String meetingStartTime;
    private String meetingEndTime;

    public int getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
    }

    public String getLeaveStartDate() {
        return leaveStartDate;
    }

    public void setLeaveStartDate(String leaveStartDate) {
        this.leaveStartDate = leaveStartDate;
    }

    public int getLeaveEndAMPM() {
        return leaveEndAMPM;
    }

    public void setLeaveEndAMPM(int leaveEndAMPM) {
        this.leaveEndAMPM = leaveEndAMPM;
    }

    public int getLeaveState() {
        return leaveState;
    }

    public void setLeaveState(int leaveState) {
        this.leaveState = leaveState;
    }

    public String getLeaveEndDate() {
        return leaveEndDate;
    }

    public void setLeaveEndDate(String leaveEndDate) {
        this.leaveEndDate = leaveEndDate;
    }

    public int getLeaveStartAMPM() {
        return leaveStartAMPM;
    }

    public void setLeaveStartAMPM(int leaveStartAMPM) {
        this.leaveStartAMPM = leaveStartAMPM;
    }

    public int getCourseState() {
        return courseState;
    }

    public void setCourseState(int courseState) {
        this.courseState = courseState;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    private int courseState;
    private String courseStartTime;
    private String courseEndTime;

    public String getTenantType() {
        return tenantType;
    }

    public void setTenantType(String tenantType) {
        this.tenantType = tenantType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public long getTenantId() {
        return tenantId;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPositionNames() {
        return positionNames;
    }

    public void setPositionNames(String positionNames) {
        this.positionNames = positionNames;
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

    public long getOrganizitionId() {
        return organizitionId;
    }

    public void setOrganizitionId(long organizitionId) {
        this.organizitionId = organizitionId;
    }

    public String getOrganizitionName() {
        return organizitionName;
    }

    public void setOrganizitionName(String organizitionName) {
        this.organizitionName = organizitionName;
    }

    public String getQQNum() {
        return QQNum;
    }

    public void setQQNum(String QQNum) {
        this.QQNum = QQNum;
    }

    public List<String> getClasses() {
        return classes;
    }

    public void setClasses(List<String> classes) {
        this.classes = classes;
    }

    public List<PositionsResult> getPositions() {
        return positions;
    }

    public void setPositions(List<PositionsResult> positions) {
        this.positions = positions;
    }

    public String getClassesName() {
        return classesName;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public String getPositionShowName() {
        return positionShowName;
    }

    public void setPositionShowName(String positionShowName) {
        this.positionShowName = positionShowName;
    }

    private String positionShowName;


    @Override
    public String
    toString() {
        // Prints fields from employeeId through positionShowName. The leave, meeting and course
        // state and time fields are left out, so logs show none of them.
        return "EmployeeListResult{" +
                "employeeId=" + employeeId +
                ", empCode='" + empCode + '\'' +
                ", name='" + name + '\'' +
                ", accounts='" + accounts + '\'' +
                ", accountId=" + accountId +
                ", gender=" + gender +
                ", mobile='" + mobile + '\'' +
                ", telephone='" + telephone + '\'' +
                ", workphone='" + workphone + '\'' +
                ", email='" + email + '\'' +
                ", py='" + py + '\'' +
                ", photoId='" + photoId + '\'' +
                ", tenanatAdmin=" + tenanatAdmin +
                ", employeeType=" + employeeType +
                ", state=" + state +
                ", positionId=" + positionId +
                ", positionName='" + positionName + '\'' +
                ", organizitionId=" + organizitionId +
                ", organizitionName='" + organizitionName + '\'' +
                ", positionNames='" + positionNames + '\'' +
                ", QQNum='" + QQNum + '\'' +
                ", classes=" + classes +
                ", positions=" + positions +
                ", classesName='" + classesName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", tenantId=" + tenantId +
                ", accountStatus=" + accountStatus +
                ", idCard='" + idCard + '\'' +
                ", tenantType='" + tenantType + '\'' +
                ", positionShowName='" + positionShowName + '\'' +
                '}';
    }

    /**
     * 员工信息转数据库记录对象
     *
     * @return 数据库记录对象
     */
    public Employee toDbRecord() {
        // Arguments are matched to Employee's constructor parameters by position only. Many
        // neighbouring parameters share a type, for example mobile, telephone, workphone and email
        // are all String, so swapping two would still compile and store the wrong values. The
        // final 0 is passed as a literal.
        return new Employee(
                employeeId, empCode, name, accounts, accountId, gender, mobile, telephone,
                workphone, email, py, photoId, tenanatAdmin, employeeType, state, positionId,
                positionName, organizitionId, organizitionName, positionNames, QQNum, classesName, 0);
    }

    /**
     * 员工信息转数据库记录对象
     *
     * @return 数据库记录对象
     */
    public Employee toDbRecord(String recordId) {
        // The tenant id is read from the SharePreferencesManagers singleton when this method is
        // called, and recordId goes first. Apart from these two leading values, the argument order
        // matches the no-argument overload and has the same position rules.
        return new Employee(
                recordId, SharePreferencesManagers.INSTANCE.getTenantId(), employeeId, empCode, name, accounts, accountId, gender,
                mobile, telephone, workphone, email, py, photoId, tenanatAdmin, employeeType,
                state, positionId, positionName, organizitionId, organizitionName, positionNames, QQNum,
                classesName, 0);
    }
}
