/*
 * Hands out greenDAO DAOs for two SQLite databases: a shared common.db and a per-user file named
 * after the current uid. Each DAO getter walks a session → master → helper chain, building and
 * caching each level in static fields on first use. Because of this, every instance from
 * getInstance shares the same connections. A failure at any level leaves it null, the DAO getters
 * then return null, and callers must check for that. closeAll releases both helpers and clears
 * every level, so the next request reopens the files.
 */
package app.db.schema;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import greendao.common.AppConfigInfoDao;
import greendao.common.CacheDao;
import greendao.common.CtCodeDao;
import greendao.common.DaoMaster;
import greendao.common.DaoSession;
import greendao.common.GiftConfigInfoDao;
import greendao.common.OnlineStringDao;
import greendao.user.UserCareListDao;

public class DatabaseManager {

    private static DaoSession commonSession;
    private static DaoMaster commonMaster;
    private static CommonOpenHelper commonHelper;

    private static greendao.user.DaoSession userSession;
    private static greendao.user.DaoMaster userMaster;
    private static UserOpenHelper userHelper;

    private static DatabaseManager databaseManager;
    /**
     * Returns null while no master can be built. Nothing is cached in that case, so a later call
     * tries again.
     */
    private static DaoSession getCommonSession() {
        if (commonSession == null) {
            if (getCommonMaster() != null) {
                commonSession = getCommonMaster().newSession();
            }
        }

        return commonSession;
    }

    /**
     * Built lazily on first call. Its methods only read and write static fields, so the instance
     * itself holds no data.
     */
    public static DatabaseManager getInstance() {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager();
        }

        return databaseManager;
    }

    private static DaoMaster getCommonMaster() {
        if (commonMaster == null) {
            if (getCommonHelper() != null) {
                try {
                    // getWritableDatabase opens the file and runs CommonOpenHelper's create or
                    // upgrade step. If that throws, the error is logged, commonMaster stays null,
                    // and the next call retries.
                    commonMaster = new DaoMaster(getCommonHelper().getWritableDatabase());
                } catch (Exception e) {
                    Log.error("TAG_DB", "getCommonMaster >", true);
                    Log.error("TAG_DB", e, true);
                }
            }
        }

        return commonMaster;
    }

    private static CommonOpenHelper getCommonHelper() {
        if (commonHelper == null) {
            // Creating the helper does not open the file yet; that happens on the first
            // getWritableDatabase call.
            commonHelper = new CommonOpenHelper(CCGRoomSDKMgr.mContext, "common.db", null);
        }
        return commonHelper;
    }

    private static greendao.user.DaoSession getUserSession() {
        if (userSession == null) {
            if (getUserMaster() != null) {
                userSession = getUserMaster().newSession();
            }
        }

        return userSession;
    }

    private static UserOpenHelper getUserHelper() {
        if (userHelper == null) {
            String userId = UserInfoController.getInstance().uid;
            // No helper is made while the uid is blank or "0", so user DAOs stay null until a real
            // uid is set. For example, uid 12345 gives the file 12345.db.
            if (!StringUtils.isNullOrBlank(userId) && !"0".equals(userId)) {
                String userDb = userId + ".db";
                userHelper = new UserOpenHelper(CCGRoomSDKMgr.mContext, userDb, null);
            }
        }
        return userHelper;
    }

    private static greendao.user.DaoMaster getUserMaster() {
        if (userMaster == null) {
            if (getUserHelper() != null) {
                try {
                    userMaster = new greendao.user.DaoMaster(getUserHelper().getWritableDatabase());
                } catch (Exception e) {
                    Log.error("TAG_DB", "getUserMaster >", true);
                    Log.error("TAG_DB", e, true);
                }
            }
        }

        return userMaster;
    }

    /**
     * @Description: 关闭所有的sqlite数据库连接
     * @return: void
     */
    public void closeAll() {
        // Each helper is closed before its master and session are cleared. After this, the user
        // file is chosen again from whatever uid is current at the next access.
        if (userHelper != null) {
            userHelper.close();
            userHelper = null;
        }
        userMaster = null;
        userSession = null;

        if (commonHelper != null) {
            commonHelper.close();
            commonHelper = null;
        }
        commonMaster = null;
        commonSession = null;
    }


    /**
     * Every common-database getter follows this pattern: it returns null when the session could
     * not be built, otherwise a DAO from the cached session.
     */
    public OnlineStringDao getOnlineStringDao() {
        OnlineStringDao onlineStringDao = null;
        if (getCommonSession() != null) {
            onlineStringDao = getCommonSession().getOnlineStringDao();
        }

        return onlineStringDao;
    }

    public GiftConfigInfoDao getGiftConfigInfoDao() {
        GiftConfigInfoDao giftConfigInfoDao = null;
        if (getCommonSession() != null) {
            giftConfigInfoDao = getCommonSession().getGiftConfigInfoDao();
        }

        return giftConfigInfoDao;
    }

    /**
     * Returns null whenever getUserHelper finds no usable uid.
     */
    public UserCareListDao getUserCareListDao() {
        UserCareListDao userCareListDao = null;
        if (getUserSession() != null) {
            userCareListDao = getUserSession().getUserCareListDao();
        }

        return userCareListDao;
    }

    public CacheDao getCacheDao() {
        CacheDao cacheDao = null;
        if (getCommonSession() != null) {
            cacheDao = getCommonSession().getCacheDao();
        }

        return cacheDao;
    }

    public AppConfigInfoDao getAppConfigInfoDao() {
        AppConfigInfoDao appConfigInfoDao = null;
        if (getCommonSession() != null) {
            appConfigInfoDao = getCommonSession().getAppConfigInfoDao();
        }
        return appConfigInfoDao;
    }

    public CtCodeDao getCtCodeDao() {
        CtCodeDao ctCodeDao = null;
        if (getCommonSession() != null) {
            ctCodeDao = getCommonSession().getCtCodeDao();
        }
        return ctCodeDao;
    }
}
