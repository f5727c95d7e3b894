/*
 * LitePal row keyed by a long employeeId that stores one String of contents, which is neither
 * parsed nor checked here.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import org.litepal.crud.DataSupport;

/**
 * 新闻卡片缓存（LitePal）：contents 为新闻列表的 JSON
 */
public class NewsCenterItem extends DataSupport {

    /**
     * Primitive long, so an unset value reads as 0.
     */
    private long employeeId;
    private String contents;

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
