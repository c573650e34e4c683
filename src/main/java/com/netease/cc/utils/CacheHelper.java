/*
 * Keeps a key/value string cache in the greenDAO Cache table reached through DatabaseManager.
 * saveCache upserts by key and stamps the update time, and loadCache reads the value back. If the
 * DAO is unavailable, saves are silently dropped and loads return null.
 */
package com.netease.cc.utils;

import androidx.annotation.Nullable;

import app.db.schema.DatabaseManager;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import greendao.common.Cache;
import greendao.common.CacheDao;

import java.util.List;

public class CacheHelper {

    /**
     * Upserts in two steps, query and then update or insert. If several rows share a key, only the
     * first is changed. If no row exists, a new one is inserted. A null DAO makes the call a
     * no-op.
     */
    public static void saveCache(String key, String value) {
        AbstractDao cacheDao = DatabaseManager.getInstance().getCacheDao();
        if (cacheDao != null) {
            QueryBuilder<Cache> queryBuilder = cacheDao.queryBuilder();
            queryBuilder.where(CacheDao.Properties.Key.eq(key));
            List<Cache> cacheList = queryBuilder.build().list();
            if (cacheList != null && cacheList.size() > 0) {
                Cache cache = cacheList.get(0);
                cache.setValue(value);
                cache.setUpdateTime(System.currentTimeMillis());
                cacheDao.update(cache);
            } else {
                Cache cache = new Cache();
                cache.setKey(key);
                cache.setValue(value);
                cache.setUpdateTime(System.currentTimeMillis());
                cacheDao.insert(cache);
            }
        }
    }
    
    /**
     * Returns null when the DAO is missing or no row has this key. With duplicate rows, only the
     * first row's value is returned.
     */
    @Nullable
    public static String loadCache(String key) {
        String value = null;
        AbstractDao cacheDao = DatabaseManager.getInstance().getCacheDao();
        if (cacheDao != null) {
            QueryBuilder<Cache> queryBuilder = cacheDao.queryBuilder();
            queryBuilder.where(CacheDao.Properties.Key.eq(key));
            List<Cache> cacheList = queryBuilder.build().list();
            if (cacheList != null && cacheList.size() > 0) {
                Cache cache = cacheList.get(0);
                value = cache.getValue();
            }
        }
        return value;
    }
}
