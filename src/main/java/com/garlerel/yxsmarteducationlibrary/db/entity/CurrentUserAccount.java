/*
 * Describes one employee entry under the current account as a LitePal row: because the class
 * extends DataSupport, its fields become columns, and saving, updating and querying come from
 * inherited methods. Each of the three list-valued fields sits beside a String field with its own
 * setter. Nothing here ties a list to its string, so code that changes one must also set the
 * other.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 当前账号下的员工记录（LitePal），按 employeeId 增量同步；operationType 3 表示已删除
 */
public class CurrentUserAccount extends DataSupport {

    /**
     * This is a String here, while Employee and NewsCenterItem hold employeeId as a long, so
     * lookups across these entities need a conversion.
     */
    private String employeeId;
    private String tenantId;
    /**
     * Primitive int, so a row whose value was never set reads back as 0 rather than null.
     */
    private int operationType;
    /**
     * Raw long with no unit fixed by this class; nothing here sets or compares it.
     */
    private long time;
    /**
     * The element type is Object, so the list gives no compile-time type for its entries.
     */
    private List<Object> organizationList;
    private String organizationListStr;
    private List<String> organizationPositionList;
    private String organizationPositionListStr;
    private List<Object> positionList;
    private String positionListStr;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<Object> getOrganizationList() {
        return organizationList;
    }

    public void setOrganizationList(List<Object> organizationList) {
        this.organizationList = organizationList;
    }

    public String getOrganizationListStr() {
        return organizationListStr;
    }

    public void setOrganizationListStr(String organizationListStr) {
        this.organizationListStr = organizationListStr;
    }

    public List<String> getOrganizationPositionList() {
        return organizationPositionList;
    }

    public void setOrganizationPositionList(List<String> organizationPositionList) {
        this.organizationPositionList = organizationPositionList;
    }

    public String getOrganizationPositionListStr() {
        return organizationPositionListStr;
    }

    public void setOrganizationPositionListStr(String organizationPositionListStr) {
        this.organizationPositionListStr = organizationPositionListStr;
    }

    public List<Object> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<Object> positionList) {
        this.positionList = positionList;
    }

    public String getPositionListStr() {
        return positionListStr;
    }

    public void setPositionListStr(String positionListStr) {
        this.positionListStr = positionListStr;
    }
}
