/*
 * Declares nothing itself; every field and method comes from OwnTreeResult.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

public class MyGroupResult extends OwnTreeResult {
}
