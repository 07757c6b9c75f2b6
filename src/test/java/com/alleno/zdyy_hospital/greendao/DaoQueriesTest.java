/*
 * Runs the app's greenDAO session, opened through ContactManager, on Robolectric's SQLite and
 * checks insert, replace, update and delete together with the contact search. Each test first
 * reinitializes the database in openDatabase and takes the session from it, so the DAOs below
 * belong to that run. detachAll follows each write so that later loads read the stored rows rather
 * than entities the DAO still holds in its identity cache.
 */
package com.alleno.zdyy_hospital.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.local.LocalData;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.utils.ContactManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app database as the contact, group and H5 screens use it, on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoQueriesTest {

    private DaoSession session;

    @Before
    public void openDatabase() {
        ContactManager.getInstance().initDatabase(RuntimeEnvironment.getApplication());
        session = ContactManager.getInstance().getDaoSession();
    }

    /**
     * Fills the fifteen-argument constructor by position: the username is the key, the given name,
     * phone and department code go in their slots, and the remaining slots take fixed 1s, nulls
     * and text that every doctor shares.
     */
    private static ContactDoctor doctor(String username, String name, String phone, String deptCode) {
        return new ContactDoctor(username, 1, null, name, 1, null, phone, null, "E-" + username, 1, deptCode,
                "内科", "主任医师", null, null);
    }

    @Test
    public void doctorsAreStoredFoundAndUpdatedByTheContactQueries() {
        ContactDoctorDao dao = session.getContactDoctorDao();
        dao.insertOrReplaceInTx(Arrays.asList(doctor("zhangsan", "张三", "13800138000", "D01"),
                doctor("lisi", "李四", "13911112222", "D01"), doctor("wangwu", "王五", "13700001111", "D02")));
        // An empty phone and is_hide set to 1, to check that the flag survives a round trip
        // through the table.
        ContactDoctor hidden = doctor("zhaoliu", "赵六", "", "D02");
        hidden.setIs_hide(1);
        dao.insertOrReplace(hidden);
        dao.detachAll();

        // Only the two D01 doctors match; the other two rows are D02.
        List<ContactDoctor> dept = dao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq("D01")).list();
        assertEquals(2, dept.size());
        assertEquals(1, dao.load("zhaoliu").getIs_hide());

        // A digits keyword matches phone or username prefixes, letters a username prefix, anything
        // else part of the name.
        ContactManager contacts = ContactManager.getInstance();
        // 138 is all digits, so it is matched against phone prefixes and finds 13800138000.
        assertEquals("zhangsan", contacts.searchContacts("138").get(0).getUsername());
        // LI is letters and matches the username lisi by prefix, which shows that the match
        // ignores case.
        assertEquals("lisi", contacts.searchContacts("LI").get(0).getUsername());
        assertEquals("wangwu", contacts.searchContacts("王").get(0).getUsername());
        // An empty keyword gives null, not an empty list.
        assertNull(contacts.searchContacts(""));

        ContactDoctor moved = dao.load("lisi");
        moved.setDept_code("D02");
        dao.update(moved);
        dao.detachAll();
        // After lisi moves to D02, one doctor is left in D01.
        assertEquals(1, dao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq("D01")).list().size());
        assertEquals("D02", dao.load("lisi").getDept_code());
    }

    @Test
    public void groupsDepartmentsAndLocalDataKeepTheirRowsByKey() {
        GroupDao groups = session.getGroupDao();
        // Member ids and member names are stored as comma-separated strings on the group row.
        groups.insertOrReplace(new Group("g1", "会诊组", null, "3", "t1", "t1", "a,b,c", "A,B,C", "a"));
        Group group = groups.load("g1");
        group.setName("会诊二组");
        // updateInTx writes the renamed entity; detachAll then makes the loads below read the
        // stored row.
        groups.updateInTx(group);
        groups.detachAll();
        assertEquals("会诊二组", groups.load("g1").getName());
        assertEquals("a,b,c", groups.load("g1").getMemberIds());
        groups.deleteByKey("g1");
        assertNull(groups.load("g1"));

        ContactDeptDao depts = session.getContactDeptDao();
        depts.insertOrReplaceInTx(new ContactDept("D01", "内科", "N", "neike"), new ContactDept("D02", "外科", "W", "waike"));
        depts.detachAll();
        assertEquals(2, depts.loadAll().size());
        assertEquals("外科", depts.load("D02").getDept_name());

        localDataDao local = session.getLocalDataDao();
        // The second insertOrReplace uses the same key, so it replaces the row: one row remains,
        // holding value 2.
        local.insertOrReplace(new LocalData("token", "1"));
        local.insertOrReplace(new LocalData("token", "2"));
        local.detachAll();
        assertEquals(1, local.loadAll().size());
        assertEquals("2", local.load("token").getValue());
    }
}
