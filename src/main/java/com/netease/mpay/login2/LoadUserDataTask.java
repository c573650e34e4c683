/*
 * Loads the account's user info, login-channel list and common server config in the background.
 * Caller-supplied cached values are reused while they are not stale. The constructor shows loading
 * and starts the task at once, and runInBackground calls fetchUserData. fetchUserData holds a
 * class-wide lock, fills a fresh LoadResult and writes each fetched response to the session stores
 * or CommonConfigStore. Any request error goes through handleRequestError, which records whether
 * it looks like a network-read failure and rethrows, ending the fetch. onResult then hands the
 * callback the possibly partial result and an ErrorType.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.AppSupport;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.data.util.ProtocolUtils;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.login.model.AccountInfo;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.AccountSettings;
import com.netease.mpay.login.model.AccountSettingsHolder;
import com.netease.mpay.data.model.BalanceInfo;
import com.netease.mpay.login.model.CouponBook;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login.model.PopupConfig;
import com.netease.mpay.login.model.ServerConfig;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ConfigRequest;
import com.netease.mpay.server.request.LoginChannelsRequest;
import com.netease.mpay.server.request.UserInfoRequest;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.ServerConfigResponse;
import com.netease.mpay.server.response.UserDataResponse;
import com.netease.mpay.widget.NetworkUtils;
import com.netease.mpay.widget.TaskExecutor;
import com.netease.mpay.widget.dns.NetworkException;

import java.util.Date;

public class LoadUserDataTask extends ApiTask {
    /**
     * Monitor shared by all instances; fetchUserData holds it for its whole body, so fetches from
     * different tasks run one at a time.
     */
    static final Boolean lock = true;

    /**
     * ReadServerError is reported when permissionErrorShown is true; every other failure is
     * reported as Unknown.
     */
    public enum ErrorType {
        ReadServerError,
        Unknown
    }

    public interface LoadCallback {
        void onSuccess(LoadResult data);

        void onFailure(ErrorType errorType, String message, LoadResult data);
    }

    /**
     * A field stays null when its cached value was fresh and reused, or when an error stopped the
     * fetch before that step. safetyConfig is set on every successful run.
     */
    public static class LoadResult {
        public AccountInfo userInfo;
        public LoginChannelList roleConfig;
        public ServerConfig safetyConfig;
    }

    /**
     * Passed as the second argument to every ApiClient.send call in fetchUserData.
     */
    private boolean forceRefresh;
    private AccountInfo cachedInfo;
    private LoginChannelList cachedConfig;
    private LoadCallback callback;
    /**
     * Replaced at the start of each fetch and read by onResult for both success and failure.
     */
    private LoadResult result;
    /**
     * Recomputed by each handleRequestError call; read by onResult to choose the ErrorType.
     */
    private boolean permissionErrorShown = false;

    public LoadUserDataTask(@NonNull Activity activity, @NonNull String act, @Nullable AccountInfo cachedInfo, @Nullable LoginChannelList cachedConfig, @Nullable LoadCallback callback, boolean forceRefresh) {
        super(activity, act, null, null);
        this.cachedInfo = cachedInfo;
        this.cachedConfig = cachedConfig;
        this.callback = callback;
        this.forceRefresh = forceRefresh;
        // Fields are assigned before start(), so the background run sees the cached values,
        // callback and refresh flag.
        this.showLoading();
        this.start();
    }

    /**
     * Converts the response into an AccountInfo and saves it, then saves the balance only if
     * applyBalanceUpdate changed it. Coupon titles are added to the session coupon book.
     */
    private AccountInfo saveUserInfo(final TaskContext ctx, UserDataResponse userData) {
        // Runs before the new AccountInfo is saved, so it compares against the account info the
        // store held beforehand.
        updateLocalTimestamps(ctx.session, userData.lastTimestamp);
        final AccountInfo userInfo = new AccountInfo();
        userInfo.fill(userData);
        ctx.session.getAccountStore().save(userInfo);

        BalanceInfo balanceInfo = applyBalanceUpdate(userData, ctx.session);
        if (null != balanceInfo) {
            ctx.session.getAccountStore().save(balanceInfo);
        }
        if (null != userInfo && null != userInfo.couponBook) {
            // Coupon titles are added on the TaskExecutor, so this method returns without waiting
            // for them; the loop reads userInfo's coupon book from that other thread.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (CouponBook.Coupon coupon : userInfo.couponBook.coupons) {
                        ctx.session.getCouponBook().add(coupon.title);
                    }
                }
            });
        }
        return userInfo;
    }

    /**
     * Applies the response balance when the response says the balance was not updated, or when its
     * balance is higher than the stored one. For example, with 50 stored and an updated response
     * of 30, the stored value is kept and null is returned; a response of 80 replaces it.
     * expireTime is now plus balanceTtl seconds in milliseconds, so a TTL of 60 gives now + 60000,
     * and 0 when the TTL is not positive.
     */
    private BalanceInfo applyBalanceUpdate(UserDataResponse userData, AccountSession session) {
        boolean balanceUpdated = false;
        BalanceInfo balanceInfo = session.getAccountStore().getBalance();
        if (!userData.balanceUpdated || userData.balance > balanceInfo.balance) {
            balanceInfo.updated = userData.balanceUpdated;
            balanceInfo.balance = userData.balance;
            balanceInfo.expireTime = (userData.balanceTtl > 0 ? new Date().getTime() + userData.balanceTtl * 1000 : 0);
            balanceUpdated = true;
        }
        return balanceUpdated ? balanceInfo : null;
    }

    /**
     * Copies the response into a new ServerConfig with structVersion fixed at 4 and saves it to
     * CommonConfigStore, where fetchUserData looks first on later runs. Non-positive limits fall
     * back to defaults: 3 for netTestLimitTime, and 10 minutes (600000 ms) for
     * netTestLimitInterval. A positive interval is taken as seconds, so 30 becomes 30000 ms.
     */
    private ServerConfig saveSafetyConfig(TaskContext ctx, ServerConfigResponse serverConfigResponse) {
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.version = serverConfigResponse.version;
        serverConfig.structVersion = 4L;
        serverConfig.uppayPackages = serverConfigResponse.uppayPackages;
        serverConfig.whiteList = serverConfigResponse.whiteList;
        serverConfig.urlWhitelist = serverConfigResponse.urlWhitelist;
        serverConfig.netTestLimitTime = serverConfigResponse.netTestLimitTime > 0 ? serverConfigResponse.netTestLimitTime : 3;
        serverConfig.netTestLimitInterval = serverConfigResponse.netTestLimitInterval > 0 ? (long) serverConfigResponse.netTestLimitInterval * 1000 : 10 * 60 * 1000;
        serverConfig.serviceMailbox = serverConfigResponse.serviceMailbox;
        serverConfig.serviceUrsFindPwd = serverConfigResponse.serviceUrsFindPwd;
        serverConfig.serviceUrsAppeal = serverConfigResponse.serviceUrsAppeal;
        serverConfig.serviceYdAppeal = serverConfigResponse.serviceYdAppeal;
        serverConfig.serviceYdRegAgreement = serverConfigResponse.serviceYdRegAgreement;
        serverConfig.serviceYdPrivacyAgreement = serverConfigResponse.serviceYdPrivacyAgreement;
        serverConfig.servicePrivacyAgreement = serverConfigResponse.servicePrivacyAgreement;
        serverConfig.escapeDictionary = serverConfigResponse.escapeDictionary;
        serverConfig.pollingInterval = serverConfigResponse.pollingInterval;
        serverConfig.pollingTimeout = serverConfigResponse.pollingTimeout;
        serverConfig.recentAccounts = serverConfigResponse.recentAccounts;
        serverConfig.rulesSummary = serverConfigResponse.rulesSummary;
        serverConfig.rulesDetail = serverConfigResponse.rulesDetail;
        serverConfig.rulesDeposit = serverConfigResponse.rulesDeposit;
        serverConfig.rulesPayment = serverConfigResponse.rulesPayment;
        new CommonConfigStore(this.context).saveCommonConfig(serverConfig);
        return serverConfig;
    }

    /**
     * Returns at once when the stored lastTimestamp equals the new one. Otherwise it re-sets the
     * expiry of each popup config keyed by a listed account, but only if the stored account info
     * is an SMS login and the account's platform is supported with a non-null popup key.
     */
    private void updateLocalTimestamps(AccountSession session, long timestamp) {
        AccountInfo info = session.getAccountStore().getAccountInfo();
        if (info.lastTimestamp == timestamp) {
            return;
        }

        for (AccountInfo3 accountInfo3 : session.getAccountStore().getAccountList()) {
            if (info.smsLogin && ProtocolUtils.isSupported(accountInfo3.platform) && accountInfo3.popupKey != null) {
                PopupConfig popupConfig = session.getPopupStore().get(accountInfo3.popupKey);
                popupConfig.setExpireInSeconds(timestamp);
                session.getPopupStore().put(accountInfo3.popupKey, popupConfig);
            }
        }
    }

    /**
     * The flag is true only when the code is -2, the message is recognised as a network error and
     * the device still reports an available network. The exception is always rethrown, so the
     * calling step and all later steps are skipped.
     */
    private void handleRequestError(ServerException e) throws ServerException {
        permissionErrorShown = -2 == e.getCode()
                && NetworkException.isNetworkError(e.getMessage())
                && NetworkUtils.isNetworkAvailable(this.context);

        throw e;
    }

    protected Void fetchUserData(final TaskContext ctx) throws ServerException {
        synchronized (lock) {
            result = new LoadResult();

            DeviceInfo deviceInfo = ctx.session.getDeviceStore().get();

            // Fetched when there is no cached info or its expireTime, in epoch milliseconds, is
            // already past.
            if (this.cachedInfo == null
                    || this.cachedInfo.expireTime < new Date().getTime()) {
                try {
                    UserDataResponse userData = new ApiClient<UserDataResponse>(
                            this.context, this.gameId, this.mode).send(
                            new UserInfoRequest(this.gameId, deviceInfo != null ? deviceInfo.key : null), forceRefresh);
                    result.userInfo = saveUserInfo(ctx, userData);
                } catch (ServerException e) {
                    handleRequestError(e);
                }
            }

            // A lastUpdateTime of -1 marks the cached channel list as never stale; any other past
            // time triggers a refetch.
            if (this.cachedConfig == null
                    || (this.cachedConfig.lastUpdateTime != -1
                    && this.cachedConfig.lastUpdateTime < new Date().getTime())) {

                try {
                    AccountSettingsHolder holder = ctx.session.getSettingsStore().get();
                    AccountSettings localSettings = (holder != null ? holder.getCurrent() : null);

                    result.roleConfig = new ApiClient<LoginChannelList>(this.context, this.gameId, this.mode).send(
                            new LoginChannelsRequest(this.gameId, deviceInfo != null ? deviceInfo.key : null, AppSupport.isInChina(this.context), localSettings), forceRefresh);
                    AccountSettings respSettings = result.roleConfig != null ? result.roleConfig.getGuestInfo() : null;
                    // Server guest settings are persisted only when their guestId is non-empty and
                    // there are no local settings or the ids differ. A new holder is created if
                    // the store had none.
                    if (respSettings != null && !TextUtils.isEmpty(respSettings.guestId) && (localSettings == null || !TextUtils.equals(localSettings.guestId, respSettings.guestId))) {
                        if (holder == null) {
                            holder = new AccountSettingsHolder();
                        }
                        holder.setCurrent(respSettings);
                        ctx.session.getSettingsStore().save(holder);
                    }
                } catch (ServerException e) {
                    handleRequestError(e);
                }
            }

            ServerConfig serverConfig = new CommonConfigStore(this.context).getCommonConfig();
            // The stored config is reused when it is compatible with the account info's
            // configVersion; otherwise it is fetched and saved again.
            if (serverConfig != null && serverConfig.isCompatible(ctx.session.getAccountStore().getAccountInfo().configVersion)) {
                result.safetyConfig = serverConfig;
            } else {
                try {
                    ServerConfigResponse serverConfigResponse = new ApiClient<ServerConfigResponse>(this.context, this.gameId, this.mode)
                            .send(new ConfigRequest(), forceRefresh);
                    result.safetyConfig = saveSafetyConfig(ctx, serverConfigResponse);
                } catch (ServerException e) {
                    handleRequestError(e);
                }
            }
            // Nothing is returned; the loaded data reaches the callback through the result field.
            return null;
        }
    }

    @Override
    protected void onResult(TaskResult taskResult, ResponseCallback responseCallback) {
        // The superclass handling runs first, then the callback, if one was given.
        super.onResult(taskResult, responseCallback);
        if (null != this.callback) {
            if (taskResult.success) {
                this.callback.onSuccess(this.result);
            } else {
                // On failure the callback still gets result, which holds whatever steps finished
                // before the error.
                this.callback.onFailure(
                        permissionErrorShown ? ErrorType.ReadServerError : ErrorType.Unknown,
                        taskResult.message, this.result);
            }
        }
    }

    @Override
    protected Object runInBackground(TaskContext params) throws ServerException {
        return fetchUserData(params);
    }

}
