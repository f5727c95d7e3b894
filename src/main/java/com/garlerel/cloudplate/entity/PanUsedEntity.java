/*
 * Holds an expansion flag and eight capacity figures as boxed values that start null, each with a
 * plain getter and setter; only getExpansion substitutes a default. It does not implement
 * Serializable.
 */
package com.garlerel.cloudplate.entity;

public class PanUsedEntity {

    private Boolean expansion;
    /**
     * Each capacity getter returns the stored Long as it is, so an unset figure comes back null
     * and unboxing it to long throws NullPointerException; no field is derived from the others.
     */
    private Long buyCapacity;
    private Long giveCapacity;
    private Long perCapacity;
    private Long unitCapacity;
    private Long deptCapacity;
    private Long othCapacity;
    private Long eduCapacity;
    private Long totalCapacity;

    /**
     * Maps an unset or null flag to false, so callers can unbox the result without a null check;
     * after setExpansion(null) it still reads back as false.
     */
    public Boolean getExpansion() {
        if (this.expansion == null) {
            return false;
        } else {
            return this.expansion;
        }
    }

    public void setExpansion(Boolean expansion) {
        this.expansion = expansion;
    }

    public Long getBuyCapacity() {
        return buyCapacity;
    }

    public void setBuyCapacity(Long buyCapacity) {
        this.buyCapacity = buyCapacity;
    }

    public Long getGiveCapacity() {
        return giveCapacity;
    }

    public void setGiveCapacity(Long giveCapacity) {
        this.giveCapacity = giveCapacity;
    }

    public Long getPerCapacity() {
        return perCapacity;
    }

    public void setPerCapacity(Long perCapacity) {
        this.perCapacity = perCapacity;
    }

    public Long getUnitCapacity() {
        return unitCapacity;
    }

    public void setUnitCapacity(Long unitCapacity) {
        this.unitCapacity = unitCapacity;
    }

    public Long getDeptCapacity() {
        return deptCapacity;
    }

    public void setDeptCapacity(Long deptCapacity) {
        this.deptCapacity = deptCapacity;
    }

    public Long getOthCapacity() {
        return othCapacity;
    }

    public void setOthCapacity(Long othCapacity) {
        this.othCapacity = othCapacity;
    }

    public Long getEduCapacity() {
        return eduCapacity;
    }

    public void setEduCapacity(Long eduCapacity) {
        this.eduCapacity = eduCapacity;
    }

    public Long getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(Long totalCapacity) {
        this.totalCapacity = totalCapacity;
    }
}
