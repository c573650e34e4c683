/*
 * Declares a Retrofit service in which each method maps to one GET request and returns an RxJava
 * Observable of an ObjectData wrapper. All calls but the news one hit the same custom_url path,
 * with the resource fixed in the annotation and season, team, role or paging values added as query
 * parameters, and get their payload back as a raw String. Only fetchOplGameNews returns a typed
 * body, GameNewsResponse, paged by a start index.
 */
package com.netease.gameforums.modules.game.net.api;

import com.netease.gameforums.modules.game.net.base.GameNewsResponse;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GameApi {

    @GET("/assist/custom_url?resource=g78_op_esports_team_list")
    Observable<ObjectData<String>> fetchGameTeams(@Query("season_id") String seasonId);

    @GET("/assist/custom_url?resource=g78_op_esports_seasons")
    Observable<ObjectData<String>> fetchGameSeason();

    @GET("/assist/custom_url?resource=g78_op_esports_schedule_info_for_app")
    Observable<ObjectData<String>> fetchGameSchedules(@Query("season_id") String seasonId,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit);

    /**
     * Same resource as fetchGameSchedules, but sends only season_id, with no offset or limit
     * parameters.
     */
    @GET("/assist/custom_url?resource=g78_op_esports_schedule_info_for_app")
    Observable<ObjectData<String>> fetchAllGameSchedules(@Query("season_id") String seasonId);


    @GET("/assist/custom_url?resource=g78_op_esports_team_stat_by_team_name")
    Observable<ObjectData<String>> getTeamGameRecords(@Query("team_name") String teamName);

    @GET("/assist/custom_url?resource=g78_op_esports_player_stat_by_team_name_app")
    Observable<ObjectData<String>> getTeamPlayerInfos(@Query("team_name") String teamName,
                                                  @Query("season_id") String seasonId);

    @GET("/assist/custom_url?resource=g78_op_esports_player_stat_by_role_id_app")
    Observable<ObjectData<String>> getPlayerGameRecords(@Query("role_id") String roleId);

    /**
     * 新闻
     */
    @GET("/assist/opl_news")
    Observable<ObjectData<GameNewsResponse>> fetchOplGameNews(@Query("start") int start);
}
