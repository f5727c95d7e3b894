/*
 * Describes a unit at either the primary or the secondary level. It keeps both levels' names and
 * ids, plus a general name and tenantId that the level setters overwrite. Equality and hashing use
 * only secondaryTenantId, so hash-based collections treat units with the same secondary id as one
 * entry.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

public class UnitResult {
    private int    directly;
    private String secondaryTenantName; //二级单位名称
    private long   secondaryTenantId;   //二级单位ID
    private String primaryTenantName;   //一级单位名称
    private long   primaryTenantId;     //一级单位ID
    private String name;
    private long   tenantId;

    public int getDirectly() {
        return directly;
    }

    public void setDirectly(int directly) {
        this.directly = directly;
    }

    public String getSecondaryTenantName() {
        return secondaryTenantName;
    }

    public void setSecondaryTenantName(String secondaryTenantName) {
        this.secondaryTenantName = secondaryTenantName;
        // Also copies the value into name, so whichever of setSecondaryTenantName or
        // setPrimaryTenantName runs last decides name. For example, secondary "A" and then primary
        // "B" leaves name as "B".
        this.name = secondaryTenantName;
    }

    public long getSecondaryTenantId() {
        return secondaryTenantId;
    }

    public void setSecondaryTenantId(long secondaryTenantId) {
        this.secondaryTenantId = secondaryTenantId;
        // The same last-writer rule applies to tenantId: setSecondaryTenantId(12) and then
        // setPrimaryTenantId(3) leaves tenantId at 3.
        this.tenantId = secondaryTenantId;
    }

    public String getPrimaryTenantName() {
        return primaryTenantName;
    }

    public void setPrimaryTenantName(String primaryTenantName) {
        this.primaryTenantName = primaryTenantName;
        // Overwrites any name copied earlier from the secondary name.
        this.name = primaryTenantName;
    }

    public long getPrimaryTenantId() {
        return primaryTenantId;
    }

    public void setPrimaryTenantId(long primaryTenantId) {
        this.primaryTenantId = primaryTenantId;
        // Overwrites any tenantId copied earlier from the secondary id.
        this.tenantId = primaryTenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTenantId() {
        return tenantId;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Appending getClass() prints the Class object's text, for example "class
        // com.garlerel...UnitResult". Only directly and the two secondary fields follow it.
        buffer.append(this.getClass()).append(": ").append("directly").append(" = ").append(directly)
                .append(", ").append("secondaryTenantId").append(" = ").append(secondaryTenantId)
                .append(", ").append("secondaryTenantName").append(" = ").append(secondaryTenantName);

        return buffer.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UnitResult) {
            UnitResult unitResult = (UnitResult) obj;
            // Compares only secondaryTenantId. Names, primary ids, directly and tenantId are
            // ignored, and subclasses pass the instanceof test too.
            return unitResult.getSecondaryTenantId() == secondaryTenantId ? true : false;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, the same result as
        // Long.hashCode. For example, id 5 gives 5 ^ 0 = 5. Because this uses the same field as
        // equals, equal units always get equal hashes.
        return (int) (secondaryTenantId ^ (secondaryTenantId >>> 32));
    }
}
