package com.netease.epay.sdk.base.network;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Turns an answer into calls on the request's INetCallback.
 */
public interface IParseCallback {
    <T> void parse(FragmentActivity activity, NewBaseResponse<T> response, Request request, @NonNull JSONObject epayRequest, @NonNull INetCallback<T> callback);

    void parseFailure(FragmentActivity activity, NewBaseResponse response, Request request, @NonNull JSONObject epayRequest, @NonNull INetCallback callback, Exception exception);
}
