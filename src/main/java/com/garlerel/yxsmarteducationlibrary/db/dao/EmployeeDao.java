/*
 * Maps Employee objects to the 23-column EMPLOYEE table for the greenDAO base class. Each numeric
 * field is a Java primitive stored in a NOT NULL INTEGER column and is bound and read
 * unconditionally. Each text field is nullable and is null-checked in both directions. Writes go
 * through bindValues, reads go through the two readEntity methods, and the key methods let the
 * base class identify rows. Four places refer to the same field: property ordinal n, SQL column
 * position n, statement slot n + 1 and cursor column offset + n. Adding or reordering a field
 * means changing all four.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EMPLOYEE".
*/
public class EmployeeDao extends AbstractDao<Employee, Long> {

    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Properties of entity Employee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a primitive long with no unset state, so whatever value the entity holds is
         * written as the row key.
         */
        public final static Property EmployeeId = new Property(0, long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property EmpCode = new Property(1, String.class, "empCode", false, "EMP_CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Accounts = new Property(3, String.class, "accounts", false, "ACCOUNTS");
        /**
         * Like every int or long property here, this maps to a NOT NULL column, and bindValues
         * binds it without a null check.
         */
        public final static Property AccountId = new Property(4, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Telephone = new Property(7, String.class, "telephone", false, "TELEPHONE");
        public final static Property Workphone = new Property(8, String.class, "workphone", false, "WORKPHONE");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property Py = new Property(10, String.class, "py", false, "PY");
        public final static Property PhotoId = new Property(11, String.class, "photoId", false, "PHOTO_ID");
        public final static Property TenanatAdmin = new Property(12, int.class, "tenanatAdmin", false, "TENANAT_ADMIN");
        public final static Property EmployeeType = new Property(13, int.class, "employeeType", false, "EMPLOYEE_TYPE");
        public final static Property State = new Property(14, int.class, "state", false, "STATE");
        public final static Property PositionId = new Property(15, long.class, "positionId", false, "POSITION_ID");
        public final static Property PositionName = new Property(16, String.class, "positionName", false, "POSITION_NAME");
        public final static Property OrganizationId = new Property(17, long.class, "organizationId", false, "ORGANIZATION_ID");
        public final static Property OrganizationName = new Property(18, String.class, "organizationName", false, "ORGANIZATION_NAME");
        public final static Property PositionNames = new Property(19, String.class, "positionNames", false, "POSITION_NAMES");
        /**
         * The property name keeps mixed case while the column is QQNUM; queries built from this
         * Property use the column name.
         */
        public final static Property QQNum = new Property(20, String.class, "QQNum", false, "QQNUM");
        public final static Property Classes = new Property(21, String.class, "classes", false, "CLASSES");
        /**
         * The last ordinal is 22, so insert statements carry 23 parameters and the cursor must
         * expose columns offset through offset + 22.
         */
        public final static Property AccountStatus = new Property(22, int.class, "accountStatus", false, "ACCOUNT_STATUS");
    };


    public EmployeeDao(DaoConfig config) {
        super(config);
    }
    
    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing EMPLOYEE table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears on exactly the nine columns whose Java type is primitive. The fourteen
        // TEXT columns accept NULL, matching the null checks in the bind and read methods.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE\" (" + //
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: employeeId
                "\"EMP_CODE\" TEXT," + // 1: empCode
                "\"NAME\" TEXT," + // 2: name
                "\"ACCOUNTS\" TEXT," + // 3: accounts
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 4: accountId
                "\"GENDER\" INTEGER NOT NULL ," + // 5: gender
                "\"MOBILE\" TEXT," + // 6: mobile
                "\"TELEPHONE\" TEXT," + // 7: telephone
                "\"WORKPHONE\" TEXT," + // 8: workphone
                "\"EMAIL\" TEXT," + // 9: email
                "\"PY\" TEXT," + // 10: py
                "\"PHOTO_ID\" TEXT," + // 11: photoId
                "\"TENANAT_ADMIN\" INTEGER NOT NULL ," + // 12: tenanatAdmin
                "\"EMPLOYEE_TYPE\" INTEGER NOT NULL ," + // 13: employeeType
                "\"STATE\" INTEGER NOT NULL ," + // 14: state
                "\"POSITION_ID\" INTEGER NOT NULL ," + // 15: positionId
                "\"POSITION_NAME\" TEXT," + // 16: positionName
                "\"ORGANIZATION_ID\" INTEGER NOT NULL ," + // 17: organizationId
                "\"ORGANIZATION_NAME\" TEXT," + // 18: organizationName
                "\"POSITION_NAMES\" TEXT," + // 19: positionNames
                "\"QQNUM\" TEXT," + // 20: QQNum
                "\"CLASSES\" TEXT," + // 21: classes
                "\"ACCOUNT_STATUS\" INTEGER NOT NULL);"); // 22: accountStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Employee entity) {
        // The statement is reused for every Employee. Clearing it makes each skipped text slot
        // bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Slot numbers are ordinal plus one: employeeId (ordinal 0) is slot 1, and accountId
        // (ordinal 4) is slot 5.
        stmt.bindLong(1, entity.getEmployeeId());
 
        // A null text field is simply not bound. After clearBindings that slot is NULL, which the
        // nullable TEXT column accepts.
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(2, empCode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String accounts = entity.getAccounts();
        if (accounts != null) {
            stmt.bindString(4, accounts);
        }
        // The int and long fields both go through bindLong. For example, gender at ordinal 5 fills
        // slot 6 as a 64-bit integer.
        stmt.bindLong(5, entity.getAccountId());
        stmt.bindLong(6, entity.getGender());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(8, telephone);
        }
 
        String workphone = entity.getWorkphone();
        if (workphone != null) {
            stmt.bindString(9, workphone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String py = entity.getPy();
        if (py != null) {
            stmt.bindString(11, py);
        }
 
        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(12, photoId);
        }
        // Four primitives in a row fill slots 13 to 16 for ordinals 12 to 15, with no null checks
        // because their columns are NOT NULL.
        stmt.bindLong(13, entity.getTenanatAdmin());
        stmt.bindLong(14, entity.getEmployeeType());
        stmt.bindLong(15, entity.getState());
        stmt.bindLong(16, entity.getPositionId());
 
        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(17, positionName);
        }
        // organizationId sits between two text fields, so it fills slot 18 while its neighbours
        // use slots 17 and 19.
        stmt.bindLong(18, entity.getOrganizationId());
 
        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(19, organizationName);
        }
 
        String positionNames = entity.getPositionNames();
        if (positionNames != null) {
            stmt.bindString(20, positionNames);
        }
 
        String QQNum = entity.getQQNum();
        if (QQNum != null) {
            stmt.bindString(21, QQNum);
        }
 
        String classes = entity.getClasses();
        if (classes != null) {
            stmt.bindString(22, classes);
        }
        // Slot 23, for ordinal 22, closes the list and matches the 23 columns in createTable.
        stmt.bindLong(23, entity.getAccountStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first column of this entity's block. With offset 5, it is read
        // from column 5 and accountStatus from column 27.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in ordinal order, so the Employee constructor's
        // parameters must follow the same order as Properties. Text cells that are NULL arrive as
        // null, and numeric cells are read straight into primitives.
        Employee entity = new Employee( //
            cursor.getLong(offset + 0), // employeeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // empCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accounts
            cursor.getLong(offset + 4), // accountId
            cursor.getInt(offset + 5), // gender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // telephone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // workphone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // py
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // photoId
            cursor.getInt(offset + 12), // tenanatAdmin
            cursor.getInt(offset + 13), // employeeType
            cursor.getInt(offset + 14), // state
            cursor.getLong(offset + 15), // positionId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // positionName
            cursor.getLong(offset + 17), // organizationId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // organizationName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // positionNames
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // QQNum
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // classes
            cursor.getInt(offset + 22) // accountStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        // Overwrites every field of an existing instance from the same column layout. This lets
        // the base class refresh an object it already holds instead of creating a new one.
        entity.setEmployeeId(cursor.getLong(offset + 0));
        // A NULL cell sets the field to null, not to an empty string, so a value cleared in the
        // database is cleared on the object too.
        entity.setEmpCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccounts(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccountId(cursor.getLong(offset + 4));
        entity.setGender(cursor.getInt(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTelephone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorkphone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhotoId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // The int columns are read with getInt; the long columns (accountId, positionId,
        // organizationId) use getLong.
        entity.setTenanatAdmin(cursor.getInt(offset + 12));
        entity.setEmployeeType(cursor.getInt(offset + 13));
        entity.setState(cursor.getInt(offset + 14));
        entity.setPositionId(cursor.getLong(offset + 15));
        entity.setPositionName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOrganizationId(cursor.getLong(offset + 17));
        entity.setOrganizationName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPositionNames(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setQQNum(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setClasses(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAccountStatus(cursor.getInt(offset + 22));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Employee entity, long rowId) {
        // SQLite returns the row id, which for an INTEGER PRIMARY KEY is the key itself. Inserting
        // employeeId 42 returns 42, and the entity keeps 42.
        entity.setEmployeeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Employee entity) {
        // A null entity yields a null key instead of throwing; otherwise the primitive id is boxed
        // to Long.
        if(entity != null) {
            return entity.getEmployeeId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to refresh existing entities in place through the
        // three-argument readEntity.
        return true;
    }
    
}
