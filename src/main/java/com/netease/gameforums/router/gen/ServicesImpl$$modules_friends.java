/*
 * Builds, once at class initialization, a map that ties two interfaces to their implementations.
 * FriendCircleNavigator maps to a FriendsServiceImpl and FriendsFragmentProvider maps to a
 * FriendFragmentService. Each one sits at key 0 of its own SparseArray, and getMap returns the
 * same shared map each time.
 */
package com.netease.gameforums.router.gen;

import android.util.SparseArray;

import com.netease.gameforums.common.modules.ComponentRegistry;

import java.util.HashMap;

public final class ServicesImpl$$modules_friends implements ComponentRegistry{
	
    
    private static final HashMap<Class, SparseArray<Object>> SERVICES_IMPL_MAP;

    static {
        SERVICES_IMPL_MAP = new HashMap<>();
        
        SparseArray<Object> array0 = new SparseArray();
        array0.put(0, new app.service.friends.FriendsServiceImpl());
        SERVICES_IMPL_MAP.put(com.netease.gameforums.common.modules.circle.FriendCircleNavigator.class,array0);
        
        SparseArray<Object> array1 = new SparseArray();
        array1.put(0, new app.service.friends.FriendFragmentService());
        SERVICES_IMPL_MAP.put(com.netease.gameforums.router.modules.FriendsFragmentProvider.class,array1);
        }
        
    
    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return SERVICES_IMPL_MAP;
    }
    
}
