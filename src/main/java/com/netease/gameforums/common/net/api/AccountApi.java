/*
 * Declares the account and relationship endpoints as a Retrofit interface, where each method
 * returns an Observable and its request is built from the annotation path and the parameters. The
 * leading "/" on every path makes it resolve from the host root and drops any path in the base
 * URL. Single results come wrapped in ObjectData and lists in ListData.
 */
package com.netease.gameforums.common.net.api;

import com.netease.gameforums.common.model.FansData;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.common.SingleStringResponse;
import com.netease.gameforums.common.model.login.LoginInfo;
import com.netease.gameforums.common.model.table.account.RolePermissionInfo;
import com.netease.gameforums.net.entity.ListData;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 账号、关系相关
 */
public interface AccountApi {

    @GET("/assist/fetch_chat_info")
    Observable<ObjectData<Map>> fetchChatInfo();

    /**
     * Same endpoint as the no-argument version; Retrofit leaves the token query out when token is
     * null.
     */
    @GET("/assist/fetch_chat_info")
    Observable<ObjectData<Map>> fetchChatInfo(@Query("token") String token);

    /**
     * 登录游戏服
     */
    @POST("/assist/login_app")
    Observable<ObjectData<LoginInfo>> loginApp(@Body RequestBody requestBody);

    /**
     * 首页社群成员列表
     */
    @GET("/assist/fetch_club_members")
    Observable<ListData<FriendInfo>> fetchClubMembers();

    /**
     * 获取游戏绑定信息
     */
    @GET("/assist/bind_info")
    Observable<ObjectData<HashMap<String, String>>> fetchBindInfo(@Query("token") String token);

    /**
     * 游戏服绑定账号
     */
    @POST("/assist/bind_player2")
    Observable<ObjectData<SingleStringResponse>> bindPlayer2(@Body RequestBody params);

    /***
     * 获取授权信息
     */
    @GET("/assist/fetch_weibo_auth")
    Observable<ObjectData<RolePermissionInfo>> fetchWeiboAuth(@Query("guid") String token);

    /**
     * Returns recommended relations as FriendInfo items, the same element type as the club member
     * list.
     */
    @GET("/assist/fetch_recommend_relations")
    Observable<ListData<FriendInfo>> fetchRecommendRelations();

    /**
     * 查询微博关系
     */
    @GET("/assist/fetch_weibo_relation")
    Observable<ObjectData<FansData>> fetchWeiboRelation();

}
