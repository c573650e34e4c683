package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;

import com.netease.mpay.R;
import com.netease.mpay.server.response.ItemListResponse;

/**
 * Used when at most one related account exists: one row, that account, or else the mobile number
 * itself (data.title), marked new when an account may be added.
 */
class SingleRelatedView extends BaseLoginView<BaseLoginView.LoginInitData, BaseLoginView.LoginViewCallback> {
    SingleRelatedView(Activity activity, LoginInitData data, LoginViewCallback listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_mobile_single_related), data, listener);
    }

    @Override
    void bindList() {
        View itemView = view.findViewById(R.id.netease_mpay__login_related_account);
        if (data.accounts != null && data.accounts.size() == 1) {
            ItemListResponse.ListItem account = data.accounts.get(0);
            bindAccountItem(itemView, account.code, account.name, false, account.value, false);
        } else {
            bindAccountItem(itemView, 7, data.title, data.allowAddAccount, null, false);
        }
    }
}
