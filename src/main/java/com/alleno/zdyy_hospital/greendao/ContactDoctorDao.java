/*
 * Maps ContactDoctor objects to the CONTACT_DOCTOR table for greenDAO, with username as the string
 * primary key and seventeen columns. Five of those columns are int fields stored as INTEGER NOT
 * NULL. bindValues writes an entity into statement parameters 1 to 17, and readEntity rebuilds one
 * from cursor columns offset to offset + 16. For that to work, the Properties ordinals, the CREATE
 * TABLE column order, the binding indexes and the cursor offsets must stay in step. A new entity
 * is built from the first fourteen columns through its constructor, and the last three columns are
 * applied afterwards through setters.
 */
package com.alleno.zdyy_hospital.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_DOCTOR".
 * Doctors of the contact directory, keyed by username. is_hide, is_creator and pinyin are not
 * constructor arguments and are set after construction.
 */
public class ContactDoctorDao extends AbstractDao<ContactDoctor, String> {

    public static final String TABLENAME = "CONTACT_DOCTOR";

    /**
     * Properties of entity ContactDoctor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes username the entity key.
         */
        public final static Property Username = new Property(0, String.class, "username", true, "USERNAME");
        /**
         * This int column is named ID but is not the key; greenDAO identifies rows by username.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "AVATAR");
        public final static Property Employee_id = new Property(8, String.class, "employee_id", false, "EMPLOYEE_ID");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Dept_code = new Property(10, String.class, "dept_code", false, "DEPT_CODE");
        public final static Property Dept_name = new Property(11, String.class, "dept_name", false, "DEPT_NAME");
        public final static Property Doc_level = new Property(12, String.class, "doc_level", false, "DOC_LEVEL");
        public final static Property Groups = new Property(13, String.class, "groups", false, "GROUPS");
        /**
         * Ordinals 14 to 16 are the three fields that readEntity(Cursor, int) fills through
         * setters after construction.
         */
        public final static Property Is_hide = new Property(14, int.class, "is_hide", false, "IS_HIDE");
        public final static Property Is_creator = new Property(15, int.class, "is_creator", false, "IS_CREATOR");
        public final static Property Pinyin = new Property(16, String.class, "pinyin", false, "PINYIN");
    }


    public ContactDoctorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it again
        // against an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here sets the cursor indexes that readEntity uses. Adding or moving a
        // column means changing Properties, bindValues and both readEntity methods together.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DOCTOR\" (" + //
                "\"USERNAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: username
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"NICKNAME\" TEXT ," + // 2: nickname
                "\"NAME\" TEXT ," + // 3: name
                "\"GENDER\" INTEGER NOT NULL ," + // 4: gender
                "\"EMAIL\" TEXT ," + // 5: email
                "\"PHONE\" TEXT ," + // 6: phone
                "\"AVATAR\" TEXT ," + // 7: avatar
                "\"EMPLOYEE_ID\" TEXT ," + // 8: employee_id
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"DEPT_CODE\" TEXT ," + // 10: dept_code
                "\"DEPT_NAME\" TEXT ," + // 11: dept_name
                "\"DOC_LEVEL\" TEXT ," + // 12: doc_level
                "\"GROUPS\" TEXT ," + // 13: groups
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 14: is_hide
                "\"IS_CREATOR\" INTEGER NOT NULL ," + // 15: is_creator
                "\"PINYIN\" TEXT);"); // 16: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DOCTOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDoctor entity) {
        // Null strings are skipped, so clearing is required: cleared parameters bind as SQL NULL
        // instead of keeping the values of the doctor bound before.
        stmt.clearBindings();

        String username = entity.getUsername();
        if (username != null) {
            // A null username leaves parameter 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, username);
        }
        // A primitive int has no null state, so it is bound every time, which suits its NOT NULL
        // column.
        stmt.bindLong(2, entity.getId());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // gender, ordinal 4, goes to parameter 5 with no null check.
        stmt.bindLong(5, entity.getGender());

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }

        String employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindString(9, employee_id);
        }
        // status, ordinal 9, goes to parameter 10 and is always bound.
        stmt.bindLong(10, entity.getStatus());

        String dept_code = entity.getDept_code();
        if (dept_code != null) {
            stmt.bindString(11, dept_code);
        }

        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(12, dept_name);
        }

        String doc_level = entity.getDoc_level();
        if (doc_level != null) {
            stmt.bindString(13, doc_level);
        }

        String groups = entity.getGroups();
        if (groups != null) {
            stmt.bindString(14, groups);
        }
        // Each parameter index is the ordinal plus one: is_hide, ordinal 14, goes to 15, and
        // is_creator, ordinal 15, goes to 16.
        stmt.bindLong(15, entity.getIs_hide());
        stmt.bindLong(16, entity.getIs_creator());

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            // pinyin, ordinal 16, is the last parameter, number 17.
            stmt.bindString(17, pinyin);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDoctor entity) {
        // Wraps the raw Android statement so that both statement types share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the username in column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ContactDoctor readEntity(Cursor cursor, int offset) {
        // The constructor takes the first fourteen columns plus a trailing null marked extra that
        // has no column of its own. The int columns are read with getInt and no NULL test because
        // their columns are NOT NULL.
        ContactDoctor entity = new ContactDoctor( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // username
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // employee_id
            cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dept_code
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dept_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // doc_level
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // groups
            null /* extra */
        );
        // These three columns are not constructor arguments, so they are set once the object
        // exists; without these lines is_hide, is_creator and pinyin would keep whatever the
        // constructor gave them.
        entity.setIs_hide(cursor.getInt(offset + 14));
        entity.setIs_creator(cursor.getInt(offset + 15));
        entity.setPinyin(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactDoctor entity, int offset) {
        // The in-place refill sets all seventeen columns through setters and leaves the extra
        // value untouched.
        entity.setUsername(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmployee_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setDept_code(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDept_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDoc_level(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGroups(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIs_hide(cursor.getInt(offset + 14));
        entity.setIs_creator(cursor.getInt(offset + 15));
        entity.setPinyin(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final String updateKeyAfterInsert(ContactDoctor entity, long rowId) {
        // The key is the username the entity already holds; rowId is not used because the key is
        // text.
        return entity.getUsername();
    }

    @Override
    public String getKey(ContactDoctor entity) {
        if(entity != null) {
            // A null entity gives a null key.
            return entity.getUsername();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactDoctor entity) {
        // Needs a non-null entity; a doctor with no username counts as having no key.
        return entity.getUsername() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because every column has a setter, which the in-place readEntity depends on.
        return true;
    }

}
