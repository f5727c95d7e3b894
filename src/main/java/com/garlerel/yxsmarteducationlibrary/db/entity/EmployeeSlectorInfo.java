/*
 * Holds one selector entry: a nullable Long id, an Integer type, a parent id and the entry content
 * as a String, with serialization enabled.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 用户选择器(EmployeeSlectorInfo)对象
 */
public class EmployeeSlectorInfo  implements Serializable{

    private Long id;

    private Integer selectorType;

    /**
     * parentId is a String while id is a Long, so matching a child to its parent needs a
     * conversion, for example id 7 against parentId "7".
     */
    private String parentId;

    private String selectorContent;

    public EmployeeSlectorInfo() {
    }

    /**
     * Only the id is set; type, parent and content stay null.
     */
    public EmployeeSlectorInfo(Long id) {
        this.id = id;
    }

    public EmployeeSlectorInfo(Long id, Integer selectorType, String parentId, String selectorContent) {
        this.id = id;
        this.selectorType = selectorType;
        this.parentId = parentId;
        this.selectorContent = selectorContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSelectorType() {
        return selectorType;
    }

    public void setSelectorType(Integer selectorType) {
        this.selectorType = selectorType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSelectorContent() {
        return selectorContent;
    }

    public void setSelectorContent(String selectorContent) {
        this.selectorContent = selectorContent;
    }
}
