package com.netease.gameforums.baselib.utils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * 按类型缓存可复用对象：obtain 优先取池中同类型的对象，没有时用传入的新对象；用完 release 归还
 */
public class ObjectPoolUtil {
    private static final int MAX_POOL_SIZE = 10;
    private static final Map<Class<?>, ArrayDeque<Object>> POOLS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T obtain(Class<T> tClass, T newInstance) {
        ArrayDeque<Object> pool = POOLS.get(newInstance == null ? tClass : newInstance.getClass());
        Object pooled = pool == null ? null : pool.poll();
        return pooled == null ? newInstance : (T) pooled;
    }

    public static synchronized void release(Object object) {
        if (object == null) {
            return;
        }
        ArrayDeque<Object> pool = POOLS.get(object.getClass());
        if (pool == null) {
            POOLS.put(object.getClass(), pool = new ArrayDeque<>());
        }
        if (pool.size() < MAX_POOL_SIZE && !pool.contains(object)) {
            pool.push(object);
        }
    }
}
