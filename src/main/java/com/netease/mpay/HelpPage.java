package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.widget.ImageView;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.EmailGuideRequest;
import com.netease.mpay.login2.AuthTask2.AuthCallback;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.MobileLoginTask;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.view.login.RelatedLoginView;
import com.netease.mpay.view.login.RelatedLoginView.RelatedLoginParams;
import com.netease.mpay.view.login.RelatedLoginView.RelatedLoginViewCallback;

/**
 * Help screen that lists related login accounts. Every callback casts presenter to
 * EmailGuideRequest, which is the type createRequest returns.
 */
public class HelpPage extends AccountActionHandler {

    RelatedLoginViewCallback callback = new RelatedLoginViewCallback() {

        @Override
        public void onHelp() {
            // A null guideText yields null lines instead of calling split on null.
            getToastWidget().showTextPopup(activity.getString(R.string.netease_mpay__help),
                    ((EmailGuideRequest) presenter).guideText != null ? ((EmailGuideRequest) presenter).guideText.split("\n") : null);
        }

        @Override
        public void loadAvatar(ImageView view, int position) {
            // The position indexes into helpInfo. That list is read from cache in onCreate before
            // the view is shown.
            helpInfo.getAccountInfo(position).loadAvatar(activity, ((EmailGuideRequest) presenter).getGameId(), view);
        }

        @Override
        public void onAccountSelected(String accountId) {
            // Logs in as the chosen accountId. It reuses the phone number, uid and ticket carried
            // by the request.
            new MobileLoginTask(activity, ((EmailGuideRequest) presenter).getGameId(), ((EmailGuideRequest) presenter).getUserType(), ((EmailGuideRequest) presenter).toLoginOptions(),
                    ((EmailGuideRequest) presenter).uid, ((EmailGuideRequest) presenter).ticket, accountId, new AuthCallback() {

                @Override
                public void onFailure(ResponseCallback.ApiError error, String msg) {
                    // The username, not the uid, is passed along with the error.
                    showRequestError(error, msg, ((EmailGuideRequest) presenter).preferAccount);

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
        public void onRefresh() {
            goBack();
        }

        @Override
        public void onReload() {
            showLoginPage();
        }
    };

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

        // This must run before the view is shown, because loadAvatar reads helpInfo as soon as
        // rows are displayed.
        helpInfo = LoginChannelList.fromCache(activity, ((EmailGuideRequest) presenter).getGameId());
        // The second argument is the negation of verifyFlags.required.
        new RelatedLoginView(activity, new RelatedLoginParams(((EmailGuideRequest) presenter).uid, !((EmailGuideRequest) presenter).response.required,
                ((EmailGuideRequest) presenter).guideText, ((EmailGuideRequest) presenter).relatedEmails), callback).show();
    }
}
