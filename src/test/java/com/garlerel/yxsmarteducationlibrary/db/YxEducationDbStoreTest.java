/*
 * Robolectric tests for the education database, reached both through YxDbHelper and through
 * LitePal entities. The first test writes and reads rows through the account helper. The second
 * builds a version 6 file by hand and checks what opening does to it. The third checks that
 * LitePal employee lookups are limited to the cloud and tenant stored in preferences.
 */
package com.garlerel.yxsmarteducationlibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.baseframe.dbhelper.YxDbHelper;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YxEducationDbStoreTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Closes any helper left open by an earlier test, so each test starts from its own open
        // call.
        YxDbHelper.onDestroy();
    }

    @Test
    public void rowsWrittenThroughTheAccountHelperReadBack() {
        // open must come before getYxEducationDbHelper.
        YxDbUtils.open(ctx);
        YxDbHelper helper = YxDbUtils.getYxEducationDbHelper(ctx);
        Employee e = new Employee();
        e.setEmployeeId(42L);
        e.setName("张三");
        e.setMobile("13800000001");
        helper.insertOrUpdate(e);
        PushMessage m = new PushMessage();
        m.setTitle("通知");
        long id = helper.insert(m);

        assertEquals("张三", helper.findById(new Employee(), 42L).getName());
        assertTrue(helper.exist(new PushMessage(), id));
        assertEquals(1, helper.findALL(new PushMessage()).size());
        assertEquals(42L, new ContactDataManager().getEmployeeByMobileFromDb("13800000001").getEmployeeId());
        // The helper without an account is a separate store. The employee inserted above is not in
        // it, so its count is zero.
        assertEquals(0, YxDbUtils.getYxEducationDbHelperUnWithAccount().totalCount(new Employee()));
    }

    @Test
    public void upgradeFromVersion6KeepsEmployeesAndClearsPushMessages() {
        // Writes the old schema at the YX_EDUCATION_DB_NAME path, which is the file the helper
        // without an account opens.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath(YxDbUtils.YX_EDUCATION_DB_NAME), null);
        old.execSQL("CREATE TABLE EMPLOYEE (EMPLOYEE_ID INTEGER PRIMARY KEY NOT NULL, NAME TEXT, GENDER INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE PUSH_MESSAGE (_id INTEGER PRIMARY KEY, TITLE TEXT)");
        old.execSQL("INSERT INTO EMPLOYEE VALUES (42, '张三', 1)");
        old.execSQL("INSERT INTO PUSH_MESSAGE VALUES (7, '通知')");
        // Version 6 forces an upgrade on open. This EMPLOYEE table lacks columns the entity has,
        // such as the QQ number, which must then read as null.
        old.setVersion(6);
        old.close();

        YxDbHelper helper = YxDbUtils.getYxEducationDbHelperUnWithAccount();
        helper.open(ctx);

        Employee e = helper.findById(new Employee(), 42L);
        assertEquals("张三", e.getName());
        assertEquals(1, e.getGender());
        assertNull(e.getQQNum());
        // After the upgrade the push message row with id 7 is gone, while employee 42 keeps its
        // name and gender.
        assertNull(helper.findById(new PushMessage(), 7L));
    }

    @Test
    public void litePalEmployeeRoundTripsForTheCurrentTenant() {
        // The lookup uses the cloud and tenant ids from preferences, so they are set to match the
        // saved row.
        SharePreferencesManagers.INSTANCE.setCloudId("c1");
        SharePreferencesManagers.INSTANCE.setTenantId("t1");
        Employee e = new Employee();
        e.setCloudId("c1");
        e.setTenantId("t1");
        e.setEmployeeId(42L);
        e.setName("张三");
        assertTrue(e.save());

        assertEquals("张三", new ContactDataManager().getEmployeeByEmployeeIdFromDb(42L).getName());
        // Switching the tenant to t2 hides the same row, so the lookup returns null.
        SharePreferencesManagers.INSTANCE.setTenantId("t2");
        assertNull(new ContactDataManager().getEmployeeByEmployeeIdFromDb(42L));
    }
}
