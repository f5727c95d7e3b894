/*
 * LitePal persists the two private fields of this DataSupport subclass as table columns.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import org.litepal.crud.DataSupport;

/**
 *  企业信息
 */
public class NewCompany extends DataSupport{

    private long companyId;

    private String companyContent;
}
