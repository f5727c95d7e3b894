/*
 * Resolves and opens two education database helpers with the application context. One file is
 * shared by every account under YX_EDUCATION_DB_NAME. The other is per account, and its file name
 * joins the current employee id, the tenant id and that same name.
 */
package com.garlerel.application;

import android.content.Context;

import com.garlerel.baseframe.dbhelper.YxDbHelper;
import com.garlerel.yxsmarteducationlibrary.db.helper.YxEducationDbHelper;

public class YxDbUtils {
    private static final String YX_YUNPAN_DB_NAME = "yx_yunpan.db";
    private static final String YX_YXOA_DB_NAME = "yx_yxoa.db";
    public static final String YX_EDUCATION_DB_NAME = "yx_education.db";

    public static void open(Context context) {
        // The account-independent database is opened first, then the current account's.
        getYxEducationDbHelperUnWithAccount().open(context.getApplicationContext());

        getYxEducationDbHelper(context).open(context.getApplicationContext());
    }

    // 不区分账号的数据库
    public static YxDbHelper getYxEducationDbHelperUnWithAccount() {
        return YxDbHelper.getInstance(YxEducationDbHelper.class.getName(), YX_EDUCATION_DB_NAME);
    }

    public static YxDbHelper getYxEducationDbHelper(Context context) {
        // The name is rebuilt from the current preferences on each call. For example, employee 42
        // in tenant t1 gives "42_t1_yx_education.db".
        return YxDbHelper.getInstance(YxEducationDbHelper.class.getName(), getDatabaseName(String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId()), SharePreferencesManagers.INSTANCE.getTenantId(), YX_EDUCATION_DB_NAME));
    }

    /**
     * 采用最基础的数据库文件命名规则：
     * 用户账号_租户编号_数据库名称
     *
     * @param dbName db name
     * @return Formatting db name
     */
    public static String getDatabaseName(String user, String tenantId, String dbName) {
        // Each part is inserted unchanged, so an underscore inside user or tenantId makes the
        // split of the name ambiguous.
        return String.format("%s_%s_%s", user, tenantId, dbName);
    }
}
