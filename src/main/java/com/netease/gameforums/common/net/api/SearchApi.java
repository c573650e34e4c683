package com.netease.gameforums.common.net.api;

import com.netease.gameforums.common.model.search.SearchResultInfo;
import com.netease.gameforums.net.entity.ListData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 搜索相关
 */
public interface SearchApi {

    /**
     * 搜索
     */
    @GET("/assist/search_news")
    Observable<ListData<SearchResultInfo>> searchNews(@Query("search") String keyword);

    /**
     * 热搜搜索词
     */
    @GET("/assist/hot_search")
    Observable<ListData<String>> fetchHotSearch();

}
