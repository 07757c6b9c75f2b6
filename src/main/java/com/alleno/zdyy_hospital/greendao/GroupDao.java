/*
 * Maps Group entities to rows of the quoted GROUP table through greenDAO. createTable and
 * dropTable build or remove the nine TEXT columns. bindValues copies an entity's fields into
 * statement slots 1 to 9 for inserts and updates. The two readEntity methods copy cursor columns,
 * counted from a given offset, into a new or an existing entity. The primary key is the
 * caller-supplied string id, so SQLite never generates keys for this table, and DaoMaster
 * registers this class and calls its table methods.
 */
package com.alleno.zdyy_hospital.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alleno.zdyy_hospital.module.message.model.Group;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP".
 * Chat groups, keyed by group id. GROUP is an SQL keyword, so the table name is always quoted.
 */
public class GroupDao extends AbstractDao<Group, String> {

    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal here (0 to 8) is also the cursor column readEntity reads at offset plus
         * that ordinal, and the ordinal plus one is the slot bindValues fills. Only Id passes true
         * as its primary-key flag.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        /**
         * Size and the two time columns are stored as TEXT, so ordering by them compares strings:
         * "10" sorts before "9".
         */
        public final static Property Size = new Property(3, String.class, "size", false, "SIZE");
        public final static Property Create_time = new Property(4, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(5, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property MemberIds = new Property(6, String.class, "memberIds", false, "MEMBER_IDS");
        public final static Property MemberNames = new Property(7, String.class, "memberNames", false, "MEMBER_NAMES");
        public final static Property Creator_user_id = new Property(8, String.class, "creator_user_id", false, "CREATOR_USER_ID");
    }


    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "GROUP" (...), so a
        // repeated call is harmless. DaoMaster's OpenHelper passes false, and there an existing
        // table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay in step with the Property ordinals and the bind slots below.
        // Adding a column means editing all three places, and databases that already exist keep
        // the old table until something drops and recreates it.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"AVATAR\" TEXT ," + // 2: avatar
                "\"SIZE\" TEXT ," + // 3: size
                "\"CREATE_TIME\" TEXT ," + // 4: create_time
                "\"UPDATE_TIME\" TEXT ," + // 5: update_time
                "\"MEMBER_IDS\" TEXT ," + // 6: memberIds
                "\"MEMBER_NAMES\" TEXT ," + // 7: memberNames
                "\"CREATOR_USER_ID\" TEXT);"); // 8: creator_user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // The statement is reused between rows, and a null field skips its bind. Without this
        // clear, that slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, and the NOT NULL primary key then rejects the
            // insert.
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(5, create_time);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(6, update_time);
        }

        String memberIds = entity.getMemberIds();
        if (memberIds != null) {
            stmt.bindString(7, memberIds);
        }

        String memberNames = entity.getMemberNames();
        if (memberNames != null) {
            stmt.bindString(8, memberNames);
        }

        String creator_user_id = entity.getCreator_user_id();
        if (creator_user_id != null) {
            stmt.bindString(9, creator_user_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the Group constructor's parameter order, which matches
        // ordinals 0 to 8. An offset other than 0 lets the entity be read from columns further
        // along the row.
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // create_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // update_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // memberIds
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // memberNames
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // creator_user_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Refills an existing entity in place. Every field is overwritten, including those now
        // NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdate_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMemberIds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMemberNames(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreator_user_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(Group entity, long rowId) {
        // The key is the entity's own id, not the SQLite rowId, because the primary key is a TEXT
        // column; an insert leaves the key unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(Group entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group entity) {
        // Unlike getKey, this has no null check, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill an existing Group through the three-argument
        // readEntity.
        return true;
    }

}
