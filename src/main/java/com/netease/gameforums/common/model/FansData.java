/*
 * Keeps the current user's fans and follows as lists, with guid-keyed maps built from them for
 * lookups and a derived list of users who are both. Each list and map is created lazily on first
 * access. init() must run after the fans and follows lists are filled, because isMyFans,
 * isMyFollow and the guid lookups read only the maps. The follow-changing methods update the
 * follows list, its map and the mutual list together, then post a (1, added) pair on the
 * LiveDataBus follow-and-fans channel.
 */
package com.netease.gameforums.common.model;

import android.text.TextUtils;
import android.util.Pair;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.event.LiveDataBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FansData {
    private List<FansInfo> follows;//关注
    private List<FansInfo> fans;//粉丝
    private List<FansInfo> eachFollows;//即粉丝又关注

    /**
     * Holds every known user by guid, from both fans and follows; addFollow(String) can only act
     * on guids found here, and removeFollow also on guids already followed.
     */
    private Map<String, FansInfo> allFansInfoMap;
    private Map<String, FansInfo> myFollowsMap;
    private Map<String, FansInfo>  myFansMap;

    private Map<String, FansInfo> allFansMap() {
        if (allFansInfoMap == null) {
            allFansInfoMap = new HashMap<>();
        }
        return allFansInfoMap;
    }

    private Map<String, FansInfo> myFansMap() {
        if (myFansMap == null) {
            myFansMap = new HashMap<>();
        }
        return myFansMap;
    }

    private Map<String, FansInfo> myFollowMap() {
        if (myFollowsMap == null) {
            myFollowsMap = new HashMap<>();
        }
        return myFollowsMap;
    }

    /**
     * Skips null and guids already followed. Unlike addFollow(String), it neither records the user
     * in allFansInfoMap nor checks the fans map for the mutual list.
     */
    public void addFollow(FansInfo fansInfo) {
        if (fansInfo == null) return;
        if (isMyFollow(fansInfo.fansGuid)) return;

        myFollows().add(fansInfo);
        myFollowMap().put(fansInfo.fansGuid, fansInfo);
        LiveDataBus.INSTANCE.getFollowAndFansLiveData().post(Pair.create(1, true));
    }


    /**
     * Only guids loaded by init() can be added here. For example, after init with fans [A] and no
     * follows, addFollow("A") appends A to follows and, since A is a fan, to eachFollows.
     */
    public void addFollow(String guid) {
        FansInfo fansInfo = allFansMap().get(guid);
        if (fansInfo == null) return;
        if (isMyFollow(guid)) return;

        myFollows().add(fansInfo);
        myFollowMap().put(guid, fansInfo);
        if (isMyFans(guid)) {
            myEachFollows().add(fansInfo);
        }

        LiveDataBus.INSTANCE.getFollowAndFansLiveData().post(Pair.create(1, true));
    }


    public void removeFollow(String guid) {
        FansInfo fansInfo = allFansMap().get(guid);
        // Exits only when the guid is neither known nor followed; a known but unfollowed guid
        // still posts the (1, false) event.
        if (fansInfo == null && !isMyFollow(guid)) return;


        if(isMyFollow(guid)) {
            Iterator<FansInfo> iterator = myFollows().iterator();
            // The loop keeps going past the first match, so every entry with this guid is removed
            // from the list.
            while (iterator.hasNext()) {
                FansInfo info = iterator.next();
                if (TextUtils.equals(info.fansGuid, guid)) {
                    iterator.remove();
                    myFollowMap().remove(guid);
                }
            }
        }

        // The fans list and fans map stay as they are; only the mutual list loses the guid.
        if(isMyFans(guid)) {
            Iterator<FansInfo> iterator = myEachFollows().iterator();
            while (iterator.hasNext()) {
                FansInfo info = iterator.next();
                if (TextUtils.equals(info.fansGuid, guid)) {
                    iterator.remove();
                }
            }
        }

        LiveDataBus.INSTANCE.getFollowAndFansLiveData().post(Pair.create(1, false));
    }


    public void init() {
        // Fans are indexed first so that isMyFans can answer while the follows loop below decides
        // who is mutual. For example, fans [A, B] and follows [B, C] give eachFollows [B] and
        // allFansInfoMap entries for A, B and C, with B's entry being the follow object.
        for (FansInfo fansInfo: myFans()) {
            myFansMap().put(fansInfo.fansGuid, fansInfo);
            allFansMap().put(fansInfo.fansGuid, fansInfo);
        }

        for (FansInfo myFollow: myFollows()) {
            myFollowMap().put(myFollow.fansGuid, myFollow);



            allFansMap().put(myFollow.fansGuid, myFollow);//置换粉丝

            if(isMyFans(myFollow.fansGuid)) {
                myEachFollows().add(myFollow);
            }
        }
    }

    public boolean isMyFans(String guid) {
        if(TextUtils.isEmpty(guid)
                ||ToolUtil.isEmpty(myFansMap)) return false;
        return myFansMap().containsKey(guid);
    }

    public boolean isMyFollow(String guid) {
        if(TextUtils.isEmpty(guid)
                ||ToolUtil.isEmpty(myFollowsMap)) return false;
        return myFollowMap().containsKey(guid);
    }

    public List<FansInfo> myFans() {
        if (fans == null) {
            fans = new ArrayList<FansInfo>();
        }
        return  fans;
    }

    public List<FansInfo> myFollows() {
        if (follows == null) {
            follows = new ArrayList<FansInfo>();
        }
        return follows;
    }

    public List<FansInfo> myEachFollows() {
        if (eachFollows == null) {
            eachFollows = new ArrayList<FansInfo>();
        }
        return  eachFollows;
    }



}
