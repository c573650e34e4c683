/*
 * Gives INetCallback neutral defaults, so a subclass overrides only the hooks it needs. Hooks that
 * return a value return null or false, void hooks do nothing, and an unhandled failure only logs
 * the server's description.
 */
package com.netease.epay.sdk.base.qconfig;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogUtil;

public abstract class DefaultNetCallback<T> implements INetCallback<T> {
    @Override
    public Class targetResponseClass() {
        return null;
    }

    @Override
    public T onBodyJson(String body) {
        return null;
    }

    @Override
    public void onResponseArrived() {

    }

    @Override
    public boolean onSuggestionError(FragmentActivity context, String url, NewBaseResponse response, boolean isByUser) {
        return false;
    }

    @Override
    public void onRiskBlock(FragmentActivity context, NewBaseResponse notifyBack) {

    }

    @Override
    public void onUIChanged(FragmentActivity context, NewBaseResponse result) {

    }

    @Override
    public void onLaterDeal(FragmentActivity context, NewBaseResponse result) {

    }

    @Override
    public boolean parseFailureBySelf(NewBaseResponse response) {
        // Returning false reports the failure as not handled here; ConfigQuery reaches this
        // through super.
        return false;
    }

    @Override
    public void onUnhandledFail(FragmentActivity context, NewBaseResponse response) {
        // Logs only when both the response and its retdesc are non-null.
        if(response!=null&&response.retdesc!=null){
            LogUtil.e(response.retdesc);
        }
    }
}
