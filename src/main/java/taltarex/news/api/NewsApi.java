package taltarex.news.api;

import com.netease.gameforums.modules.news.entity.NewsLabelInfo;
import com.netease.gameforums.modules.news.entity.NewsListInfo;
import com.netease.gameforums.net.entity.ListData;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface for the news endpoints; each call returns an Observable wrapping the parsed
 * response, and the paths are resolved against the client's base URL.
 */
public interface NewsApi {
    // 获取所有资讯栏目
    @GET("/assist/all_categories")
    Observable<ListData<NewsLabelInfo>> getAllCategories();
    // 获取栏目下的资讯
    @GET("/assist/category_news")
    Observable<ObjectData<NewsListInfo>> getCategoryNews(@Query("category") int category);
}
