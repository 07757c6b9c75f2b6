/*
 * Maps IMUser entities to the three-column IMUSER table through greenDAO, on the same pattern as
 * the other DAOs here. bindValues writes rong_id, user_name and avatar into slots 1 to 3, and the
 * readEntity methods read them back from the cursor starting at offset. The text rong_id is the
 * primary key, so an entity must carry it before insert, and rowIds are never used as keys.
 */
package com.alleno.zdyy_hospital.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alleno.zdyy_hospital.module.message.model.IMUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMUSER".
 * IM user names and avatars, keyed by Rong id.
 */
public class IMUserDao extends AbstractDao<IMUser, String> {

    public static final String TABLENAME = "IMUSER";

    /**
     * Properties of entity IMUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets added in readEntity; the ordinal plus one is the
         * bind slot.
         */
        public final static Property Rong_id = new Property(0, String.class, "rong_id", true, "RONG_ID");
        public final static Property User_name = new Property(1, String.class, "user_name", false, "USER_NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
    }


    public IMUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so creating twice doesn't fail; with false, an existing
        // table makes the statement throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMUSER\" (" + //
                "\"RONG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: rong_id
                "\"USER_NAME\" TEXT ," + // 1: user_name
                "\"AVATAR\" TEXT);"); // 2: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMUSER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMUser entity) {
        // Clearing first turns any null field into NULL; otherwise the reused statement would keep
        // the last row's value in that slot.
        stmt.clearBindings();

        String rong_id = entity.getRong_id();
        if (rong_id != null) {
            // If rong_id is null, slot 1 stays NULL and the NOT NULL primary key rejects the
            // insert.
            stmt.bindString(1, rong_id);
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(2, user_name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMUser entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only column offset+0 (RONG_ID) is read to get the key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public IMUser readEntity(Cursor cursor, int offset) {
        IMUser entity = new IMUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // rong_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // avatar
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMUser entity, int offset) {
        // Overwrites all three fields of the given entity, setting null where the column is NULL.
        entity.setRong_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(IMUser entity, long rowId) {
        // Returns the existing rong_id because the key is text; the rowId SQLite assigns is
        // ignored.
        return entity.getRong_id();
    }

    @Override
    public String getKey(IMUser entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getRong_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMUser entity) {
        // There is no null check on entity, so passing null throws NullPointerException.
        return entity.getRong_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
