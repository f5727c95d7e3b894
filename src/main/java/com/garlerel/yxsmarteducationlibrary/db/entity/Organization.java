/*
 * Serializable bean holding one organization id and one String of organization content, both set
 * through constructors or setters with no checks.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 组织架构表：整棵组织树的 JSON
 */
public class Organization implements Serializable {

    /**
     * The field names use underscores, so the accessors are getOrganization_id and
     * getOrganization_content; renaming a field means renaming its getter and setter too.
     */
    private Long organization_id;
    private String organization_content;

    public Organization() {
    }

    public Organization(Long organization_id) {
        this.organization_id = organization_id;
    }

    public Organization(Long organization_id, String organization_content) {
        this.organization_id = organization_id;
        this.organization_content = organization_content;
    }

    public Long getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(Long organization_id) {
        this.organization_id = organization_id;
    }

    public String getOrganization_content() {
        return organization_content;
    }

    public void setOrganization_content(String organization_content) {
        this.organization_content = organization_content;
    }
}
