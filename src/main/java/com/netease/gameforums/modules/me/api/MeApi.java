/*
 * Declares two Retrofit GET calls to the same combat-result endpoint, each sending map_guid and
 * game_over_time as query parameters. They differ only in the type the ObjectData body is parsed
 * into, chess or match detail, delivered through an RxJava Observable.
 */
package com.netease.gameforums.modules.me.api;

import com.netease.gameforums.modules.me.entity.chessdetail.ChessDetail;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchDetailInfo;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MeApi {
    @GET("/assist/fetch_combat_result")
    Observable<ObjectData<ChessDetail>> fetchChessCombatResult(
            @Query("map_guid") String map_guid,
            @Query("game_over_time") int game_over_time);

    @GET("/assist/fetch_combat_result")
    Observable<ObjectData<MatchDetailInfo>> fetchMatchCombatResult(
            @Query("map_guid") String map_guid,
            @Query("game_over_time") int game_over_time);
}
