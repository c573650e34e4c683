/*
 * Shared flow for the login tasks. In the background, runRequest builds a per-run context, which
 * checks for a stored guest account in silent mode. It lets the subclass build an ApiRequest,
 * sends it, fills a missing account type from the last stored account, and has the subclass save
 * the result through saveLoginResult. On the result side, handleResult may first show a real-name
 * or confirm dialog, and deliverResult starts cleanup of a replaced record and forwards the
 * outcome with the user id. requestContext and guestAccount are set during runRequest and read by
 * the result methods.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.ResponseCallback.ApiError;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.check.BindStateChecker;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.storage.ActivityBase2;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.ChallengeState;
import com.netease.mpay.login.model.CouponBook;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login.model.LoginConfig;
import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.f.storage.base.ImageSpec;
import com.netease.mpay.f.storage.base.StorageCompat;
import com.netease.mpay.view.widget.UserSnapshot;

import java.util.ArrayList;

abstract public class BaseLoginTask extends ApiTask<UserInfoResponse> {

    /**
     * loginName is set on every built request and checked by isValidAccount. silent makes the task
     * bind the last stored guest account, and it also skips the item selection in
     * AccountSelectTask.
     */
    public static class LoginOptions {

        String loginName;
        boolean silent;

        public LoginOptions() {
            this.loginName = null;
            this.silent = false;
        }

        public LoginOptions(String loginName, boolean silent) {
            this.loginName = loginName;
            this.silent = silent;
        }
    }

    /**
     * Per-run state created at the start of runRequest; userInfo and config point to the same
     * DeviceInfo object.
     */
    public class RequestContext {
        protected TaskContext request;
        protected DeviceInfo userInfo;
        protected DeviceInfo config;
        protected ActivityBase2 account;
        protected AccountInfo3 guestAccount;
        protected ApiClient<UserInfoResponse> serverClient;

        RequestContext(final TaskContext request) throws ServerException {
            this.request = request;
            this.account = this.request.base;
            this.serverClient = new ApiClient<UserInfoResponse>(activity, gameId, mode);
            this.userInfo = this.config = this.request.getUserInfo();

            // Silent mode needs the last stored account for this mode to be type 2 with both a key
            // and a name. The error thrown otherwise is raised outside the try in runRequest, so
            // onRequestError never sees it.
            if (options.silent) {
                this.guestAccount = account.accountStore().findLastAccount(mode);
                if (this.guestAccount == null || 2 != this.guestAccount.type
                        || TextUtils.isEmpty(this.guestAccount.accountKey) || TextUtils.isEmpty(this.guestAccount.accountName)) {
                    throw new ServerException.ServerErrorMessage(
                        activity.getString(R.string.netease_mpay__login_err_not_guest_to_bind));
                }
            } else {
                this.guestAccount = null;
            }
            // The task account is the guest in silent mode and null otherwise; saveAccount can
            // replace it later.
            request.setAccount(options.silent ? guestAccount : null);
        }

        protected void saveAccount(AccountInfo3 accountInfo) {
            request.setAccount(accountInfo);
        }
    }

    protected AuthCallback callback;
    private UserSnapshot loadingView;
    private RequestContext requestContext;
    /**
     * An older stored record to remove after this login. It is set at the end of runRequest and
     * read by deliverResult, which starts an AccountCleanupTask for it.
     */
    private AccountInfo3 guestAccount;

    @NonNull
    protected LoginOptions options;

    /**
     * The task runs when its caller starts it, after the subclass has set its fields.
     */
    protected BaseLoginTask(Activity activity, String gameId, String url, LoginOptions options, boolean start,
        AuthCallback callback) {
        super(activity, gameId, url, null);

        // A null options becomes the defaults (no login name, not silent), so options is never
        // null after this line.
        this.options = (options == null) ? new LoginOptions() : options;
        this.callback = callback;
        this.guestAccount = null;

        // Runs at construction, so the one-time challenge-state step happens when a task is
        // created, whether or not it is ever started.
        prefetchAvatar();
    }

    /**
     * Returns the server value when it is non-empty, and always when realNameOrAvatar is true, so
     * fields merged with true can be cleared by an empty server value. Example: original "a" and
     * newcomer "" give "a" with false and "" with true.
     */
    private static String chooseValue(String original, String newcomer, boolean realNameOrAvatar) {
        if (realNameOrAvatar || !TextUtils.isEmpty(newcomer)) {
            return newcomer;
        } else {
            return original;
        }
    }

    /**
     * First calls bindAccount on the cached channel entry for the response's bind state. It then
     * builds or merges the account record and saves it with its config. After that it stores
     * coupons, renames a linked record, and saves the tips data.
     */
    public static void saveLoginResult(@NonNull Activity activity, @NonNull String gameId, @NonNull ActivityBase2 base,
        @NonNull String mode, @NonNull UserInfoResponse response, @Nullable AccountInfo3 accountInfo,
        @Nullable LoginHelper.SmsLoginOptions smsOptions, @Nullable UserSnapshot loadingView, @NonNull boolean loginByPass) {
        LoginChannelList.fromCache(activity, gameId).getAccountInfo(response.bindState).bindAccount(activity, gameId);

        // With no prior record, a new one is built from the response. A stored record with the
        // same key contributes only a positive lastLoginTime and useCount; zero or negative values
        // are not carried over.
        if (accountInfo == null) {
            accountInfo = new AccountInfo3(response, true, true);
            AccountInfo3 match = base.accountStore().findAccount(accountInfo.accountKey);
            if (match != null) {
                if (match.lastLoginTime > 0) {
                    accountInfo.lastLoginTime = match.lastLoginTime;
                }
                if (match.useCount > 0) {
                    accountInfo.useCount = match.useCount;
                }
            }
        } else {
            // 合并之前的账号信息
            accountInfo.displayName = chooseValue(accountInfo.displayName, response.dialogMessage, false);
            accountInfo.accountName = chooseValue(accountInfo.accountName, response.accountName, false);
            accountInfo.token = chooseValue(accountInfo.token, response.accountName, false);
            accountInfo.secondaryToken = chooseValue(accountInfo.secondaryToken, response.secondaryToken, false);
            accountInfo.realName = chooseValue(accountInfo.realName, response.realName, true);
            accountInfo.avatarUrl = chooseValue(accountInfo.avatarUrl, response.avatarUrl, true);
            accountInfo.loginFlagG = response.loginFlagG;
            accountInfo.loginFlagH = response.loginFlagH;
            accountInfo.loginCount = response.loginCount;
            // -1 means the server sent no retry count, so the stored count is kept.
            accountInfo.retryCount = response.retryCount != -1 ? response.retryCount : accountInfo.retryCount;
            accountInfo.setLoginUrl(chooseValue(accountInfo.getLoginUrl(true), response.loginUrl, false));
            accountInfo.sessionId = chooseValue(accountInfo.sessionId, response.sessionId, true);
            accountInfo.smsHint = chooseValue(accountInfo.smsHint, response.smsHint, true);
            if (-1 != response.accountType) {
                accountInfo.accountType = response.accountType;
            }
            accountInfo.refreshed = true;
            accountInfo.complete = true;
        }
        // If the secondary token differs from the mobile value and a stored record has exactly
        // that key, the guest record is reset and that record's positive lastLoginTime and
        // useCount move to this account.
        if (!TextUtils.isEmpty(response.secondaryToken) && !TextUtils.equals(response.mobile, response.secondaryToken)) {
            final AccountInfo3 match = base.accountStore().findAccount(response.secondaryToken);
            if (match != null && TextUtils.equals(match.accountKey, response.secondaryToken)) {
                base.accountStore().getAccounts(match.accountKey, match.accountName);
                base.guest().resetGuestRecord();
                if (match.lastLoginTime > 0) {
                    accountInfo.lastLoginTime = match.lastLoginTime;
                }
                if (match.useCount > 0) {
                    accountInfo.useCount = match.useCount;
                }
            }
        }

        accountInfo.applyLoginOptions(smsOptions);
        // Only a save in login mode with loginByPass set stamps the current time and bumps
        // useCount. This runs after the copies above, so a copied useCount of 4 becomes 5.
        if (mode.equals("login") && loginByPass) {
            accountInfo.lastLoginTime = System.currentTimeMillis();
            ++accountInfo.useCount;
        }
        base.accountStore().saveAccount(accountInfo, mode, loginByPass);
        base.accountStore().saveAccountConfig(accountInfo, new CommonConfigStore(activity).getCommonConfig().appId);

        // Coupons are stored only when bindTypes has at least one entry, and the mobile value is
        // their header.
        if (response.bindTypes != null && response.bindTypes.size() > 0) {
            CouponBook couponBook = new CouponBook();
            couponBook.header = response.mobile;
            couponBook.coupons = response.bindTypes;
            base.couponStore().save(couponBook);
        }

        // When bindUrl names a stored record other than the mobile one, and that record has a
        // name, the name is replaced with unbindUrl and saved with loginByPass false.
        if (!TextUtils.isEmpty(response.bindUrl)
                && !TextUtils.equals(response.bindUrl, response.mobile)
                && !TextUtils.isEmpty(response.unbindUrl)) {
            AccountInfo3 match = base.accountStore().findAccount(response.bindUrl);
            if (match != null && !TextUtils.isEmpty(match.accountName)) {
                match.accountName = response.unbindUrl;
                base.accountStore().saveAccount(match, mode, false);
            }
        }

        // An image rendered from dialogMessage goes with the tips text only if initAccountView set
        // a loading view; otherwise the image spec is null.
        if (!TextUtils.isEmpty(response.tipsText)) {
            ImageSpec imageSpec = null;
            if (loadingView != null) {
                imageSpec = new ImageSpec(loadingView.renderText(response.dialogMessage), response.dialogMessage);
            }
            base.guest().saveUuid(response.tipsText, imageSpec);
        }
    }

    /**
     * The verified flag is set and saved before anything else, so the body runs once per stored
     * challenge state and later constructions skip it. The media sync needs both external storage
     * on the type 2 channel and scoped storage. It uses the display name of the first stored type
     * 2 account.
     */
    private void prefetchAvatar() {
        ActivityBase2 base = new ActivityBase2(activity, gameId);
        ChallengeState challengeState = base.loginStore().getChallengeState();
        if (!challengeState.verified) {
            challengeState.verified = true;
            base.loginStore().saveChallengeState(challengeState);

            if (LoginChannelList.fromCache(activity, gameId).getAccountInfo(2).externalStorageEnabled
                    && StorageCompat.isScopedStorage()) {
                ArrayList<AccountInfo3> accounts = base.accountStore().getAccountsByType(2);
                AccountInfo3 boxAccount = (accounts != null && accounts.size() > 0) ? accounts.get(0) : null;
                if (boxAccount != null && !TextUtils.isEmpty(boxAccount.displayName)) {
                    base.guest().syncUuidToMedia(new ImageSpec(UserSnapshot.getInstance(activity).renderText(
                        boxAccount.displayName), boxAccount.displayName));
                }
            }
        }
    }

    /**
     * Called with the new context; any ServerException thrown here goes to onRequestError.
     */
    abstract protected ApiRequest buildRequest(RequestContext context) throws ServerException;

    final protected UserInfoResponse runRequest(TaskContext request) throws ServerException {
        requestContext = new RequestContext(request);

        LoginConfig config = requestContext.account.accountStore().getLoginConfig();

        UserInfoResponse response;

        try {
            ApiRequest apiRequest = buildRequest(requestContext);
            // The login name and, in silent mode, the guest credentials are attached after the
            // subclass builds the request, so subclasses don't set them.
            apiRequest.setLoginName(options.loginName);
            if (options.silent && requestContext.guestAccount != null && !TextUtils.isEmpty(requestContext.guestAccount.accountKey)
                    && !TextUtils.isEmpty(requestContext.guestAccount.accountName)) {
                apiRequest.setGuest(new ApiRequest.GuestCredentials(
                    requestContext.guestAccount.accountKey,
                    requestContext.guestAccount.accountName
                ));
            }

            response = requestContext.serverClient.execute(apiRequest);

            // A response that is valid for the login name must also pass the bind state check. A
            // failed check aborts through the same catch as server errors.
            if (response.isValidAccount(options.loginName)) {
                if (!new BindStateChecker(activity, gameId, mode).execute(response.bindState)) {
                    throw new ServerException.ServerAbortException();
                }
            }
        } catch (ServerException e) {
            // Subclasses may return a substitute response. The default rethrows, which ends the
            // run before anything is saved.
            response = onRequestError(requestContext, e);
        }

        // -1 marks a missing account type. It is filled in only when the last stored account for
        // this mode has the mobile value or the secondary token as its key, and an empty smsHint
        // is filled in as well.
        if (-1 == response.accountType) {
            AccountInfo3 lastAccountInfo = requestContext.account.accountStore().findLastAccount(mode);
            if (lastAccountInfo != null && (
                TextUtils.equals(lastAccountInfo.accountKey, response.mobile)
                    || TextUtils.equals(lastAccountInfo.accountKey, response.secondaryToken)
            )) {
                // 未返回账号类型参数时沿用本地record的account type
                response.accountType = lastAccountInfo.accountType;
                if (TextUtils.isEmpty(response.smsHint)) {
                    response.smsHint = lastAccountInfo.smsHint;
                }
            }
        }
        // Runs after the fill above, so the saved record gets the filled account type.
        applyResponse(requestContext, response);

        // After the save, a record found under the mobile value that has a different, non-empty
        // name is kept for cleanup. An empty or equal name clears it. The step is skipped when the
        // response has a secondary password or no account name.
        if (!response.hasSecondaryPassword && !TextUtils.isEmpty(response.accountName)) {
            guestAccount = requestContext.account.accountStore().find(response.mobile);
            if (guestAccount != null) {
                if (TextUtils.isEmpty(guestAccount.accountName) ||
                    TextUtils.equals(guestAccount.accountName, response.accountName)) {
                    guestAccount = null;
                }
            }
        }

        return response;
    }

    protected UserInfoResponse onRequestError(RequestContext context, ServerException exception) throws ServerException {
        throw exception;
    }

    @Override
    final protected void onResult(TaskResult<UserInfoResponse> result, ResponseCallback<UserInfoResponse> callback) {
        handleResult(result, this.callback);

        if (result != null && result.success && result.data != null) {
            ActivityBase2 base = new ActivityBase2(activity, gameId);
            if (base.loginStore().getLoginConfig().mode != 0) {
                // mark coupons as shown
                new RunnableTask(new Runnable() {
                    @Override
                    public void run() {
                        if (result.data.bindTypes != null && result.data.bindTypes.size() > 0) {
                            for (CouponBook.Coupon coupon : result.data.bindTypes) {
                                requestContext.account.getCouponBook().add(coupon.title);
                            }
                        }
                    }
                }).execute();
            }
        }
    }

    /**
     * Verified data shows the real-name dialog: success sets loginFlagG, and cancel delivers a -1
     * error. Data with guest info shows the confirm dialog, which delivers the returned response,
     * or the original result when that response is null. Anything else is delivered directly.
     */
    protected void handleResult(TaskResult<UserInfoResponse> result, final AuthCallback callback) {
        if (result.success && result.data != null && result.data.verified) {
            new RealnameDialogHelper(activity, gameId, mode, result.data, new RealnameDialogHelper.RealnamePromptCallback() {
                @Override
                public void onSuccess() {
                    result.data.loginFlagG = true;
                    deliverResult(result, callback);
                }

                @Override
                public void onCancel() {
                    deliverResult(new TaskResult<UserInfoResponse>().setError(-1, "", null), callback);
                }
            }).showRealnameDialog();
        } else if (result.success && result.data != null && result.data.hasGuestInfo()) {
            new RealNameConfirmHelper(activity, gameId, mode, result.data, new RealNameConfirmHelper.ConfirmListener() {
                @Override
                public void onResult(UserInfoResponse response) {
                    TaskResult<UserInfoResponse> r = (response != null) ?
                        new TaskResult<UserInfoResponse>().setData(response) :
                        result;
                    deliverResult(r, callback);
                }
            }).showRealNameDialog();
        } else {
            deliverResult(result, callback);
        }
    }

    abstract protected void applyResponse(RequestContext context, final UserInfoResponse response);

    protected void finishLoginWithAccount(RequestContext context, final UserInfoResponse response,
        AccountInfo3 accountInfo, LoginHelper.SmsLoginOptions smsOptions, @NonNull boolean loginByPass) {
        saveLoginResult(activity, gameId, context.account, mode, response, accountInfo, smsOptions, loadingView, loginByPass);
    }

    /**
     * Passes no prior record, so saveLoginResult builds a new one from the response.
     */
    protected void finishLoginSimple(RequestContext context, final UserInfoResponse response,
        @NonNull LoginHelper.SmsLoginOptions smsOptions, @NonNull boolean loginByPass) {
        saveLoginResult(activity, gameId, context.account, mode, response, null, smsOptions, loadingView, loginByPass);
    }

    @Override
    protected Object runInBackground(TaskContext request) throws ServerException {
        return runRequest(request);
    }

    /**
     * Without this call, loadingView stays null and saveLoginResult saves tips without a rendered
     * image.
     */
    public void initAccountView() {
        loadingView = UserSnapshot.getInstance(activity);
    }

    /**
     * Cleanup runs with execute true, so the replaced record's stored entries are removed at once.
     * The result then goes to ApiTask.onResult, and the wrapper adds the user id from
     * requestContext. A null callback drops the outcome.
     */
    protected void deliverResult(TaskResult<UserInfoResponse> result, final AuthCallback callback) {
        if (guestAccount != null) {
            new AccountCleanupTask(activity, gameId, mode, guestAccount, true).execute();
        }

        super.onResult(result, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onFailure(ApiError error, String detail) {
                if (callback != null) {
                    callback.onFailure(error, detail);
                }
            }

            @Override
            public void onSuccess(UserInfoResponse response) {
                if (callback != null) {
                    callback.onSuccess(requestContext.userInfo.userId, response);
                }
            }
        });
    }

    public interface AuthCallback {
        void onSuccess(String userId, UserInfoResponse response);
        void onFailure(ApiError error, String detail);
    }
}
