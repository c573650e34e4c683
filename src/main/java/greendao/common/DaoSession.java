package greendao.common;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** Session of the common database: one DAO of each entity, sharing one identity scope. */
public class DaoSession extends AbstractDaoSession {

    private final GiftConfigInfoDao giftConfigInfoDao;
    private final CacheDao cacheDao;
    private final AppConfigInfoDao appConfigInfoDao;
    private final CtCodeDao ctCodeDao;
    private final OnlineStringDao onlineStringDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig giftConfigInfoDaoConfig = daoConfigMap.get(GiftConfigInfoDao.class).clone();
        giftConfigInfoDaoConfig.initIdentityScope(type);
        giftConfigInfoDao = new GiftConfigInfoDao(giftConfigInfoDaoConfig, this);
        registerDao(GiftConfigInfo.class, giftConfigInfoDao);
        DaoConfig cacheDaoConfig = daoConfigMap.get(CacheDao.class).clone();
        cacheDaoConfig.initIdentityScope(type);
        cacheDao = new CacheDao(cacheDaoConfig, this);
        registerDao(Cache.class, cacheDao);
        DaoConfig appConfigInfoDaoConfig = daoConfigMap.get(AppConfigInfoDao.class).clone();
        appConfigInfoDaoConfig.initIdentityScope(type);
        appConfigInfoDao = new AppConfigInfoDao(appConfigInfoDaoConfig, this);
        registerDao(AppConfigInfo.class, appConfigInfoDao);
        DaoConfig ctCodeDaoConfig = daoConfigMap.get(CtCodeDao.class).clone();
        ctCodeDaoConfig.initIdentityScope(type);
        ctCodeDao = new CtCodeDao(ctCodeDaoConfig, this);
        registerDao(CtCode.class, ctCodeDao);
        DaoConfig onlineStringDaoConfig = daoConfigMap.get(OnlineStringDao.class).clone();
        onlineStringDaoConfig.initIdentityScope(type);
        onlineStringDao = new OnlineStringDao(onlineStringDaoConfig, this);
        registerDao(OnlineString.class, onlineStringDao);
    }

    public GiftConfigInfoDao getGiftConfigInfoDao() {
        return giftConfigInfoDao;
    }

    public CacheDao getCacheDao() {
        return cacheDao;
    }

    public AppConfigInfoDao getAppConfigInfoDao() {
        return appConfigInfoDao;
    }

    public CtCodeDao getCtCodeDao() {
        return ctCodeDao;
    }

    public OnlineStringDao getOnlineStringDao() {
        return onlineStringDao;
    }
}
