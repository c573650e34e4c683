/*
 * Declares the live-stream HTTP endpoints as a Retrofit interface. Each method maps a GET path and
 * its query parameters to an RxJava Observable that emits the parsed body. Lists, labels and
 * banners arrive in CCListData, and the token login returns ObjectData of a string.
 */
package com.netease.gameforums.live.cc.api;

import com.netease.gameforums.live.cc.entity.LiveBanner;
import com.netease.gameforums.live.cc.entity.LiveLabelInfo;
import com.netease.gameforums.live.cc.entity.LiveListInfo;
import com.netease.gameforums.live.cc.entity.http.CCListData;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveApi {

    @GET("/v1/gamelivelist/live")
    Observable<CCListData<LiveListInfo>> getLiveList(@Query(value = "game") int game, @Query(value = "labelid") int labelid
    );

    /**
     * All uids travel in one query string, so a caller with several ids must join them into that
     * single value.
     */
    @GET("/v1/gamelivelist/live_uids")
    Observable<CCListData<LiveListInfo>> getLiveListByUids(@Query(value = "game") int game,
                                                 @Query(value = "labelid") int labelid,
                                                 @Query(value = "uids") String uids
    );


    @GET("/v1/gamelivelist/label")
    Observable<CCListData<LiveLabelInfo>> getLabels(@Query(value = "game") int game);

    @GET("/v1/gamelivelist/jzpaj_highlight")
    Observable<CCListData<LiveBanner>> getHighlightBanners(@Query(value = "weekday") int weekday);

    /**
     * Unlike the other calls, this one is parsed into ObjectData rather than CCListData.
     */
    @GET("/assist/cc_login")
    Observable<ObjectData<String>> loginWithCcToken(@Query("token") String token, @Query("cc_token") String ccToken);

}
