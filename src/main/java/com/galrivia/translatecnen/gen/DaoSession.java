/*
 * Builds a greenDAO session that holds one DAO for TranslatedData. The constructor clones the
 * shared TranslatedDataDao config, gives the clone an identity scope of the requested type, and
 * registers the DAO so session-level entity calls reach it.
 */
package com.galrivia.translatecnen.gen;

import com.galrivia.translatecnen.Entity.TranslatedData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig translatedDataDaoConfig;

    private final TranslatedDataDao translatedDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same config map.
        translatedDataDaoConfig = daoConfigMap.get(TranslatedDataDao.class).clone();
        translatedDataDaoConfig.initIdentityScope(type);

        translatedDataDao = new TranslatedDataDao(translatedDataDaoConfig, this);

        registerDao(TranslatedData.class, translatedDataDao);
    }

    public void clear() {
        translatedDataDaoConfig.clearIdentityScope();
    }

    public TranslatedDataDao getTranslatedDataDao() {
        return translatedDataDao;
    }

}
