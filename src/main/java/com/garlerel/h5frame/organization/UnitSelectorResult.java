/*
 * Serializable holder for a unit selector's settings and its earlier choices. It holds a config
 * string, tenant ids, the already selected units as tenant id and name pairs, and integer switches
 * and a selection limit. Every field has a plain getter and setter. Nothing in the class checks
 * the values or relates them to each other; it only stores them.
 */
package com.garlerel.h5frame.organization;

import java.io.Serializable;
import java.util.List;

public class UnitSelectorResult implements Serializable {
    /**
     * config and tenantIds are private and left out of toString. The protected fields are the ones
     * printed there.
     */
    private String config;
    private List<String> tenantIds;

    protected List<SelectedUnits> hasSelectedUnits;
    protected String supOrSub;
    protected int directly;
    /**
     * showArea starts at 1. The other int fields start at Java's default of 0 until set.
     */
    protected int showArea = 1;
    protected int allowSelect;
    protected int maxSelecteNum;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public List<String> getTenantIds() {
        return tenantIds;
    }

    public void setTenantIds(List<String> tenantIds) {
        this.tenantIds = tenantIds;
    }

    public List<SelectedUnits> getHasSelectedUnits() {
        return hasSelectedUnits;
    }

    public void setHasSelectedUnits(List<SelectedUnits> hasSelectedUnits) {
        this.hasSelectedUnits = hasSelectedUnits;
    }

    public String getSupOrSub() {
        return supOrSub;
    }

    public void setSupOrSub(String supOrSub) {
        this.supOrSub = supOrSub;
    }

    public int getDirectly() {
        return directly;
    }

    public void setDirectly(int directly) {
        this.directly = directly;
    }

    public int getMaxSelecteNum() {
        return maxSelecteNum;
    }

    public void setMaxSelecteNum(int maxSelecteNum) {
        this.maxSelecteNum = maxSelecteNum;
    }

    public int getShowArea() {
        return showArea;
    }

    public void setShowArea(int showArea) {
        this.showArea = showArea;
    }

    public int getAllowSelect() {
        return allowSelect;
    }

    public void setAllowSelect(int allowSelect) {
        this.allowSelect = allowSelect;
    }

    @Override
    public String toString() {
        // The selected units print through SelectedUnits.toString, for example
        // SelectedUnits{tenantId='7', name='A'} for each entry.
        return "UnitSelectorResult{" +
                "hasSelectedUnits=" + hasSelectedUnits +
                ", supOrSub='" + supOrSub + '\'' +
                ", directly=" + directly +
                ", showArea=" + showArea +
                ", allowSelect=" + allowSelect +
                ", maxSelecteNum=" + maxSelecteNum +
                '}';
    }
    /**
     * SelectedUnits is a non-static inner class, so every instance belongs to an enclosing
     * UnitSelectorResult. Serializing a SelectedUnits also serializes that outer object, which is
     * itself Serializable.
     */
    public class SelectedUnits implements Serializable {
        private String tenantId;
        private String name;

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "SelectedUnits{" +
                    "tenantId='" + tenantId + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
