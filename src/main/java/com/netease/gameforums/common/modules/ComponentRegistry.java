package com.netease.gameforums.common.modules;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * One module's service registry (router/gen/ServicesImpl$$&lt;module&gt;): service interface to its
 * implementations by index.
 */
public interface ComponentRegistry {
    HashMap<Class, SparseArray<Object>> getMap();
}
