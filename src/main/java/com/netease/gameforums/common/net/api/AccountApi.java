package com.netease.gameforums.common.net.api;

import com.netease.gameforums.common.model.FansData;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.common.SingleStringResponse;
import com.netease.gameforums.common.model.login.LoginInfo;
import com.netease.gameforums.common.model.table.account.RolePermissionInfo;
import com.netease.gameforums.net.entity.ListData;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.OooOO0;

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

    /**
     * Two overloads hit the same endpoint; the token variant adds it as a query parameter, and a
     * null token omits it.
     */
    @GET("/assist/fetch_chat_info")
    OooOO0<ObjectData<Map>> fetchChatInfo();

    @GET("/assist/fetch_chat_info")
    OooOO0<ObjectData<Map>> fetchChatInfo(@Query("token") String token);

    /**
     * 登录游戏服
     */
    @POST("/assist/login_app")
    OooOO0<ObjectData<LoginInfo>> loginApp(@Body RequestBody requestBody);

    /**
     * 首页社群成员列表
     */
    @GET("/assist/fetch_club_members")
    OooOO0<ListData<FriendInfo>> fetchClubMembers();

    /**
     * 获取游戏绑定信息
     */
    @GET("/assist/bind_info")
    OooOO0<ObjectData<HashMap<String, String>>> fetchBindInfo(@Query("token") String token);

    /**
     * 游戏服绑定账号
     */
    @POST("/assist/bind_player2")
    OooOO0<ObjectData<SingleStringResponse>> bindPlayer2(@Body RequestBody params);

    /***
     * 获取授权信息
     */
    @GET("/assist/fetch_weibo_auth")
    OooOO0<ObjectData<RolePermissionInfo>> fetchWeiboAuth(@Query("guid") String token);

    /**
     * Returns a list wrapper, unlike the single-object endpoints above, so callers must read
     * ListData.
     */
    @GET("/assist/fetch_recommend_relations")
    OooOO0<ListData<FriendInfo>> fetchRecommendRelations();

    /**
     * 查询微博关系
     */
    @GET("/assist/fetch_weibo_relation")
    OooOO0<ObjectData<FansData>> fetchWeiboRelation();

}
