package greendao.user;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** Session of the user database: one DAO of each entity, sharing one identity scope. */
public class DaoSession extends AbstractDaoSession {

    private final UserCareListDao userCareListDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig userCareListDaoConfig = daoConfigMap.get(UserCareListDao.class).clone();
        userCareListDaoConfig.initIdentityScope(type);
        userCareListDao = new UserCareListDao(userCareListDaoConfig, this);
        registerDao(UserCareList.class, userCareListDao);
    }

    public UserCareListDao getUserCareListDao() {
        return userCareListDao;
    }
}
