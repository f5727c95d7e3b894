/*
 * Serializable data holder for one node of a flat catalog tree, parsed from JSON by the selector
 * activity. Nodes link to their parent by parentCatalogId, and the root level uses "0" as that
 * parent. isChecked and isHasChild are changed in place by the activity while it builds each
 * level, and the adapter reads them to draw a row.
 */
package com.garlerel.h5frame.network.catalogselector;

import java.io.Serializable;

/**
 * 目录实体类
 */
public class CatalogEntity implements Serializable {

    /**
     * Values for isChecked; CHECK marks the node currently held in the activity's selection.
     */
    public static final int NO_CHECK = 0;
    public static final int CHECK = 1;


    /**
     * Read by the adapter to decide whether the row's checkbox is visible.
     */
    private boolean isTerminal;
    private String govPurProdTypeCode;
    private String gbCode;// 国标代码
    private String oldCode;// 老目录代码
    private String newCode;// 新目录代码
    private String unit;// 计量单位
    private String catalogName;// 目录名称
    private String catalogLevel;// 目录级别
    /**
     * Matched against a level's id to list that level's children; "0" for top-level nodes.
     */
    private String parentCatalogId;// 目录树级结构父节点
    /**
     * Compared with parent ids to find children, and with the selection to restore the check mark.
     */
    private String catalogId;// 目录树级结构当前节点
    /**
     * An int rather than a boolean, holding NO_CHECK or CHECK.
     */
    private int isChecked;
    /**
     * Set by the loading task when some node in the stored list names this node as its parent.
     */
    private boolean isHasChild;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public boolean getIsTerminal() {
        return isTerminal;
    }

    public void setIsTerminal(boolean isTerminal) {
        this.isTerminal = isTerminal;
    }

    public String getGovPurProdTypeCode() {
        return govPurProdTypeCode;
    }

    public void setGovPurProdTypeCode(String govPurProdTypeCode) {
        this.govPurProdTypeCode = govPurProdTypeCode;
    }

    public String getGbCode() {
        return gbCode;
    }

    public void setGbCode(String gbCode) {
        this.gbCode = gbCode;
    }

    public String getOldCode() {
        return oldCode;
    }

    public void setOldCode(String oldCode) {
        this.oldCode = oldCode;
    }

    public String getNewCode() {
        return newCode;
    }

    public void setNewCode(String newCode) {
        this.newCode = newCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogLevel() {
        return catalogLevel;
    }

    public void setCatalogLevel(String catalogLevel) {
        this.catalogLevel = catalogLevel;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isHasChild() {
        return isHasChild;
    }

    public void setHasChild(boolean hasChild) {
        isHasChild = hasChild;
    }

    /**
     * Lists every field, which helps when logging parsed JSON.
     */
    @Override
    public String toString() {
        return "CatalogEntity{" +
                "isTerminal=" + isTerminal +
                ", govPurProdTypeCode='" + govPurProdTypeCode + '\'' +
                ", gbCode='" + gbCode + '\'' +
                ", oldCode='" + oldCode + '\'' +
                ", newCode='" + newCode + '\'' +
                ", unit='" + unit + '\'' +
                ", catalogName='" + catalogName + '\'' +
                ", catalogLevel='" + catalogLevel + '\'' +
                ", parentCatalogId='" + parentCatalogId + '\'' +
                ", catalogId='" + catalogId + '\'' +
                ", isChecked=" + isChecked +
                ", isHasChild=" + isHasChild +
                '}';
    }
}
