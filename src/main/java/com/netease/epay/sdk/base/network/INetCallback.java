package com.netease.epay.sdk.base.network;

import androidx.fragment.app.FragmentActivity;

/**
 * What a request's caller is told; the parse callback decides which of these a failure reaches.
 */
public interface INetCallback<T> {
    /**
     * The class the answer is read into; null lets the network layer take it from the
     * callback's type argument.
     */
    Class targetResponseClass();

    /**
     * Reads the answer by itself; null leaves it to the network layer.
     */
    T onBodyJson(String body);

    void onResponseArrived();

    void success(FragmentActivity activity, T result);

    boolean onSuggestionError(FragmentActivity context, String url, NewBaseResponse response, boolean isByUser);

    void onRiskBlock(FragmentActivity context, NewBaseResponse notifyBack);

    void onUIChanged(FragmentActivity context, NewBaseResponse result);

    void onLaterDeal(FragmentActivity context, NewBaseResponse result);

    boolean parseFailureBySelf(NewBaseResponse response);

    void onUnhandledFail(FragmentActivity context, NewBaseResponse response);
}
