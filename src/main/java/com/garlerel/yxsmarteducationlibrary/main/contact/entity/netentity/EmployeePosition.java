/*
 * Declares one private positionNames string and nothing else, so no accessors or constructors.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

public class EmployeePosition {
    private String positionNames;

}
