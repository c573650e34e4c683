/*
 * Declares the social endpoints, the chat gate server info and the game friend list, each returned
 * as an Observable of an ObjectData wrapper.
 */
package com.netease.gameforums.common.net.api;

import com.netease.gameforums.common.model.GameFriendInfo;
import com.netease.gameforums.common.model.im.IMServerInfo;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface SocialApi {

    @GET("/assist/fetch_chat_gate")
    Observable<ObjectData<IMServerInfo>> fetchChatGate();


    /**
     * 获取游戏好友列表
     */
    @GET("/assist/fetch_game_friends")
    Observable<ObjectData<GameFriendInfo>> fetchGameFriends();

}
