/*
 * Declares general app endpoints: app info, the file picker token, and calls that take their
 * address through @Url for image info and streamed downloads. An absolute @Url replaces the base
 * URL.
 */
package com.netease.gameforums.common.net.api;

import androidx.annotation.Nullable;

import com.netease.gameforums.common.model.GlobalAppleInfo;
import com.netease.gameforums.common.model.ImageInfo;
import com.netease.gameforums.common.model.SingleImageInfo;
import com.netease.gameforums.common.model.common.SingleStringResponse;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AssistApi {

    @GET("/assist/app_info")
    Observable<ObjectData<GlobalAppleInfo>> fetchAppInfo();

    /**
     * 请求图片信息，path 作为查询参数附加
     */
    @GET
    Observable<SingleImageInfo> fetchImageWithPath(@Url String pathUrl, @Query("path") @Nullable String path);

    /**
     * 获取filepicker token
     */
    @GET("/assist/filepicker_token")
    Observable<ObjectData<SingleStringResponse>> fetchFilePickerToken();

    /**
     * The response is parsed straight into ImageInfo, without the ObjectData wrapper the other
     * endpoints use.
     */
    @GET
    Observable<ImageInfo> fetchImage(@Url String url);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadFile(@Url String url);


}
