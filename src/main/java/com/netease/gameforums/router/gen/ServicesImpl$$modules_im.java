/*
 * Registers IM services in a map built once at class initialization. FriendCircleApi maps to a
 * CircleLikeServiceImpl at key 0. getMap returns this same map on every call.
 */
package com.netease.gameforums.router.gen;

import android.util.SparseArray;

import com.netease.gameforums.common.modules.ComponentRegistry;
import com.netease.gameforums.modules.im.services.CircleLikeServiceImpl;
import com.netease.gameforums.modules.im.services.ModuleIMServiceImpl;

import java.util.HashMap;

public final class ServicesImpl$$modules_im implements ComponentRegistry{
	
    
    private static final HashMap<Class, SparseArray<Object>> SERVICES_IMPL_MAP;

    static {
        SERVICES_IMPL_MAP = new HashMap<>();
        
        // FriendCircleService and FollowService are both put against this one SparseArray, so a
        // lookup under either interface yields the identical ModuleIMServiceImpl object. A change
        // to this array shows through both keys.
        SparseArray<Object> array0 = new SparseArray();
        array0.put(0, new ModuleIMServiceImpl());
        SERVICES_IMPL_MAP.put(com.netease.gameforums.router.modules.FriendCircleService.class,array0);
        // The same instance follows and unfollows for the fans list.
        SERVICES_IMPL_MAP.put(com.netease.gameforums.router.modules.FollowService.class,array0);
        
        SparseArray<Object> array1 = new SparseArray();
        array1.put(0, new CircleLikeServiceImpl());
        SERVICES_IMPL_MAP.put(com.netease.gameforums.common.modules.circle.FriendCircleApi.class,array1);
        }
        
    
    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return SERVICES_IMPL_MAP;
    }
    
}
