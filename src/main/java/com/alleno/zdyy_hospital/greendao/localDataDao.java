package com.alleno.zdyy_hospital.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alleno.zdyy_hospital.module.local.LocalData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_DATA".
 */
public class localDataDao extends AbstractDao<LocalData, String> {

    /**
     * Any change to the table or column names must be kept in step with createTable, dropTable and
     * the Properties indices.
     */
    public static final String TABLENAME = "LOCAL_DATA";

    /**
     * Properties of entity LocalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor column offset read by readKey and readEntity, and the true flag
         * marks KEY as the primary key.
         */
        public final static Property key = new Property(0, String.class, "key", true, "KEY");
        public final static Property value = new Property(1, String.class, "value", false, "VALUE");
    }


    public localDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing LOCAL_DATA table is left untouched and no error is
        // raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_DATA\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalData entity) {
        // Clearing first means a null field is bound as SQL NULL instead of keeping a value bound
        // from the previous entity.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            // Statement parameters start at 1, while cursor columns start at 0, so key is
            // parameter 1 but column offset+0.
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalData entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in a joined row. For example, with offset 3
        // the key is read from column 3 and the value from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LocalData readEntity(Cursor cursor, int offset) {
        LocalData entity = new LocalData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalData entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * The key is a TEXT primary key that the entity already carries, so the SQLite rowId is
     * ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(LocalData entity, long rowId) {
        return entity.getKey();
    }
    
    @Override
    public String getKey(LocalData entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalData entity) {
        // Unlike getKey, this dereferences entity without a null check. A null key means the row
        // cannot be stored, because KEY is NOT NULL.
        return entity.getKey() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
