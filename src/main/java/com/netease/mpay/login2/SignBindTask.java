/*
 * Logs in again from a saved session by sending a device-user request, then finishes the login
 * with that account. When the session's account type is 2 and a bind callback exists,
 * applyResponse decides whether to suggest binding and stores the hint text in a PendingBindHint.
 * deliverResult then either shows a bind dialog on success or passes the result straight to the
 * auth callback. The hint timing fields hinted, hintTime and forceHint are read from and saved
 * back to the account's guest store.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.AuthManager;
import com.netease.mpay.R;
import com.netease.mpay.login.model.GuestHintRecord;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.DeviceUserRequest;
import com.netease.mpay.server.response.AccountInfo;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.AlertDialogs;

import java.util.Date;

public class SignBindTask extends BaseLoginTask {
    /**
     * Called when the user picks bind in the hint dialog. The auth callback's success is not
     * called on that path.
     */
    public interface BindCallback {
        void onBind();
    }

    /**
     * hasBindHint is separate from the text, so a hint with null text still counts as pending.
     */
    private class PendingBindHint {
        boolean hasBindHint;
        String bindHint;

        PendingBindHint() {
            hasBindHint = false;
            bindHint = null;
        }

        void setBindHint(String bindHint) {
            hasBindHint = true;
            this.bindHint = bindHint;
        }
    }

    private AccountInfo3 session;
    private PendingBindHint pendingBind;
    private BindCallback bindCallback;

    /**
     * need_sig is passed as the game session. The auth callback goes into the inherited field
     * after super, which received null.
     */
    public SignBindTask(Activity activity, String gameId, String need_sig,
                        AccountInfo3 session, boolean linkSuggestions,
                        AuthCallback callback, @Nullable BindCallback bindCallback) {
        super(activity, gameId, need_sig, new LoginOptions(), linkSuggestions, null);
        this.session = session;
        this.callback = callback;
        this.bindCallback = bindCallback;
        this.pendingBind = new PendingBindHint();
    }

    @Override
    protected ApiRequest buildRequest(RequestContext ctx) throws ServerException.ServerErrorMessage {
        // Missing session, user id or token throws a login-expired message before the account is
        // saved or any request is built.
        if (session == null || TextUtils.isEmpty(session.userId) || TextUtils.isEmpty(session.token)) {
            throw new ServerException.ServerErrorMessage(context.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }

        // The session is saved into the context before the request is built.
        ctx.saveAccount(session);
        // SMS mode is flagged for account type 7, or whenever LoginHelper reports that the session
        // logged in by SMS.
        DeviceUserRequest request = new DeviceUserRequest(gameId, session.userId, ctx.userInfo.deviceId, session.token, mode, session.extraData,
                (7 == session.accountType) || LoginHelper.isLoginBySms(session));
        // Only type 1 sessions send a formatted username as the extra name.
        if (1 == session.accountType) {
            request.setExtraName(session.formatUsername(true));
        }
        return request;
    }

    @Override
    protected void applyResponse(RequestContext ctx, UserInfoResponse userInfo) {
        // The login is completed first. The bind-hint logic below only adjusts guest records and
        // the pending hint.
        finishLoginWithAccount(ctx, userInfo, session, null, true);
        if (null != bindCallback && 2 == session.accountType) {
            AccountInfo info = LoginChannelList.fromCache(context, gameId).getAccountInfo(2);
            // Seconds since the epoch. hintTime and both periods are compared in the same unit.
            long now = new Date().getTime() / 1000;
            GuestHintRecord accountInfo = ctx.account.guest().getUserInfo();
            boolean bindHint = false;

            // Mode 0 never hints and mode 2 always does. Any other value uses the forced flag and
            // the timing rules below.
            switch (session.bindHintMode) {
                case 0:
                    bindHint = false;
                    break;

                case 2:
                    bindHint = true;
                    break;

                default: {
                    // After an earlier hint, a forced hint shows only if the channel shows its
                    // icon. Otherwise it waits bindPeriod: with hintTime 1000, now 5000 and
                    // bindPeriod 3600, the elapsed 4000 exceeds 3600, so it hints.
                    if (accountInfo.hinted) {
                        if (accountInfo.forceHint && info.showIcon) {
                            bindHint = true;
                        } else {
                            bindHint = ((now - accountInfo.hintTime) > info.bindPeriod);
                        }
                    } else {
                        // The first time through, an unset hintTime becomes now and is saved. The
                        // same run then has 0 elapsed, so only a forced hint can show, and
                        // validPeriod counts from here.
                        if (accountInfo.hintTime <= 0) {
                            accountInfo.hintTime = now;
                            ctx.account.guest().saveUserData(accountInfo);
                        }

                        if (accountInfo.forceHint && info.showIcon) {
                            bindHint = true;
                        } else {
                            bindHint = ((now - accountInfo.hintTime) > info.validPeriod);
                        }
                    }
                }
                break;
            }

            // A hint also needs checkBindable. Showing one resets the clock and clears the forced
            // flag, so the next hint waits bindPeriod from now.
            if (bindHint && AuthManager.getInstance().checkBindable(activity, gameId, mode, null)) {
                accountInfo.hinted = true;
                accountInfo.hintTime = now;
                accountInfo.forceHint = false;
                ctx.account.guest().saveUserData(accountInfo);

                pendingBind.setBindHint(info.getBindTips(activity));
            }
        }
    }

    @Override
    protected void deliverResult(TaskResult<UserInfoResponse> result, final AuthCallback authCallback) {
        super.deliverResult(result, new AuthCallback() {
            @Override
            public void onFailure(ResponseCallback.ApiError error, String serverErrorMessage) {
                if (null != authCallback) {
                    authCallback.onFailure(error, serverErrorMessage);
                }
            }

            @Override
            public void onSuccess(final String gameSession, final UserInfoResponse userInfo) {
                // A pending hint shows a two-button dialog. Try-next-time continues the normal
                // success path.
                if (null != pendingBind && pendingBind.hasBindHint) {
                    AlertDialogs dialogs = new AlertDialogs(context);
                    dialogs.showDialog(pendingBind.bindHint,
                            context.getString(R.string.netease_mpay__bind_immediately),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // bindCallback is non-null here, because the hint is only set
                                    // inside the check for a non-null bindCallback.
                                    bindCallback.onBind();
                                }
                            },
                            context.getString(R.string.netease_mpay__try_next_time),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (null != authCallback) {
                                        authCallback.onSuccess(gameSession, userInfo);
                                    }
                                }
                            }, false);
                } else {
                    if (null != authCallback) {
                        authCallback.onSuccess(gameSession, userInfo);
                    }
                }
            }
        });
    }
}
