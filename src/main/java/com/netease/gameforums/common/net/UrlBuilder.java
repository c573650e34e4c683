/*
 * Assembles request URLs on top of a base URL, using ServerUrl.getServerUrl when none is given,
 * and can pass the result through RequestSigner.signUrl as a non-POST request.
 */
package com.netease.gameforums.common.net;

import android.text.TextUtils;

import com.netease.gameforums.common.api.define.ServerUrl;

import okhttp3.HttpUrl;

/**
 * 用于请求接口的URL创建
 */
public class UrlBuilder {

    HttpUrl.Builder builder;

    private UrlBuilder(String baseUrl) {
        builder = HttpUrl.get(TextUtils.isEmpty(baseUrl) ? ServerUrl.getServerUrl(): baseUrl).newBuilder();
    }

    public static UrlBuilder createDefault(){
        return create(null);
    }

    public static UrlBuilder create(String baseUrl){
        return new UrlBuilder(baseUrl);
    }

    public UrlBuilder path(String path){
        // Replaces the base URL's whole path; OkHttp rejects a path that does not start with "/".
        builder.encodedPath(path);
        return this;
    }

    public UrlBuilder addQueryParam(String name, String value){
        // Replaces any earlier value for the same name: adding page=1 and then page=2 leaves only
        // page=2.
        builder.setQueryParameter(name, value);
        return this;
    }

    public String build(boolean sign){
        HttpUrl url = builder.build();

        if(sign) {
            url = RequestSigner.signUrl(url, false);
        }
        return url.toString();
    }
}
