package com.alleno.zdyy_hospital.greendao;

import com.alleno.zdyy_hospital.module.local.LocalData;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.message.model.IMUser;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Each DAO gets its own cloned config, so the identity scope set up here belongs to this session
 * alone and not to the shared map entries.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactDeptDaoConfig;
    private final DaoConfig contactDoctorDaoConfig;
    private final DaoConfig localDataDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig iMUserDaoConfig;

    private final ContactDeptDao contactDeptDao;
    private final ContactDoctorDao contactDoctorDao;
    private final com.alleno.zdyy_hospital.greendao.localDataDao localDataDao;
    private final GroupDao groupDao;
    private final IMUserDao iMUserDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // A DAO class missing from daoConfigMap makes get() return null, and the clone() call then
        // throws a NullPointerException.
        super(db);

        contactDeptDaoConfig = daoConfigMap.get(ContactDeptDao.class).clone();
        contactDeptDaoConfig.initIdentityScope(type);

        contactDoctorDaoConfig = daoConfigMap.get(ContactDoctorDao.class).clone();
        contactDoctorDaoConfig.initIdentityScope(type);

        localDataDaoConfig = daoConfigMap.get(localDataDao.class).clone();
        localDataDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        iMUserDaoConfig = daoConfigMap.get(IMUserDao.class).clone();
        iMUserDaoConfig.initIdentityScope(type);

        // The configs must be built first because each DAO takes its config and this session when
        // it is constructed.
        contactDeptDao = new ContactDeptDao(contactDeptDaoConfig, this);
        contactDoctorDao = new ContactDoctorDao(contactDoctorDaoConfig, this);
        localDataDao = new com.alleno.zdyy_hospital.greendao.localDataDao(localDataDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        iMUserDao = new IMUserDao(iMUserDaoConfig, this);

        // Registering maps each entity class to its DAO, so that session-level calls on an entity
        // object can find the DAO that handles it.
        registerDao(ContactDept.class, contactDeptDao);
        registerDao(ContactDoctor.class, contactDoctorDao);
        registerDao(LocalData.class, localDataDao);
        registerDao(Group.class, groupDao);
        registerDao(IMUser.class, iMUserDao);
    }

    public ContactDeptDao getContactDeptDao() {
        return contactDeptDao;
    }

    public ContactDoctorDao getContactDoctorDao() {
        return contactDoctorDao;
    }

    public com.alleno.zdyy_hospital.greendao.localDataDao getLocalDataDao() {
        return localDataDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public IMUserDao getIMUserDao() {
        return iMUserDao;
    }

}
