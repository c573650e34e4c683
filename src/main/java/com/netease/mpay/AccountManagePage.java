/*
 * Builds the account management screen for the current account. onCreate loads the account from
 * the session store and lays out a name label plus a grid of four options. The detail text on each
 * option comes from verify flags that BindInfoTask fetches. This presenter is itself the task's
 * callback: onSuccess stores the flags and rebuilds the grid, and an ERR_LOGOUT error finishes the
 * screen through AuthFailedResult. Tapping an option opens either the in-app set password flow or
 * a web page, both started with 1, and a result for code 1 triggers a fresh fetch so the labels
 * catch up with what the user changed.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.AuthFailedResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.SmsLoginRequest;
import com.netease.mpay.intent.TokenSetPassRequest;
import com.netease.mpay.intent.WebLinkRequest;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.BindInfoTask;
import com.netease.mpay.login2.ServiceRuleType.WebLinkTarget;
import com.netease.mpay.server.response.ExtendedVerifyFlags;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.view.widget.ChannelOptionAdapter;
import com.netease.mpay.view.widget.ChannelOptionAdapter.OptionInfo;

import java.util.ArrayList;

public class AccountManagePage extends BaseActivityPresenter implements ResponseCallback<ExtendedVerifyFlags> {

    private Resources resources;
    /**
     * Orientation flag read from a resource boolean that can differ per configuration;
     * onConfigurationChanged rebuilds the layout only when this value flips.
     */
    private boolean landscape;
    /**
     * Current account for the request's user type; onCreate sets it before setupView, and the name
     * label, the flag fetch and the set password request all read it.
     */
    private AccountInfo3 accountInfo;
    /**
     * Last flags delivered by BindInfoTask; it stays null until the first onSuccess, and while it
     * is null every setupView makes showOptions fetch the flags again.
     */
    private ExtendedVerifyFlags userInfo = null;

    public AccountManagePage(FragmentActivity fa) {
        super(fa);
    }

    /**
     * Inflates the layout afresh, which is why it can also redo the screen after an orientation
     * change; it fills the name and rebuilds the options from the cached userInfo.
     */
    private void setupView() {
        activity.setContentView(R.layout.netease_mpay__login_mobile_login_management);
        TextView textView = (TextView) activity.findViewById(R.id.netease_mpay__login_center_username);
        textView.setText(accountInfo.accountName);
        showOptions(userInfo);
    }

    /**
     * Passes the request params and the chosen target, with 1 as the last argument, the same code
     * onActivityResult matches to refetch the flags on return.
     */
    private void openWebLink(WebLinkTarget target) {
        ActivityNavigator.navigate(activity, ActivityNavigator.Target.WebLinksActivity, new WebLinkRequest(request.getParams(), target), null, 1);
    }


    /**
     * The four options, in the order showOptions adds them to the grid.
     */
    private enum ItemType {
        SET_PASS,
        SET_SEC_EMAIL,
        SET_REAL_NAME,
        SECURITY_CENTER,
    }

    /**
     * Wraps an ItemType so it can travel with each grid item and come back unchanged to the select
     * listener.
     */
    private static class MenuItem {
        ItemType type;
        MenuItem(@NonNull ItemType type){
            this.type = type;
        }
        @Nullable
        OptionInfo buildItem(Activity activity, ExtendedVerifyFlags userInfo){
            OptionInfo info = null;
            int strId = -1;
            int detailId = -1;
            int iconId = -1;
            switch (this.type){
                case SET_PASS:
                    strId =  R.string.netease_mpay__set_password;
                    detailId = -1;
                    iconId = R.drawable.netease_mpay__ic_mobilecenter_password;
                    if(userInfo != null) {
                        // When verifiedFlag is true the title becomes the change password string
                        // and the detail the set done string; when it is false the set password
                        // title stays and the detail reads not set.
                        strId = userInfo.verifiedFlag? R.string.netease_mpay__change_password:strId;
                        detailId = userInfo.verifiedFlag? R.string.netease_mpay__set_set_done :R.string.netease_mpay__set_no_set;
                    }
                    break;
                case SET_SEC_EMAIL:
                    strId = R.string.netease_mpay__set_security_email;
                    detailId = -1;
                    iconId = R.drawable.netease_mpay__ic_mobilecenter_email;
                    if(userInfo != null){
                        detailId = userInfo.emailBound? R.string.netease_mpay__set_bound : R.string.netease_mpay__set_no_bound;
                    }
                    break;
                case SET_REAL_NAME:
                    strId = R.string.netease_mpay__set_realname;
                    detailId = -1;
                    iconId=R.drawable.netease_mpay__ic_mobilecenter_realname;
                    if(userInfo != null){
                        // extraFlag false gives not set whatever the level; with it true, level 2,
                        // 1 and 0 map to failed, verified and verifying, and any other level
                        // leaves the detail null.
                        if (!userInfo.extraFlag){
                            detailId = R.string.netease_mpay__set_no_set;
                        }else if(2 == userInfo.level) {
                            detailId = R.string.netease_mpay__set_verify_failed;
                        }else if(1 == userInfo.level) {
                            detailId = R.string.netease_mpay__set_verified;
                        }else if(userInfo.level==0) {
                            detailId = R.string.netease_mpay__set_verifying;
                        }
                    }
                    break;
                case SECURITY_CENTER:
                    strId = R.string.netease_mpay__set_security_center;
                    detailId = -1;
                    iconId = R.drawable.netease_mpay__ic_mobilecenter_security;
                    break;
                default:
                    return info;
            }
            // Example: SET_PASS with null flags yields the set password title, the password icon
            // and a null detail; SECURITY_CENTER never gets a detail.
            info = new OptionInfo(strId>0?activity.getString(strId):null, true, null,
                    null, iconId, false, detailId>0?activity.getString(detailId):null, null);

            return info;
        }
    }


    /**
     * Draws the grid even when information is null, so the options are usable before the fetch
     * returns. The listener captures this exact information, so SET_PASS only sees fresh flags
     * after onSuccess rebuilds the grid.
     */
    private void showOptions(final ExtendedVerifyFlags information) {
        // Bind info not loaded yet: fetch it, the options are rebuilt once it arrives
        if(information == null){
            new BindInfoTask(activity, request.getGameId(), request.getUserType(), accountInfo, this).execute();
        }

        GridView gridView = (GridView)activity.findViewById(R.id.netease_mpay__entry_selector_options);
        gridView.setVisibility(View.VISIBLE);

        ArrayList<ChannelOptionAdapter.OptionItem> optionItemList = new ArrayList<>();
        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(ItemType.SET_PASS));
        items.add(new MenuItem(ItemType.SET_SEC_EMAIL));
        items.add(new MenuItem(ItemType.SET_REAL_NAME));
        items.add(new MenuItem(ItemType.SECURITY_CENTER));

        for (MenuItem item :
                items) {
            OptionInfo optionInfo = item.buildItem(activity, information);
            optionItemList.add(new ChannelOptionAdapter.OptionItem(optionInfo, item));
        }

        // Uses two columns only when there is more than one item and the configured orientation is
        // locked; with the four items here, that comes down to the lock check alone.
        int columnum = 1;
        if((optionItemList.size()>1&&AppSupport.isScreenOrientationLocked(request.getConfig().mScreenOrientation))){
            columnum = 2;
        }

        gridView.setNumColumns(columnum);
        // The adapter returns the MenuItem stored with each OptionItem, and the listener routes on
        // its type.
        gridView.setAdapter(new ChannelOptionAdapter(activity, request.getGameId(), columnum,optionItemList, new ChannelOptionAdapter.OptionSelectListener<MenuItem>() {
            @Override
            public void onSelected(boolean selected, MenuItem item) {
                if(item == null||item.type == null){
                    return;
                }
                switch (item.type){
                    case SET_PASS:
                        // Accounts known to have no password yet use the in-app set password flow
                        if(information != null && !information.verifiedFlag) {
                            // The callback request carries the account uid, USER_CENTER marks the
                            // source, and 1 is the code that makes onActivityResult refetch the
                            // flags when this flow returns.
                            AuthManager.getInstance().setPassword(activity, new TokenSetPassRequest(new AuthCallbackRequest(request.getParams(), null, accountInfo.uid, false),
                                    accountInfo.uid,
                                    accountInfo.accountName,
                                    accountInfo.token,
                                    true,
                                    SmsLoginRequest.LoginSource.USER_CENTER), null, 1);
                        }else{
                            openWebLink(WebLinkTarget.ONLINE_PASSWORD_SET);
                        }
                        break;
                    case SET_SEC_EMAIL:
                        openWebLink(WebLinkTarget.ONLINE_SECU_EMAIL_SET);
                        break;
                    case SET_REAL_NAME:
                        openWebLink(WebLinkTarget.ONLINE_REAL_NAME_SET);
                        break;
                    case SECURITY_CENTER:
                        openWebLink(WebLinkTarget.ONLINE_MOBILE_CENTER);
                        break;
                }
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        // An AuthFailedResult from a child screen closes this one too. Any return with code 1
        // refetches the flags, and both checks can run for the same result.
        super.onActivityResult(requestCode, resultCode, data, result);
        if (result instanceof AuthFailedResult) {
            new AuthFailedResult().finishActivity(activity);
        }
        if (requestCode == 1) {
            new BindInfoTask(activity, request.getGameId(), request.getUserType(), accountInfo, this).execute();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reading the resource again after the change tells whether the new configuration switched
        // between landscape and portrait.
        boolean temp = resources.getBoolean(R.bool.netease_mpay__config_landscape);
        if (this.landscape != temp) {
            this.landscape = temp;
            setupView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = activity.getResources();
        super.setTitle(resources.getString(R.string.netease_mpay__set_manage_account));
        landscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);

        // Must run before setupView, which reads accountName from it.
        accountInfo = new AccountSession(activity, request.getGameId()).getAccountStore().getCurrent(request.getUserType());
        setupView();
    }

    @Override
    public void onError(ApiError error, String msg) {
        // Only ERR_LOGOUT is handled, by closing with an auth-failed result; any other error
        // leaves the grid as it is.
        switch (error) {
            case ERR_LOGOUT:
                new AuthFailedResult().finishActivity(activity);
                break;
        }
    }

    @Override
    public void onSuccess(ExtendedVerifyFlags response) {
        // Caching the flags lets setupView redraw with them after an orientation change without a
        // new fetch.
        userInfo = response;
        showOptions(response);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent save) {
        return new BaseRequest2(save);
    }

    @Override
    public boolean isImmersive() {
        super.isImmersive();
        activity.finish();
        return true;
    }
}
