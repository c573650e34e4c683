/*
 * Maps each registered object to a new numeric id so that callers can hold a long handle and look
 * the object up or remove it later.
 */
package com.netease.mpay.widget;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ObjectRegistry<T> {
    private HashMap<Long,T> valueMap;
    private AtomicLong idCounter;

    @SuppressLint("UseSparseArrays")
    public ObjectRegistry(){
        valueMap = new HashMap<Long,T>();
        idCounter = new AtomicLong(0);
    }

    public long register(T v){
        // Ids start at 1 and only increase, so an id is not handed out again even after it is
        // unregistered or cleared.
        long id = idCounter.incrementAndGet();
        valueMap.put(id, v);
        return id;
    }

    public T unregister(long id){
        return valueMap.remove(id);
    }

    public void clear(){
        valueMap.clear();
    }

    public T get(long id){
        // An unknown or removed id returns null.
        return valueMap.get(id);
    }
}
