/*
 * Shows a related-account login list by passing data and listener to BaseLoginView.create and
 * showing the view it returns. RelatedLoginParams hands its four values straight to LoginInitData.
 * The callback type joins PageCallback with BaseLoginView's callback, so one listener serves both.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.server.response.ItemListResponse;
import com.netease.mpay.view.login2.BaseLoginView;

import java.util.ArrayList;

public class RelatedLoginView extends BasePage<RelatedLoginView.RelatedLoginParams, RelatedLoginView.RelatedLoginViewCallback> {
    public RelatedLoginView(Activity activity, RelatedLoginParams data, RelatedLoginViewCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__mobile_related_login);
    }

    @Override
    void onShow() {
        BaseLoginView.create(activity, data, listener).show();
    }


    public static class RelatedLoginParams extends BaseLoginView.LoginInitData {
        public RelatedLoginParams(String appName, boolean showAddAccount, String description, ArrayList<ItemListResponse.ListItem> items) {
            super(appName, showAddAccount, description, items);
        }
    }

    public interface RelatedLoginViewCallback extends PageCallback, BaseLoginView.LoginViewCallback {}
}
