package com.netease.epay.sdk;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.qconfig.DefaultNetCallback;
import com.netease.epay.sdk.base.ui.SuggestActionFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;

/**
 * The SDK's request callback: a failure nobody takes over is shown as a toast, and one the
 * server sends with suggested actions opens the suggestion page.
 */
public abstract class NetCallback<T> extends DefaultNetCallback<T> {

    public static Class<? extends SuggestActionFragment> clazzSuggestionFragment;

    @Override
    public boolean onSuggestionError(FragmentActivity activity, String url, NewBaseResponse response, boolean isHome) {
        if (clazzSuggestionFragment == null || response.suggestActions == null || response.suggestActions.isEmpty()) {
            return false;
        }
        return LogicUtil.showFragmentInActivity(SuggestActionFragment.newInstance(clazzSuggestionFragment, response, isHome), activity);
    }

    @Override
    public void onRiskBlock(FragmentActivity activity, NewBaseResponse response) {
        onUnhandledFail(activity, response);
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
        super.onUnhandledFail(activity, response);
        ToastUtil.show(activity, response.retdesc);
    }
}
