/*
 * Shows the related-login screen for a guide request. onCreate loads the cached login channel list
 * and opens a RelatedLoginView fed from the request, and the view reports back through a single
 * callback object. Picking an account runs MobileLoginTask with the request's uid and ticket,
 * handing success to launchCallbackFlow and failure to showRequestError. Help, back and close map
 * to a text popup, goBack and showLoginPage.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.widget.ImageView;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.EmailGuideRequest;
import com.netease.mpay.login2.BaseLoginTask.AuthCallback;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.MobileLoginTask;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.view.login.RelatedLoginView;
import com.netease.mpay.view.login.RelatedLoginView.RelatedLoginParams;
import com.netease.mpay.view.login.RelatedLoginView.RelatedLoginViewCallback;

/**
 * Help screen that lists related login accounts. Every callback casts request to
 * EmailGuideRequest, which is the type createRequest returns.
 */
public class HelpPage extends AccountActionHandler {

    /**
     * Created along with the instance, but its avatar lookups read helpInfo, which onCreate fills
     * before the view is shown.
     */
    RelatedLoginViewCallback callback = new RelatedLoginViewCallback() {

        @Override
        public void onHelp() {
            // The guide text is split on newlines into popup lines; a null text passes null
            // instead of reaching split.
            getToastWidget().showTextPopup(activity.getString(R.string.netease_mpay__help),
                    ((EmailGuideRequest) request).guideText != null ? ((EmailGuideRequest) request).guideText.split("\n") : null);
        }

        @Override
        public void loadAvatar(ImageView view, int position) {
            // The row position is looked up in the cached channel list to find which account's
            // avatar to load into the view.
            helpInfo.getAccountInfo(position).loadAvatar(activity, ((EmailGuideRequest) request).getGameId(), view);
        }

        @Override
        public void onAccountSelected(String accountId) {
            // The login uses the request's uid and ticket together with the chosen accountId, so
            // the selection alone decides which related account is signed in.
            new MobileLoginTask(activity, ((EmailGuideRequest) request).getGameId(), ((EmailGuideRequest) request).getUserType(), ((EmailGuideRequest) request).toLoginOptions(),
                    ((EmailGuideRequest) request).uid, ((EmailGuideRequest) request).ticket, accountId, new AuthCallback() {

                @Override
                public void onFailure(ResponseCallback.ApiError error, String msg) {
                    // Failures are reported with the request's preferAccount, not the chosen
                    // accountId.
                    showRequestError(error, msg, ((EmailGuideRequest) request).preferAccount);

                }

                @Override
                public void onSuccess(String uid, UserInfoResponse authResponse) {
                    launchCallbackFlow(uid, authResponse);
                }
            }).execute();
        }

        @Override
        public void onError(String msg) {
            toast(msg);
        }

        @Override
        public void onBackClick() {
            goBack();
        }

        @Override
        public void onCloseClick() {
            showLoginPage();
        }
    };

    /**
     * Channel list taken only from the local cache in onCreate, with no request made here.
     */
    private LoginChannelList helpInfo;

    protected EmailGuideRequest createRequest(Intent intent) {
        return new EmailGuideRequest(intent);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent save) {
        return createRequest(save);
    }

    public HelpPage(FragmentActivity fa) {
        super(fa);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helpInfo = LoginChannelList.fromCache(activity, ((EmailGuideRequest) request).getGameId());
        new RelatedLoginView(activity, new RelatedLoginParams(((EmailGuideRequest) request).uid, !((EmailGuideRequest) request).response.required,
                ((EmailGuideRequest) request).guideText, ((EmailGuideRequest) request).relatedEmails), callback).show();
    }
}
