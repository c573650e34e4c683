/*
 * Keeps a local table of followed user ids through a greenDAO DAO fetched from DatabaseManager on
 * every call. Each database method skips its work when the DAO is null and catches all exceptions,
 * logging them instead of throwing, so a failure reads as an empty list or false and a write is
 * silently skipped. toUidList and toCareEntities convert between table rows and plain uid lists.
 */
package com.netease.ccgroomsdk.controller.fans.follow;

import app.db.schema.DatabaseManager;

import com.netease.cc.common.log.Log;

import de.greenrobot.dao.query.QueryBuilder;

import greendao.user.UserCareList;
import greendao.user.UserCareListDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FansDbUtil {
    /**
     * Returns a new list on every path: the uids of all rows in the order the query returns them,
     * or an empty list when the DAO is missing, the table is empty or the query throws.
     */
    public static ArrayList<Integer> getCareList() {
        try {
            UserCareListDao userCareListDao = DatabaseManager.getInstance().getUserCareListDao();
            if (userCareListDao != null) {
                QueryBuilder<UserCareList> queryBuilder = userCareListDao.queryBuilder();
                List<UserCareList> linInfos = queryBuilder.build().list();
                if (linInfos != null && linInfos.size() > 0) {
                    return toUidList(linInfos);
                } else {
                    return new ArrayList<Integer>();
                }
            }
            return new ArrayList<Integer>();
        } catch (Exception e) {
            Log.error("FansDBUtil", "getCareList exception!", true);
        }

        return new ArrayList<Integer>();
    }

    /**
     * 删除所有关注数据
     */
    public static void deleteCareList() {
        try {
            UserCareListDao userCareListDao = DatabaseManager.getInstance().getUserCareListDao();
            if (userCareListDao != null) {
                userCareListDao.deleteAll();
            }
        } catch (Exception e) {
            Log.error("FansDBUtil", "deleteCareListData exception!", true);
        }
    }

    /**
     * 判断是否已经关注
     */
    public static boolean hasFollow(int uid) {
        // Counts every matching row, so any count above zero, such as two rows for one uid, means
        // followed; a missing DAO leaves count at 0 and gives false.
        int count = 0;
        try {
            UserCareListDao userCareListDao = DatabaseManager.getInstance().getUserCareListDao();
            if (userCareListDao != null) {
                QueryBuilder<UserCareList> queryBuilder = userCareListDao.queryBuilder();
                queryBuilder.where(UserCareListDao.Properties.Uid.eq(uid));
                count = queryBuilder.build().list().size();
            }
        } catch (Exception e) {
            Log.error("FansDBUtil", "hasFollow exception!" + uid, true);
            return false;
        }
        return count != 0;
    }

    public static void deleteCare(int uid) {
        try {
            UserCareListDao userCareListDao = DatabaseManager.getInstance().getUserCareListDao();
            if (userCareListDao != null) {
                // Removes every row with this uid, duplicates included; nothing happens if none
                // match.
                userCareListDao.deleteWithWhere(Collections.singletonList(UserCareListDao.Properties.Uid.eq(uid)));
            }
        } catch (Exception e) {
            Log.error("FansDBUtil", "deleteCare exception!" + uid, true);
        }
    }

    /**
     * Keeps list order; unlike the database methods it has no try/catch.
     */
    public static ArrayList<Integer> toUidList(List<UserCareList> userCareListEntites) {
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        for (UserCareList userCareList : userCareListEntites) {
            uidList.add(userCareList.getUid());
        }
        return uidList;
    }

    public static void putCareList(ArrayList<Integer> uidList) {
        try {
            UserCareListDao userCareListDao = DatabaseManager.getInstance().getUserCareListDao();
            if (userCareListDao != null) {
                // Inserts all rows in one transaction without deleting existing ones first; to
                // replace the whole list, call deleteCareList before this.
                userCareListDao.insertInTx(toCareEntities(uidList));
            }
        } catch (Exception e) {
            Log.error("FansDBUtil", "putCareList exception!", true);
        }
    }

    public static void putCare(int uid) {
        try {
            UserCareListDao userCareListDao = DatabaseManager.getInstance().getUserCareListDao();
            if (userCareListDao != null) {
                // Deleting before inserting means repeated calls for one uid leave a single row
                // rather than piling them up.
                userCareListDao.deleteWithWhere(Collections.singletonList(UserCareListDao.Properties.Uid.eq(uid)));
                userCareListDao.insert(new UserCareList().setUid(uid));
            }
        } catch (Exception e) {
            Log.error("FansDBUtil", "putCare exception!", true);
        }
    }

    /**
     * Builds one unsaved entity per uid in list order; nothing is written until a DAO insert.
     */
    public static List<UserCareList> toCareEntities(List<Integer> uidList) {
        List<UserCareList> userCareListEntites = new ArrayList<UserCareList>();
        for (Integer uid : uidList) {
            userCareListEntites.add(new UserCareList().setUid(uid));
        }

        return userCareListEntites;
    }

}
