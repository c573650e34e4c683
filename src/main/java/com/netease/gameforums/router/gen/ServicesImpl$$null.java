/*
 * Registers two implementations at key 0 of their own SparseArrays during class initialization.
 * HomeReopener maps to a HomeNavigator, and UnboundService, an interface with no methods, maps to
 * a RouterModuleImpl. getMap returns the same map each call.
 */
package com.netease.gameforums.router.gen;

import app.navigation.HomeNavigator;

import android.util.SparseArray;

import com.netease.gameforums.common.modules.ComponentRegistry;

import java.util.HashMap;

public final class ServicesImpl$$null implements ComponentRegistry{
	
    
    private static final HashMap<Class, SparseArray<Object>> SERVICES_IMPL_MAP;

    static {
        SERVICES_IMPL_MAP = new HashMap<>();
        
        SparseArray<Object> array0 = new SparseArray();
        array0.put(0, new HomeNavigator());
        SERVICES_IMPL_MAP.put(com.netease.gameforums.common.modules.circle.HomeReopener.class,array0);
        
        SparseArray<Object> array1 = new SparseArray();
        array1.put(0, new app.navigation.RouterModuleImpl());
        SERVICES_IMPL_MAP.put(com.netease.gameforums.router.modules.UnboundService.class,array1);
        }
        
    
    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return SERVICES_IMPL_MAP;
    }
    
}
