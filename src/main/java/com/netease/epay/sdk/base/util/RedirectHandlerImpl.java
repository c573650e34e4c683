package com.netease.epay.sdk.base.util;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;

/**
 * Redirects an error code to the page getRedirectPageByCode names, with the message as a toast.
 */
public abstract class RedirectHandlerImpl implements RedirectHandler {
    private final FragmentLayoutActivity activity;

    public RedirectHandlerImpl(FragmentLayoutActivity activity) {
        this.activity = activity;
    }

    protected abstract Class getRedirectPageByCode(String code);

    @Override
    public boolean isRedirectOccur(String errorCode) {
        return errorCode != null && getRedirectPageByCode(errorCode) != null;
    }

    @Override
    public void handleRedirect(String errorCode, String msg) {
        try {
            Fragment page = (Fragment) getRedirectPageByCode(errorCode).newInstance();
            ToastUtil.show(activity, msg);
            activity.setContentFragment(page);
        } catch (Exception e) {
            LogUtil.e("redirect failed: " + e);
        }
    }
}
