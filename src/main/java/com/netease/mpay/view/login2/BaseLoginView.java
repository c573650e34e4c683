/*
 * Builds the login screen that lists accounts tied to a mobile number and picks its layout from
 * the account count. The factory returns MultipleRelatedView when more than one account is given
 * and SingleRelatedView otherwise. getTitleRes uses the same more-than-one rule, so the title
 * always matches the chosen layout. bindViews sets that title and wires the help icon, then hands
 * off to the subclass's bindList. Subclasses fill each row through bindAccountItem, which sends
 * row clicks back as onAccountSelected.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.server.response.ItemListResponse;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;

public abstract class BaseLoginView<InitData extends BaseLoginView.LoginInitData, ViewInterface extends BaseLoginView.LoginViewCallback> extends BaseView<InitData, ViewInterface> {
    /**
     * MultipleRelatedView uses title as the name of its first row and allowAddAccount as that
     * row's new-user tag.
     */
    public static class LoginInitData {
        String title;
        boolean allowAddAccount;
        String helpText;
        protected ArrayList<ItemListResponse.ListItem> accounts;

        public LoginInitData(String title_,boolean allowAddAccount_,String helpText_, ArrayList<ItemListResponse.ListItem> accounts_){
            title = title_;
            allowAddAccount = allowAddAccount_;
            helpText = helpText_;
            accounts = accounts_;
        }

        /**
         * For example, two accounts give the select-account title, while one account, none or a
         * null list give the confirm-mobile title.
         */
        int getTitleRes(){
            return (accounts != null && accounts.size() > 1) ?
                    R.string.netease_mpay__select_account_login :
                    R.string.netease_mpay__confirm_mobile_login;
        }
    }

    public interface LoginViewCallback extends BaseCallback {
        void onHelp();
        void onAccountSelected(String account);
        void loadAvatar(ImageView target,int type);
    }

    public BaseLoginView(Activity activity, View view, InitData data, ViewInterface callback) {
        super(activity, view, data, callback);
    }

    /**
     * data must not be null, because its accounts field is read here; a null account list falls
     * through to SingleRelatedView.
     */
    public static BaseLoginView create(Activity activity,LoginInitData data,LoginViewCallback listener){
        if (data.accounts != null && data.accounts.size() > 1)return new MultipleRelatedView(activity,data,listener);
        else return new SingleRelatedView(activity,data,listener);
    }

    @Override
    void bindViews() {
        ((TextView) activity.findViewById(R.id.netease_mpay__login_title)).setText(data.getTitleRes());
        final View help = activity.findViewById(R.id.netease_mpay__icon_help);
        // TextUtils.isEmpty is true for both null and "", so either value hides the help icon.
        if (TextUtils.isEmpty(data.helpText))help.setVisibility(View.GONE);
        else {
            help.setVisibility(View.VISIBLE);
            help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onHelp();
                }
            });
        }

        // bindList runs last, after the shared title and help views are set, so subclasses only
        // need to fill their own list.
        bindList();
    }

    /**
     * avatarType is passed to loadAvatar and also decides whether username is shown in phone form.
     * value is reported unchanged to onAccountSelected and may be null, as it is for the first row
     * in MultipleRelatedView.
     */
    protected void bindAccountItem(View itemView,
                                   int avatarType,
                                   String username,
                                   boolean newVisible,
                                   final String value,
                                   boolean hideEnterIcon){

        ImageView avatarView = (ImageView) itemView.findViewById(R.id.netease_mpay__login_user_avatar);
        listener.loadAvatar(avatarView,avatarType);

        // type 7 entries carry a mobile number, shown in its display form
        ((TextView) itemView.findViewById(R.id.netease_mpay__login_username)).setText(
                7 == avatarType ? StringUtils.getDisplayPhone( username) : username);

        itemView.findViewById(R.id.netease_mpay__icon_enter).setVisibility(hideEnterIcon ? View.GONE : View.VISIBLE);

        itemView.findViewById(R.id.netease_mpay__tag_new_user).setVisibility(newVisible ? View.VISIBLE : View.GONE);

        // The click reports value, not the displayed username.
        itemView.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                listener.onAccountSelected(value);
            }
        });
    }

    abstract void bindList();
}
