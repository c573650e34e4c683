package com.netease.gameforums.baselib.utils;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * 可清空的对象池
 */
public class SimplePool<T> implements Pools.Pool<T> {
    private final int maxPoolSize;
    private final List<T> pool = new ArrayList<>();

    public interface OnClearListener<T> {
        void onClear(T item);
    }

    public SimplePool(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }

    @Override
    public T acquire() {
        return pool.isEmpty() ? null : pool.remove(pool.size() - 1);
    }

    @Override
    public boolean release(T instance) {
        if (pool.size() >= maxPoolSize || pool.contains(instance)) {
            return false;
        }
        return pool.add(instance);
    }

    public void clearPool() {
        pool.clear();
    }

    public void clearPool(OnClearListener<T> listener) {
        for (T item : pool) {
            listener.onClear(item);
        }
        pool.clear();
    }
}
