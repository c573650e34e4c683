package com.netease.gameforums.common.net.api;

import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.net.entity.ListData;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户游戏数据
 */
public interface PlayerApi {

    /**
     * 获取游戏内玩家数据
     */
    @GET("/assist/fetch_player_data")
    Observable<ObjectData<RoleTable>> fetchPlayerData(@Query("token") String token);

    /**
     * 获取最近对局游戏数据
     */
    @GET("/assist/fetch_player_combat")
    Observable<ListData<RoleTable.RecentGameInfo>> fetchPlayerCombat();

}
