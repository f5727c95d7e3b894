package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import org.litepal.crud.DataSupport;

/**
 * A picker hand-over row kept in LitePal: type 1 grades, 2 classes, 3 students (JSON lists) for the
 * student picker; type 1 the pre-selected units (JSON) for the unit pickers.
 */
public class NotifDb extends DataSupport {
    private int type;
    private String data;

    public NotifDb() {
    }

    public NotifDb(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
