/*
 * Base presenter for account pages that routes child-activity results back to the caller, turns
 * API errors into a relogin or a toast, and opens related pages through ActivityNavigator. Results
 * with request codes 1 to 13 go to handleResult, and code 0 lets the result finish the activity.
 * Whether request.authCallback is set decides, on several paths, whether control goes back to a
 * login flow or a result is shown to the caller.
 */
package com.netease.mpay;

import android.content.Intent;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mpay.intent.ActionRequest;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.SourceRequest;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.intent.WebLinkRequest;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login2.ServiceRuleType;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.UserInfoResponse;

public abstract class AccountActionHandler<T extends AuthCallbackRequest> extends BaseActivityPresenter<T> {

    public AccountActionHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);

        // Codes 1 to 13 are handled as page results; for example, openAppealPage starts with 5 and
        // openPlatformSelect with 13. Code 0 lets the result close the activity. Any other code
        // only reaches the superclass.
        if (1 == requestCode || 2 == requestCode || 3 == requestCode || 4 == requestCode || 5 == requestCode || 6 == requestCode || 7 == requestCode || 8 == requestCode || 9 == requestCode || 10 == requestCode ||
                11 == requestCode || 12 == requestCode || 13 == requestCode) {
            handleResult(result);
        } else if (0 == requestCode) {
            result.finishActivity(activity);
        }
    }

    /**
     * Only these three result types are acted on, so a CloseResult arriving here is ignored. A
     * ReLoginResult is shown only when it asks for relogin and no auth callback is set; otherwise
     * just its reason is toasted.
     */
    protected void handleResult(ActivityResult result) {
        if (result instanceof UserInfoResult) {
            request.showResult(activity, result);
        } else if (result instanceof DefaultResult) {
            request.showResult(activity, result);
        } else if (result instanceof ReLoginResult) {
            if (((ReLoginResult) result).reLogin && request.authCallback == null) {
                request.showResult(activity, result);
            } else {
                toast(((ReLoginResult) result).reason);
            }
        }
    }

    /**
     * An empty or null uid skips the stored-account lookup and passes a null account. In the
     * fallback, a logout error either restarts login with msg, when an auth callback exists, or
     * returns ReLoginResult(msg, true). Every other error only toasts msg.
     */
    protected void showRequestError(ResponseCallback.ApiError error, String msg, @Nullable String uid) {
        AccountInfo3 account = null;
        if (!TextUtils.isEmpty(uid)) {
            account = new AccountSession(activity, request.getGameId()).getAccountStore().findByUid(uid);
        }
        AuthManager.getInstance().handleError(activity, request.withoutCallback(), error, account, null, Integer.valueOf(4), new AuthManager.FallbackCallback() {
            @Override
            public void onFallback() {
                if (ResponseCallback.ApiError.ERR_LOGOUT == error) {
                    if (request.authCallback != null) {
                        // Hides the current page's content while the login flow replaces it.
                        setContentVisibility(View.INVISIBLE);
                        AuthManager.getInstance().login(activity, request.getParams(), ActionRequest.ActionType.DEFAULT, msg, null, request.authCallback, 0);
                    } else {
                        request.showResult(activity, new ReLoginResult(msg, true));
                    }
                } else {
                    toast(msg);
                }
            }
        });
    }

    protected void openLinksPage(ServiceRuleType.WebLinkTarget target) {
        ActivityNavigator.start(activity, ActivityNavigator.Target.WebLinksActivity, new WebLinkRequest(request.getParams(), target), null, null);
    }

    protected void launchCallbackFlow(String uid, UserInfoResponse userInfoResponse) {
        // Wraps this presenter so that results raised while the login response is handled come
        // back through onActivityResult above. Codes 1 to 13 then reach handleResult.
        AuthManager.ActivityResultCallback activityResultCallback = new AuthManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
                AccountActionHandler.this.onActivityResult(requestCode, resultCode, data, result);
            }
        };
        AuthManager.getInstance().handleLoginResponse(activity, request.withoutCallback(), uid, userInfoResponse, null, Integer.valueOf(4), activityResultCallback);
    }

    protected void openAppealPage(int source) {
        ActivityNavigator.start(activity, ActivityNavigator.Target.AppealActivity, new SourceRequest(request.withoutCallback(), source), null, 5);
    }

    protected void openLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            ActivityNavigator.start(activity, ActivityNavigator.Target.WebLinksActivity, new WebLinkRequest(request.getParams(), ServiceRuleType.WebLinkTarget.LINK_URL).setUrl(link), null, null);
        }
    }

    /**
     * Affects only the first child of the android.R.id.content frame, the root set by
     * setContentView. It does nothing when the frame is missing or empty.
     */
    protected void setContentVisibility(int visibility) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            ViewGroup mContentView = (ViewGroup) decorView.findViewById(android.R.id.content);
            if (mContentView != null && mContentView.getChildCount() != 0) {
                if (mContentView.getChildAt(0) != null) {
                    mContentView.getChildAt(0).setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Always returns true, so the host never runs its default back handling for these pages. With
     * an auth callback it goes back to the login page; otherwise it sends a CloseResult.
     */
    @Override
    public boolean interceptBackPress() {
        if (request.authCallback != null) {
            showLoginPage();
        } else {
            request.showResult(activity, new CloseResult());
        }

        return true;
    }

    protected void openPlatformSelect() {
        ActivityNavigator.start(activity, ActivityNavigator.Target.SelectPlatformActivity, request.withoutCallback(), null, 13);
    }

    public void showLoginPage() {
        request.showResult(activity, new DefaultResult());
    }

    /**
     * Goes through the activity's back handling, which for DelegateActivity reaches
     * interceptBackPress above.
     */
    public void goBack() {
        activity.onBackPressed();
    }
}
