/*
 * Base request for the login flows: it carries an authentication callback, stored in the
 * AuthManager registry and sent as an id, plus an optional designated uid and a guest-bind flag.
 * Subclasses add their own extras and copy these three through the protected copy constructor. It
 * also finishes a login: loginWithUid and showResult pass a result through handleAuthResult, which
 * drops results whose account has no stored token, then either reports success to the callback
 * with a welcome popup or, when a lock notice is pending, shows a warning dialog first.
 */
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.ActivityNavigator;
import com.netease.mpay.AuthManager;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.R;
import com.netease.mpay.User;
import com.netease.mpay.login.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.AccountLockInfo;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.view.widget.WelcomeBackPopup;
import com.netease.mpay.widget.AlertDialogs;

public class AuthCallbackRequest extends BaseRequest2 {

    /**
     * Left out of the bundle when null; passed on into the login options.
     */
    @Nullable
    public String designatedUid;
    public boolean guestBind;

    public AuthenticationCallback authCallback;
    /**
     * Registry id for authCallback, or -1 when there is none.
     */
    public long authCallbackId;

    public AuthCallbackRequest(Intent intent) {
        super(intent);
        authCallbackId = getLongParam(intent, IntentExtra.AUTH_CALLBACK_ID);
        authCallback = authCallbackId == -1 ? null : AuthManager.getInstance().authenticationCallbacks.get(authCallbackId);
        designatedUid = getStringParam(intent, IntentExtra.DESIGNATED_UID);
        guestBind = getBooleanParam(intent, IntentExtra.IS_GUEST_BIND);
    }

    public AuthCallbackRequest(@NonNull BaseParams params, AuthenticationCallback authCallback, String designatedUid, boolean guestBind) {
        super(params);
        // The callback is registered anew on every construction; a null callback gets -1 and no
        // registration.
        this.authCallbackId = authCallback == null ? -1 : AuthManager.getInstance().authenticationCallbacks.register(authCallback);
        this.authCallback = authCallback;
        this.designatedUid = designatedUid;
        this.guestBind = guestBind;
    }

    protected AuthCallbackRequest(AuthCallbackRequest request) {
        // Goes through the public constructor, so the copy registers authCallback again rather
        // than reusing the source's id.
        this(request.getParams(), request.authCallback, request.designatedUid, request.guestBind);
    }

    public BaseLoginTask.LoginOptions toLoginOptions() {
        return new BaseLoginTask.LoginOptions(designatedUid, guestBind);
    }

    public AuthCallbackRequest withCallback(AuthenticationCallback callback) {
        return new AuthCallbackRequest(getParams(), callback, designatedUid, guestBind);
    }

    public AuthCallbackRequest withoutCallback() {
        // The resulting request has id -1, so its bundle carries no callback id and the started
        // activity resolves no callback.
        return withCallback(null);
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        if (authCallbackId != -1) {
            bundle.putLong(IntentExtra.AUTH_CALLBACK_ID.keyString(), authCallbackId);
        }
        if (designatedUid != null) {
            bundle.putString(IntentExtra.DESIGNATED_UID.keyString(), designatedUid);
        }
        // Written even when false, unlike the id and the uid, which are omitted when unset.
        bundle.putBoolean(IntentExtra.IS_GUEST_BIND.keyString(), guestBind);
    }

    public void loginWithUid(final Activity activity, final String uid) {
        // Looks up the stored account for uid; only an account with a non-empty token is reported
        // as logged in.
        AccountSession session = new AccountSession(activity, getGameId());
        AccountInfo3 info = session.accounts().find(uid);
        String devId = session.deviceStore().load().devId;
        if (info != null && !TextUtils.isEmpty(info.token)) {
            // Marks the found account active and saves it under the request's user type before
            // building the success result with the device id.
            info.active = true;
            session.accounts().save(info, getUserType(), true);
            showResult(activity, new UserInfoResult(devId, info));
        } else {
            // No account or an empty token ends with a DefaultResult, which handleAuthResult turns
            // into onDialogFinish when a callback exists.
            showResult(activity, new DefaultResult());
        }
    }

    /**
     * Requires a non-null authCallback; it is called only from handleAuthResult's non-null branch
     * or from the warning dialog that branch opens.
     */
    private void showSuccessDialog(Activity activity, UserInfoResult result) {
        new WelcomeBackPopup(activity, getGameId(), result.clientUsername, result.loginType, getUserType()).showLoginSuccess(result.nickname, result.avatarUrl);
        authCallback.onLoginSuccess(new User(result));
    }

    /**
     * Two-button dialog: the try-next-time button reports success and finishes at once, while the
     * read button opens the message center and reports success only when that screen calls
     * onDialogFinish on its callback-only request.
     */
    public void showWarningDialog(final Activity activity, final UserInfoResult result) {
        String warning = activity.getString(R.string.netease_mpay__security_message_warning);
        String next = activity.getString(R.string.netease_mpay__try_next_time);
        final DialogInterface.OnClickListener retry = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSuccessDialog(activity, result);
                result.finishActivity(activity);
            }
        };
        String read = activity.getString(R.string.netease_mpay__security_message_reading);
        final DialogInterface.OnClickListener finish = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityNavigator.launch(activity, ActivityNavigator.Target.UserMessageCenterActivity,
                        new AuthCallbackOnlyRequest(getParams(), new AuthenticationCallback() {
                    @Override
                    public void onLoginSuccess(User user) {

                    }

                    @Override
                    public void onDialogFinish() {
                        showSuccessDialog(activity, result);
                        result.finishActivity(activity);
                    }

                    @Override
                    public void onLogout(String message) {

                    }

                    @Override
                    public void onRealNameVerified() {

                    }

                    @Override
                    public void onReachAASTimeout() {

                    }

                    @Override
                    public void onAASLeftTime(boolean inRealNameVerify, long leftTime) {

                    }

                    @Override
                    public void onGuestBindSuccess(User user) {

                    }
                }), null, null);
            }
        };
        new AlertDialogs(activity).showDialog(warning, read, finish, next, retry, false);
    }

    public ActivityResult handleAuthResult(Activity activity, ActivityResult result1) {
        ActivityResult result = result1;
        // an account without a stored token cannot be reported as logged in
        if (result instanceof UserInfoResult) {
            // The token is checked in the store even for results from loginWithUid; for example a
            // UserInfoResult whose uid has no saved account becomes a DefaultResult, and the
            // callback then gets onDialogFinish instead of onLoginSuccess.
            AccountInfo3 info = new AccountSession(activity, getGameId()).accounts()
                    .find(((UserInfoResult) result).uid);
            if (info == null || TextUtils.isEmpty(info.token)) {
                result = new DefaultResult();
            }
        }
        if (authCallback != null) {
            if (result instanceof UserInfoResult) {
                UserInfoResult ur = (UserInfoResult) result;
                AccountSession session = new AccountSession(activity, getGameId());
                AccountLockInfo lockInfo = session.locks().getLockInfo(ur.uid);
                // A pending lock notice is consumed and written back before the warning dialog
                // opens; success is then reported from the dialog's buttons instead of here.
                if (lockInfo != null && lockInfo.isPending()) {
                    lockInfo.consume();
                    session.locks().putLockInfo(ur.uid, lockInfo);
                    // Rebuilds a UserInfoResult from ur's intent through fromResult; the dialog
                    // finishes the activity with this copy, and it is attached to the returned
                    // result as next.
                    UserInfoResult next = (UserInfoResult) ActivityResult.fromResult(1002, ur.toIntent());
                    showWarningDialog(activity, next);
                    result.setNext(next);
                } else {
                    showSuccessDialog(activity, ur);
                }
            } else if (result instanceof DefaultResult){
                authCallback.onDialogFinish();
            }
        }

        // May differ from result1 when the token check replaced it; showResult finishes the
        // activity with this value.
        return result;
    }

    public void showResult(Activity activity, ActivityResult result) {
        // Handles the result first, then finishes the activity with whatever handleAuthResult
        // returned.
        handleAuthResult(activity, result).finishActivity(activity);
    }
}
