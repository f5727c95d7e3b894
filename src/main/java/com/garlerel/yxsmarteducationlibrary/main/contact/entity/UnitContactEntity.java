/*
 * Represents a whole unit as a contact entry, identified by tenant id instead of employee id. Both
 * parseUnitContactEntity overloads copy only tenantId and name from a UnitResult or ZoneResult. As
 * a result, object stays null, employeeId stays 0 and accountId stays -1.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UnitResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;

public class UnitContactEntity extends ContactEntity {


    public UnitContactEntity(long tenantId, String name) {
        this.tenantId = tenantId;
        this.name = name;
    }

    public static UnitContactEntity parseUnitContactEntity(UnitResult unitResult){
        UnitContactEntity unitContactEntity = new UnitContactEntity(unitResult.getTenantId(), unitResult.getName());
        return unitContactEntity;
    }

    public static UnitContactEntity parseUnitContactEntity(ZoneResult zoneResult) {
        UnitContactEntity unitContactEntity = new UnitContactEntity(zoneResult.getTenantId(),zoneResult.getName());
        return unitContactEntity;
    }

    /**
     * Equal only to another UnitContactEntity with the same tenantId; the name plays no part.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof UnitContactEntity)){
            return false;
        }else if(((UnitContactEntity)obj).getTenantId() == tenantId){
            return true;
        }else{
            return false;
        }
    }
}
