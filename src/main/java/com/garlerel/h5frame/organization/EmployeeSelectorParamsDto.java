/*
 * Holds the options for an employee selector as string flags, plus a list of employee ids to
 * relate. It implements Serializable, which lets it be placed in an Intent or Bundle as a
 * Serializable extra.
 */
package com.garlerel.h5frame.organization;

import java.io.Serializable;
import java.util.List;

public class EmployeeSelectorParamsDto implements Serializable {

    /**
     * The flags are kept as Strings, so a missing value is null rather than false, and any check
     * against "1" or "0" is a string comparison.
     */
    private String allowSelect;//是否允许选择人员 ,值为1, 0
    private String isCross;//强制禁用跨部门选择，值为 0, 1
    private String subOrSup;//选中部门后是否也可选中它的子级或父级,值为 0, 1
    private String showArea;//是否显示所在地区的选项
    private String showGroup; //是否显示圈子的选项
    private List<String> employeeIds;  //关联娱心办的员工ids

    public String getAllowSelect() {
        return allowSelect;
    }

    public void setAllowSelect(String allowSelect) {
        this.allowSelect = allowSelect;
    }

    public String getIsCross() {
        return isCross;
    }

    public void setIsCross(String isCross) {
        this.isCross = isCross;
    }

    public String getSubOrSup() {
        return subOrSup;
    }

    public void setSubOrSup(String subOrSup) {
        this.subOrSup = subOrSup;
    }

    public String getShowArea() {
        return showArea;
    }

    public void setShowArea(String showArea) {
        this.showArea = showArea;
    }

    public String getShowGroup() {
        return showGroup;
    }

    public void setShowGroup(String showGroup) {
        this.showGroup = showGroup;
    }

    public List<String> getEmployeeIds() {
        return employeeIds;
    }

    /**
     * The list is stored and returned by reference, not copied, so changes made by the caller
     * afterwards show through.
     */
    public void setEmployeeIds(List<String> employeeIds) {
        this.employeeIds = employeeIds;
    }

    @Override
    public String toString() {
        // Produces a debug string with employeeIds first and each flag in single quotes; a null
        // flag prints as 'null' inside the quotes.
        return "EmployeeSelectorParamsDto{" +
                "employeeIds=" + employeeIds +
                ", allowSelect='" + allowSelect + '\'' +
                ", isCross='" + isCross + '\'' +
                ", subOrSup='" + subOrSup + '\'' +
                ", showArea='" + showArea + '\'' +
                ", showGroup='" + showGroup + '\'' +
                '}';
    }
}
