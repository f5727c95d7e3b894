/*
 * Read-only record of one family member bound to a student; the family screen sends familyId when
 * unbinding that member.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.entity;

/**
 * A family member bound to a student (inquireStudentFamilyTenantList).
 */
public class FamilyInfoBean {
    private Long familyId;
    private String fullName;
    private String phone;

    public Long getFamilyId() {
        return familyId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }
}
