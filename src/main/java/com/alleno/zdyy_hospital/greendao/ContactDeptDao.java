/*
 * Maps ContactDept objects to the CONTACT_DEPT SQLite table for greenDAO, with four TEXT columns
 * and dept_code as the string primary key. greenDAO calls bindValues to write an entity into an
 * insert or update statement, calls readEntity and readKey to turn cursor rows back into objects,
 * and uses the key methods to identify rows. Column order holds all of this together: property
 * ordinal n is cursor column offset + n and statement parameter n + 1, so dept_code is column
 * offset and parameter 1.
 */
package com.alleno.zdyy_hospital.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_DEPT".
 * Departments of the contact directory, keyed by dept_code.
 */
public class ContactDeptDao extends AbstractDao<ContactDept, String> {

    public static final String TABLENAME = "CONTACT_DEPT";

    /**
     * Properties of entity ContactDept.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make dept_code the primary key. The ordinals must follow the
         * column order in createTable.
         */
        public final static Property Dept_code = new Property(0, String.class, "dept_code", true, "DEPT_CODE");
        public final static Property Dept_name = new Property(1, String.class, "dept_name", false, "DEPT_NAME");
        public final static Property Letter = new Property(2, String.class, "letter", false, "LETTER");
        public final static Property Pinyin = new Property(3, String.class, "pinyin", false, "PINYIN");
    }


    public ContactDeptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DEPT\" (" + //
                "\"DEPT_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: dept_code
                "\"DEPT_NAME\" TEXT ," + // 1: dept_name
                "\"LETTER\" TEXT ," + // 2: letter
                "\"PINYIN\" TEXT);"); // 3: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DEPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDept entity) {
        // Null fields are skipped rather than bound, so clearing first is required: a cleared
        // parameter binds as SQL NULL, while without the clear a reused statement would keep the
        // previous department's value.
        stmt.clearBindings();

        String dept_code = entity.getDept_code();
        if (dept_code != null) {
            // A null dept_code leaves parameter 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, dept_code);
        }

        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(2, dept_name);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(3, letter);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDept entity) {
        // Wraps the raw Android statement so that both statement types share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ContactDept readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order; a NULL column becomes a null
        // field.
        ContactDept entity = new ContactDept( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dept_code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dept_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // letter
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // pinyin
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactDept entity, int offset) {
        // Refills an existing entity in place instead of creating one, reading the same columns in
        // the same order.
        entity.setDept_code(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDept_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLetter(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(ContactDept entity, long rowId) {
        // The key is the dept_code the entity already holds; rowId is not used because the table's
        // key is text.
        return entity.getDept_code();
    }

    @Override
    public String getKey(ContactDept entity) {
        if(entity != null) {
            // A null entity gives a null key.
            return entity.getDept_code();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactDept entity) {
        // Needs a non-null entity; a department with no dept_code counts as having no key.
        return entity.getDept_code() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because every column has a setter, which the in-place readEntity depends on.
        return true;
    }

}
