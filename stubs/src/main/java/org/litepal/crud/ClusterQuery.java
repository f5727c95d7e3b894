// Stand-in for LitePal 1.x ClusterQuery: the where/order/limit/offset chain ending in find, findFirst or count.
package org.litepal.crud;

import android.database.Cursor;

import java.util.List;

public class ClusterQuery {
    String[] conditions;
    private String order;
    private String limit;
    private String offset;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = String.valueOf(value);
        return this;
    }

    public synchronized <T> List<T> find(Class<T> modelClass) {
        return Store.query(modelClass, conditions, order, offset != null && limit != null ? offset + "," + limit : limit);
    }

    public synchronized <T> T findFirst(Class<T> modelClass) {
        String saved = limit;
        if (!"0".equals(limit)) limit = "1";
        List<T> list = find(modelClass);
        limit = saved;
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized int count(Class<?> modelClass) {
        String sql = "select count(1) from " + Store.table(modelClass);
        String where = Store.where(conditions);
        try (Cursor cu = Store.db(modelClass).rawQuery(where == null ? sql : sql + " where " + where, Store.args(conditions))) {
            return cu.moveToFirst() ? cu.getInt(0) : 0;
        }
    }
}
