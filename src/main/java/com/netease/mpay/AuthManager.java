/*
 * Routes account sign-in, binding and verification requests to the right activities, and keeps the
 * shared state those flows need. The entry methods wrap caller parameters in request objects and
 * pass them to ActivityNavigator. startLogin either launches a per-channel activity, runs channel
 * 2 in place, or shows an alert. Results from in-place flows and dialogs go through notifyResult,
 * which lets the AuthCallbackRequest process the result before the caller's ActivityResultCallback
 * sees it. updateApiState, ApiResetTask and tryEnter share the static apiAvailable and
 * activeActivityHash fields, so a failed action pauses entry for 3 seconds.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.antiaddiction.AntiAddictionManager;
import com.netease.mpay.codescanner.QrScannerOptions;
import com.netease.mpay.imageloader.ImageLoader;
import com.netease.mpay.intent.AccountSwitchRequest;
import com.netease.mpay.intent.ActionRequest;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthCallbackOnlyRequest;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.LoginHintRequest;
import com.netease.mpay.intent.LoginRequest;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.SmsLoginRequest;
import com.netease.mpay.intent.SmsUsernameRequest;
import com.netease.mpay.intent.TokenRetryRequest;
import com.netease.mpay.intent.TokenSetPassRequest;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.intent.UsernameRequest;
import com.netease.mpay.intent.WebLinkRequest;
import com.netease.mpay.realname.RealnameApi;
import com.netease.mpay.realname.RealnameBuilder;
import com.netease.mpay.server.task.WebLinkTask;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.login.model.AccountInfo;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login.model.ErrorRecord;
import com.netease.mpay.login.model.ServerConfig;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.LoadUserDataTask;
import com.netease.mpay.login2.ServiceRuleType;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.widget.ActivityTracker;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.PermissionUtils;
import com.netease.mpay.widget.StatReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AuthManager {
    public static Boolean debugEnabled = false;
    /**
     * Static registries, reachable without the singleton; release clears neither of them.
     */
    public static com.netease.mpay.widget.ObjectRegistry<PermissionManager.PermissionCallback> permissionCallbacks = new com.netease.mpay.widget.ObjectRegistry<PermissionManager.PermissionCallback>();
    public static com.netease.mpay.widget.ObjectRegistry<ScopedWriteActivity.Callback2> pendingCallbacks = new com.netease.mpay.widget.ObjectRegistry<ScopedWriteActivity.Callback2>();

    /**
     * Created lazily by getInstance; the private constructor leaves no other way to make an
     * instance.
     */
    private static AuthManager sInstance;

    /**
     * Set by initRealname, and null when the class lookup there fails; callers of getRealnameApi
     * must handle null.
     */
    @Nullable
    private RealnameApi mRealnameApi;
    /**
     * Made false by updateApiState(false) and turned back to true by a matching ApiResetTask or by
     * a later updateApiState(true); tryEnter rejects every non-null key while it is false.
     */
    private static Boolean apiAvailable = true;
    /**
     * hashCode of the activity last passed to updateApiState; ApiResetTask compares against it, so
     * a reset posted for an older activity is ignored once another activity has updated the state.
     */
    private static int activeActivityHash = 0;

    /**
     * Per-instance callback registries; release clears only this one and backgroundAuthCallbacks,
     * the rest keep their entries.
     */
    public com.netease.mpay.widget.ObjectRegistry<AuthenticationCallback> authenticationCallbacks = new com.netease.mpay.widget.ObjectRegistry<AuthenticationCallback>();
    public com.netease.mpay.widget.ObjectRegistry<BackgroundAuthenticationCallback> backgroundAuthCallbacks = new com.netease.mpay.widget.ObjectRegistry<BackgroundAuthenticationCallback>();
    public com.netease.mpay.widget.ObjectRegistry<WebLinkTask.LinkCallback> serverCallbacks = new com.netease.mpay.widget.ObjectRegistry<WebLinkTask.LinkCallback>();
    public com.netease.mpay.widget.ObjectRegistry<QrCodeScannerCallback> qrCodeScannerCallbacks = new com.netease.mpay.widget.ObjectRegistry<QrCodeScannerCallback>();
    public com.netease.mpay.widget.ObjectRegistry<QrScannerOptions> qrScannerOptions = new com.netease.mpay.widget.ObjectRegistry<QrScannerOptions>();
    public com.netease.mpay.widget.ObjectRegistry<PaymentCallback> paymentCallbacks = new com.netease.mpay.widget.ObjectRegistry<PaymentCallback>();
    public com.netease.mpay.widget.ObjectRegistry<SetRealnameCallback> setRealnameCallbacks = new com.netease.mpay.widget.ObjectRegistry<SetRealnameCallback>();
    public com.netease.mpay.widget.ObjectRegistry<MobileBindCallback> mobileBindCallbacks = new com.netease.mpay.widget.ObjectRegistry<MobileBindCallback>();
    public com.netease.mpay.widget.ObjectRegistry<SignPayChannelCallback> signPayChannelCallbacks = new com.netease.mpay.widget.ObjectRegistry<SignPayChannelCallback>();

    /**
     * Maps an entry key to the elapsedRealtime of its last accepted entry; tryEnter writes it only
     * on acceptance, so rejected attempts do not push the 2-second window forward.
     */
    private final HashMap<String, Long> lastEnterTimes = new HashMap<String, Long>();
    private ArrayList<PermissionUtils.PermissionItem> defaultPermissions = null;

    /**
     * Config per appKey, written under a lock in initRealname and read by getConfig; a second
     * initRealname with the same appKey replaces the entry.
     */
    private HashMap<String, MpayConfig> configs = new HashMap<String, MpayConfig>();

    // Re-enables the API unless another activity has updated the state since this task was posted.
    private static class ApiResetTask implements Runnable {
        /**
         * Hash captured when the task is posted, compared with the live static value when it runs.
         */
        int activityHash;

        ApiResetTask(int hash) {
            activityHash = hash;
        }

        @Override
        public void run() {
            // Example: activity A (hash 111) fails and posts a reset; within 3 seconds activity B
            // (hash 222) also fails. A's task then sees 111 != 222 and leaves the API paused, and
            // only B's own task re-enables it.
            if (activityHash == activeActivityHash) {
                Logger.debug("reset ApiAvailable to true");
                apiAvailable = true;
            }
        }
    }

    /**
     * Input for startLogin: channel picks the switch branch, forceLogin and rememberAccount are
     * read only by channel 5, and url, account, token and extra feed the web-login, account-switch
     * and mobile requests.
     */
    public static class ChannelOptions {
        public int channel;
        public boolean forceLogin;
        public boolean rememberAccount;

        @Nullable
        public String url;

        @Nullable
        public String account;

        @Nullable
        public String token;

        @Nullable
        public String extra;

        /**
         * Optional fields start as null and are passed on as null unless applyResponse or setExtra
         * fills them.
         */
        public ChannelOptions(int channel, boolean forceLogin, boolean rememberAccount) {
            this.channel = channel;
            this.forceLogin = forceLogin;
            this.rememberAccount = rememberAccount;
            this.url = null;
            this.account = null;
            this.token = null;
            this.extra = null;
        }

        /**
         * A null account leaves every field unchanged; otherwise the account's mobile goes into
         * url, getAccount(false) into account and its token into token. Returns this so calls can
         * be chained.
         */
        public ChannelOptions applyResponse(@Nullable AccountInfo3 accountInfo) {
            if (accountInfo != null) {
                this.url = accountInfo.mobile;
                this.account = accountInfo.getAccount(false);
                this.token = accountInfo.token;
            }
            this.extra = this.extra;
            return this;
        }

        /**
         * Chaining setter; extra is read only by channels 1, 7 and 14.
         */
        public ChannelOptions setExtra(String extra) {
            this.extra = extra;
            return this;
        }
    }

    private AuthManager() {
    }

    /**
     * Fast path without a lock once the instance exists; otherwise the class lock is taken and an
     * instance is created only if still null, so threads that race on first use get the same
     * object.
     */
    public static AuthManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (AuthManager.class) {
            sInstance = (sInstance == null ? new AuthManager() : sInstance);
        }
        return sInstance;
    }

    /**
     * handleAuthResult always runs, even when requestCode or callback is null, so the request's
     * own result handling is never skipped; the caller is notified only when both are present.
     */
    private void notifyResult(Activity activity, AuthCallbackRequest param, ActivityResult response, Integer requestCode, ActivityResultCallback callback) {
        ActivityResult result = param.handleAuthResult(activity, response);
        if (null != requestCode && null != callback) {
            callback.onActivityResult(requestCode, result.getResultCode(), result.toIntent(), result);
        }
    }

    /**
     * Raw-typed helper that tolerates a null registry.
     */
    private void clearCallbackList(com.netease.mpay.widget.ObjectRegistry resultCallbacks) {
        if (resultCallbacks != null) {
            resultCallbacks.clear();
        }
    }

    /**
     * Three outcomes, decided in order: a disabled cached channel shows an alert; a channel with a
     * non-empty subtitle opens the web login page; otherwise the channel number selects a native
     * flow. Only channel 2 uses callback; the launched activities report back through requestCode.
     */
    private void startLogin(Activity activity, AuthCallbackRequest param, @NonNull ChannelOptions options, Integer requestCode, ActivityResultCallback callback) {
        LoginChannelList channels = LoginChannelList.fromCache(activity, param.getGameId());
        LoginChannel channel = channels.findChannel(options.channel);
        if (!channel.enabled) {
            AlertDialogs alert = new AlertDialogs(activity);
            alert.showAlert(activity.getString(R.string.netease_mpay__login_err_login_channel_not_available));
        } else if (!TextUtils.isEmpty(channel.subtitle)) {
            // The subtitle, options.url and guestBind are handed to the web login request;
            // callback is not used on this path.
            ActivityNavigator.startActivity(activity, ActivityNavigator.Target.WebLinksActivity, new WebLinkRequest(param.getParams(), ServiceRuleType.WebLinkTarget.WEB_LOGIN).setWebLoginInfo(channel.subtitle, options.url, param.guestBind), null, requestCode);
        } else {
            // payload defaults to the auth request itself; a case that leaves target null falls
            // through to the alert below, using message or a generic text.
            ActivityNavigator.Target target = null;
            com.netease.mpay.intent.BaseRequest2 payload = param;
            String message = null;

            switch (options.channel) {
                // Channel 2 runs ChannelLoginHelper without launching an activity; both success
                // and failure are turned into results and delivered through notifyResult.
                case 2: {
                    final AuthCallbackRequest authCallbackRequest = param;
                    (new ChannelLoginHelper(activity, param.getGameId(), param.getUserType(), param.getConfig(), new BaseLoginTask.AuthCallback() {
                        @Override
                        public void onFailure(ResponseCallback.ApiError apiError, String message) {
                            notifyResult(activity, authCallbackRequest, new ReLoginResult(message, false), requestCode, callback);
                        }

                        @Override
                        public void onSuccess(String originName, UserInfoResponse userInfo) {
                            notifyResult(activity, authCallbackRequest, new UserInfoResult(originName, userInfo), requestCode, callback);
                        }
                    })).startLogin();
                }
                // Returning here skips the shared launch-or-alert step, because nothing is left to
                // launch.
                return;
                // Channel 1 switches account, carrying account, extra and url into the request.
                case 1:
                    target = ActivityNavigator.Target.UrsLoginActivity;
                    payload = new AccountSwitchRequest(param, options.account, options.extra, options.url);
                    break;
                case 3:
                    // Channel 3 never alerts: it picks the SSO activity when OAuth is supported
                    // and the plain login activity otherwise.
                    target = AppSupport.isOAuthSupported(activity, options.channel) ? ActivityNavigator.Target.WeiboSSOLoginActivity : ActivityNavigator.Target.WeiboLoginActivity;
                    break;
                case 4:
                    // Channels 4, 5, 21 and the app-based channels check OAuth support; on failure
                    // they set message and leave target null, so the alert below shows it.
                    if (!AppSupport.isOAuthSupported(activity, options.channel)) {
                        message = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                        break;
                    }
                    target = ActivityNavigator.Target.FacebookLoginActivity;
                    payload = new UsernameRequest(param, options.token);
                    break;
                case 5:
                    if (!AppSupport.isOAuthSupported(activity, options.channel)) {
                        message = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                        break;
                    }
                    target = ActivityNavigator.Target.GoogleLoginActivity;
                    // The only channel that reads rememberAccount and forceLogin.
                    payload = new TokenRetryRequest(param, options.rememberAccount, options.forceLogin);
                    break;
                case 7:
                    target = ActivityNavigator.Target.EnterMobileActivity;
                    payload = new LoginHintRequest(param, options.account, options.extra);
                    break;
                case 9:
                    // App-based channels (9, 10, 19, 23) check that the app is installed before
                    // checking OAuth, so a missing app gets its own message.
                    if (!AppInstallChecker.isWeixinInstalled(activity)) {
                        message = activity.getString(R.string.netease_mpay__login_err_weixin_not_installed);
                        break;
                    }
                    if (!AppSupport.isOAuthSupported(activity, options.channel)) {
                        message = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                        break;
                    }
                    target = ActivityNavigator.Target.WeixinLoginActivity;
                    break;
                case 10:
                    if (!AppInstallChecker.isQqInstalled(activity)) {
                        message = activity.getString(R.string.netease_mpay__login_err_qq_not_installed);
                        break;
                    }
                    if (!AppSupport.isOAuthSupported(activity, options.channel)) {
                        message = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                        break;
                    }
                    target = ActivityNavigator.Target.QQLoginActivity;
                    break;
                case 14:
                    target = ActivityNavigator.Target.EnterMobile2Activity;
                    payload = new LoginHintRequest(param, options.account, options.extra);
                    break;
                case 17:
                    target = ActivityNavigator.Target.QrCodeLoginActivity;
                    break;
                case 18:
                    target = ActivityNavigator.Target.BattleNetLoginActivity;
                    break;
                case 19:
                    if (!AppInstallChecker.isYixinInstalled(activity)) {
                        message = activity.getString(R.string.netease_mpay__login_err_yixin_not_installed);
                        break;
                    }
                    if (!AppSupport.isOAuthSupported(activity, options.channel)) {
                        message = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                        break;
                    }
                    target = ActivityNavigator.Target.YiXinLoginActivity;
                    break;
                // Channel 20 always ends in the generic unavailable alert.
                case 20:
                    message = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                    break;
                case 21:
                    if (!AppSupport.isOAuthSupported(activity, options.channel)) {
                        message = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                        break;
                    }
                    target = ActivityNavigator.Target.DouYinLoginActivity;
                    break;
                case 23: {
                    if (!AppInstallChecker.isMoAppInstalled()) {
                        message = activity.getString(R.string.netease_mpay__login_err_mowang_not_installed);
                        break;
                    }
                    if (!AppSupport.isOAuthSupported(activity, options.channel)) {
                        message = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                        break;
                    }
                    target = ActivityNavigator.Target.MoWangLoginActivity;
                    break;
                }
                // Unlisted numbers, e.g. 6 or 8, leave target and message null and end in the
                // generic alert.
                default:
                    break;
            }

            // payload is non-null whenever param is, so target alone decides between launch and
            // alert; the launch passes null Options.
            if (null != target && null != payload) {
                ActivityNavigator.startActivity(activity, target, payload, null, requestCode);
            } else {
                // Reached with a null message only from the default branch.
                if (message == null) {
                    message = activity.getString(R.string.netease_mpay__login_err_login_channel_not_available);
                }
                AlertDialogs alert = new AlertDialogs(activity);
                alert.showAlert(message);
            }
        }
    }

    /**
     * An appKey that initRealname never stored yields a fresh MpayConfig that is not saved, so
     * changes to it are not kept.
     */
    public MpayConfig getConfig(String appKey) {
        MpayConfig conf = null;
        if (configs != null) {
            conf = configs.get(appKey);
        }
        if (conf == null) {
            conf = new MpayConfig();
        }
        return conf;
    }

    /**
     * With no extra items the global list object itself is returned, so changing the result
     * changes GlobalConfig; otherwise a new list holds the global items first and then the extras,
     * without removing duplicates. Example: global [A, B] plus [B, C] gives [A, B, B, C].
     */
    public ArrayList<PermissionUtils.PermissionItem> mergePermissions(PermissionUtils.PermissionItem[] permissionItems) {
        ArrayList<PermissionUtils.PermissionItem> permissions;
        if (permissionItems == null || permissionItems.length <= 0) {
            permissions = GlobalConfig.permissionItems;
        } else {
            permissions = new ArrayList<PermissionUtils.PermissionItem>(GlobalConfig.permissionItems);
            for (PermissionUtils.PermissionItem item : permissionItems) {
                permissions.add(item);
            }
        }
        return permissions;
    }

    /**
     * Clears the login cache, statistics, server mode, image loader, two callback registries and
     * the activity tracker; configs, mRealnameApi and the other registries are kept. A null
     * activity gives the tracker a null application.
     */
    public void release(Activity activity) {
        LoginCache.getInstance(activity).clear();
        StatReporter.get(activity, GlobalConfig.appKey).release(activity);
        GlobalConfig.resetServerMode();
        ImageLoader.release();
        clearCallbackList(authenticationCallbacks);
        clearCallbackList(backgroundAuthCallbacks);
        ActivityTracker.getInstance().reset(activity != null ? activity.getApplication() : null);
    }

    /**
     * Loads the stored accounts for the game before launching LoginActivity. The auth request
     * differs from the ones built by bindAccount and loginWithChannel only in its last boolean
     * argument.
     */
    public void login(final Activity activity, BaseRequest2.BaseParams param, ActionRequest.ActionType actionType, String loginTarget, ActivityNavigator.Options options, AuthenticationCallback callback, Integer requestCode) {
        AccountSession session = new AccountSession(activity, param.gameId);
        session.accountStore().load(activity);

        AuthCallbackRequest authParam = new AuthCallbackRequest(param, callback, null, false);
        ActivityNavigator.startActivity(activity, ActivityNavigator.Target.LoginActivity,
                new ActionRequest(authParam, actionType, loginTarget), options, requestCode);
    }

    public void bindAccount(final Activity activity, BaseRequest2.BaseParams param, boolean isQuickLink, AuthenticationCallback callback, ActivityNavigator.Options options, Integer requestCode) {
        AuthCallbackRequest authParam = new AuthCallbackRequest(param, callback, null, true);
        LoginRequest loginParam = new LoginRequest(authParam, isQuickLink);
        ActivityNavigator.startActivity(activity, ActivityNavigator.Target.BindActivity, loginParam, options, requestCode);
    }

    /**
     * Uses default ChannelOptions, so url, account and token are null. Because callback is null, a
     * channel 2 login here runs handleAuthResult but notifies no ActivityResultCallback.
     */
    public void loginWithChannel(Activity activity, AuthCallbackRequest param, int channel, Integer requestCode) {
        AuthCallbackRequest authParam = new AuthCallbackRequest(param.getParams(), param.authCallback, null, true);
        ChannelOptions channelParam = new ChannelOptions(channel, false, false);
        startLogin(activity, authParam, channelParam, requestCode, null);
    }

    /**
     * Unlike loginWithChannel, copies channelParam.url into the auth request and passes a callback
     * on, so channel 2 results reach the caller.
     */
    public void loginWithOptions(Activity activity, AuthCallbackRequest param, @NonNull ChannelOptions channelParam, Integer requestCode, ActivityResultCallback callback) {
        AuthCallbackRequest authParam = new AuthCallbackRequest(param.getParams(), param.authCallback, channelParam.url, false);
        startLogin(activity, authParam, channelParam, requestCode, callback);
    }

    /**
     * Only ERR_SMS_VERIFY and ERR_SET_PASS get a dedicated flow, and only when the account has a
     * non-empty mobile; every other error, or a missing account or mobile, calls fallback if one
     * was given.
     */
    public void handleError(Activity activity, AuthCallbackRequest param, ResponseCallback.ApiError error, @Nullable AccountInfo3 accountInfo, ActivityNavigator.Options options, Integer requestCode, FallbackCallback fallback) {
        boolean isHandleErr = false;
        switch (error) {
            default:
                break;
            // Starts SMS verification with the account's mobile and display name.
            case ERR_SMS_VERIFY: {
                if (accountInfo != null && !TextUtils.isEmpty(accountInfo.mobile)) {
                    isHandleErr = true;
                    AuthManager.getInstance().verifySms(activity, new SmsUsernameRequest(param, accountInfo.mobile, accountInfo.getDisplayName(), true), options, requestCode);
                }
            }
            break;
            case ERR_SET_PASS: {
                if (accountInfo != null && !TextUtils.isEmpty(accountInfo.mobile)) {
                    isHandleErr = true;
                    // Starts password setup with the account's mobile, token and name, marked as
                    // coming from login.
                    TokenSetPassRequest setPassParam = new TokenSetPassRequest(param, accountInfo.mobile, accountInfo.token, accountInfo.accountName, true, SmsLoginRequest.LoginSource.LOGIN);
                    AuthManager.getInstance().setPassword(activity, setPassParam, options, requestCode);
                }
            }
            break;
        }
        if (!isHandleErr && null != fallback) {
            fallback.onFallback();
        }
    }

    /**
     * The checks run in a fixed order: SMS verification, then password setup, then the security
     * prompt, then plain completion. A response that meets several conditions takes only the first
     * matching branch.
     */
    public void handleLoginResponse(final Activity activity, final AuthCallbackRequest param, final String originName, final UserInfoResponse userInfo, ActivityNavigator.Options options, final Integer requestCode, final ActivityResultCallback callback) {
        if (userInfo.needsSmsVerify()) {
            AuthManager.getInstance().verifySms(activity, new SmsUsernameRequest(param, userInfo.mobile, userInfo.getDisplayMessage(), false), options, requestCode);
        } else if (userInfo.isEnabled()) {
            AuthManager.getInstance().setPassword(activity, new TokenSetPassRequest(param, userInfo.mobile, userInfo.dialogMessage, userInfo.accountName, userInfo.enabled, SmsLoginRequest.LoginSource.LOGIN), options, requestCode);
        } else if (userInfo.hasVerifyInfo()) {
            // The template is filled with the response's dialogMessage.
            String tips = String.format(activity.getString(R.string.netease_mpay__login_mobile_guide_set_security_template), userInfo.dialogMessage);
            String negativeButton = activity.getString(R.string.netease_mpay__try_next_time);
            DialogInterface.OnClickListener negativeClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Declining completes the login with the unchanged user info.
                    notifyResult(activity, param, new UserInfoResult(originName, userInfo), requestCode, callback);
                }
            };

            String positiveButton = activity.getString(R.string.netease_mpay__login_do_set);
            DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // Accepting opens the account web page with no request code. Whether or not a
                    // link is found, the same success result is delivered, so the login completes
                    // in every case.
                    WebLinkRequest request = new WebLinkRequest(param.getParams(), ServiceRuleType.WebLinkTarget.ONLINE_ACCOUNT_INDEX).setPrepayOrder(new WebLinkTask.LinkCallback() {
                        @Override
                        public void onNoLink() {
                            notifyResult(activity, param, new UserInfoResult(originName, userInfo), requestCode, callback);
                        }

                        @Override
                        public void onLink(String targetUrl) {
                            notifyResult(activity, param, new UserInfoResult(originName, userInfo), requestCode, callback);
                        }
                    });
                    ActivityNavigator.startActivity(activity, ActivityNavigator.Target.WebLinksActivity, request, null, null);
                }
            };

            AlertDialogs alert = new AlertDialogs(activity);
            alert.showDialog(tips, positiveButton, positiveClick, negativeButton, negativeClick, false);
        } else {
            notifyResult(activity, param, new UserInfoResult(originName, userInfo), requestCode, callback);
        }
    }

    public void setPassword(Activity activity, TokenSetPassRequest param, ActivityNavigator.Options options, Integer requestCode) {
        ActivityNavigator.startActivity(activity, ActivityNavigator.Target.MobileSetPassActivity, param, options, requestCode);
    }

    public void verifySms(Activity activity, SmsUsernameRequest param, ActivityNavigator.Options options, Integer requestCode) {
        ActivityNavigator.startActivity(activity, ActivityNavigator.Target.MobileVerifyActivity, param, options, requestCode);
    }

    /**
     * Registers the activity with the tracker and probes for a class by reflection; any exception
     * there leaves mRealnameApi null. The config is stored under appKey either way.
     */
    public void initRealname(Activity activity, String appKey, String serverAppKey, MpayConfig config) {
        boolean realNameSdkExisted = true;
        ActivityTracker.getInstance().register(activity);
        try {
            if (Class.forName("com.netease.mpay.realname.activity.BaseActivity") == null) {
                realNameSdkExisted = false;
            }
        } catch (Exception e) {
            Logger.warn("real name sdk NOT installed");
            realNameSdkExisted = false;
        }
        mRealnameApi = realNameSdkExisted ? new RealnameBuilder(appKey, serverAppKey, "netease").getApi() : null;

        // Writes to configs are made under the map's lock; getConfig reads without it.
        synchronized (configs) {
            configs.put(appKey, config);
        }
    }

    /**
     * Merges the permission list and checks it. Once permissions are granted the login cache is
     * loaded, and successCallback runs only after it loads; a load error or a denial reaches
     * authCallback.onFailure, which is skipped when authCallback is null.
     */
    public void requestPermissions(final Activity activity, final String appKey, final String serverAppKey, final MpayConfig config, final SuccessCallback successCallback, PermissionUtils.PermissionItem[] permissionItems, Integer requestCode, AuthCallbackWrapper callback) {
        ArrayList<PermissionUtils.PermissionItem> permissions = mergePermissions(permissionItems);
        final AuthCallbackWrapper authCallback = callback;
        final Integer onActivityResultCode = requestCode;

        // A missing callback counts as interactive, so permission checks may prompt even when
        // there is nowhere to report failure.
        PermissionUtils.checkPermissions(activity, appKey, serverAppKey, config, permissions, authCallback == null || authCallback.isInteractive(), new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                LoginCache.getInstance(activity).load(activity, appKey, true, new LoginCache.LoginCallback() {
                    @Override
                    public void onLoaded(AccountInfo accountInfo, LoginChannelList channels) {
                        // Role values go to the anti-addiction manager only when an account was
                        // loaded; successCallback runs in both cases.
                        if (null != accountInfo) {
                            AntiAddictionManager.getInstance().setRoleValue(accountInfo.roleName, accountInfo.roleValue);
                            String rulesSummary = new CommonConfigStore(activity).load().rulesSummary;
                            AntiAddictionManager.getInstance().setRoleValue(rulesSummary, rulesSummary);
                        }
                        successCallback.onSuccess();
                    }

                    @Override
                    public void onError(LoadUserDataTask.ErrorType errorType, String message) {
                        // Only a server read error with an interactive callback counts toward the
                        // network-test prompt; every other error skips straight to the generic
                        // handling below.
                        if (LoadUserDataTask.ErrorType.ReadServerError == errorType && null != authCallback && authCallback.isInteractive()) {
                            AccountSession session = new AccountSession(activity, appKey);
                            CommonConfigStore configStore = new CommonConfigStore(activity);
                            ServerConfig serverConfig = configStore.load();
                            ErrorRecord errorRecord = session.netErrorStore().load();
                            // The record is updated with the current time and the server's
                            // interval and then compared with netTestLimitTime. Example with a
                            // limit of 3: while errorCount is below 3 the record is saved; once it
                            // reaches 3 the store is cleared and the network-test dialog is shown.
                            errorRecord.recordError(new Date().getTime(), serverConfig.netTestLimitInterval);
                            if (errorRecord.errorCount >= serverConfig.netTestLimitTime) {
                                session.netErrorStore().clear();
                                AlertDialogs alert = new AlertDialogs(activity);
                                alert.showDialog(activity.getString(R.string.netease_mpay__network_err_goto_net_test), activity.getString(R.string.netease_mpay__net_check_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming opens the network test activity with the
                                        // caller's callback and the original request code.
                                        AuthCallbackOnlyRequest authParam = new AuthCallbackOnlyRequest(new BaseRequest2.BaseParams(appKey, serverAppKey, config), authCallback.getCallback());
                                        ActivityNavigator.startActivity(activity, ActivityNavigator.Target.NetTestActivity, authParam,
                                                new ActivityNavigator.Options(true), onActivityResultCode);
                                    }
                                }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (null != authCallback) {
                                            // Cancelling reports failure with an empty message.
                                            authCallback.onFailure("");
                                        }
                                    }
                                }, false);
                                // Returning prevents the generic error dialog from also appearing.
                                return;
                            } else {
                                // Below the limit the count is saved and handling falls through to
                                // the generic error path.
                                session.netErrorStore().save(errorRecord);
                            }
                        }

                        // Interactive callers see the message first and get onFailure on confirm;
                        // non-interactive callers get onFailure at once; with no callback the
                        // error is dropped.
                        if (null != authCallback && authCallback.isInteractive()) {
                            AlertDialogs alert = new AlertDialogs(activity);
                            alert.showMessageOrCallback(message, activity.getString(R.string.netease_mpay__confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (null != authCallback) {
                                        authCallback.onFailure(message);
                                    }
                                }
                            });
                        } else if (null != authCallback) {
                            authCallback.onFailure(message);
                        }
                    }
                });
            }

            @Override
            public void onDenied(String message) {
                if (null != authCallback) {
                    authCallback.onFailure(message);
                }
            }
        });
    }

    /**
     * Records which activity changed the state. A false result pauses the API and posts an
     * ApiResetTask 3000 ms later; a true result re-enables it at once and posts nothing. new
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one.
     */
    public void updateApiState(Activity activity, boolean actionResult) {
        Logger.debug(String.format("updateApiState : %b, ", actionResult) + activity);
        activeActivityHash = activity.hashCode();
        apiAvailable = actionResult;
        if (!actionResult) {
            (new Handler()).postDelayed(new ApiResetTask(activeActivityHash), 3000);
        }
    }

    /**
     * Checks run in order, and each failure reports its own message through the optional callback
     * and returns false: a complete device record and a logged-in, verified account; login type 2;
     * binding enabled for channel 2; at least one available channel. Only when all pass does it
     * return true, without calling the callback.
     */
    public boolean checkBindable(Activity activity, String appKey, String serverAppKey, @Nullable ErrorCallback callback) {
        LoginChannelList channels = LoginChannelList.fromCache(activity, appKey);
        AccountSession session = new AccountSession(activity, appKey);
        AccountInfo3 account = session.accountStore().find(serverAppKey);
        DeviceInfo deviceInfo = session.deviceStore().load();

        boolean bindable = false;
        // A missing device id or key, a missing account, or an account that is not both logged in
        // and verified all count as not logged in.
        if (deviceInfo == null || deviceInfo.deviceId == null || deviceInfo.deviceKey == null || account == null || !(account.loggedIn && account.verified)) {
            if (callback != null) {
                callback.onError(activity.getString(R.string.netease_mpay__err_no_login));
            }
        } else if (account.loginType != 2) {
            if (callback != null) {
                callback.onError(activity.getString(R.string.netease_mpay__login_err_no_support_bind));
            }
        } else if (!LoginChannelList.fromCache(activity, appKey).getAccountInfo(2).bindEnabled) {
            if (callback != null) {
                callback.onError(activity.getString(R.string.netease_mpay__login_bind_disabled));
            }
        } else {
            ArrayList<LoginChannel> bindableChannelArray = channels.getAvailableChannels(activity);
            // Bindable only when the available-channel list is non-null and non-empty.
            if (bindableChannelArray != null && bindableChannelArray.size() >= 1) {
                bindable = true;
            } else if (callback != null) {
                callback.onError(activity.getString(R.string.netease_mpay__login_bind_disabled));
            }
        }
        return bindable;
    }

    /**
     * Null until initRealname has found the realname class.
     */
    @Nullable
    public RealnameApi getRealnameApi() {
        return mRealnameApi;
    }


    /**
     * Called by handleError when the error has no dedicated flow.
     */
    public static interface FallbackCallback {
        public void onFallback();
    }

    /**
     * Mirrors onActivityResult and also passes the processed result object.
     */
    public static interface ActivityResultCallback {
        public void onActivityResult(int requestCode, int resultCode, Intent data, com.netease.mpay.intent.ActivityResult response);
    }

    /**
     * Called by requestPermissions after the login cache has loaded.
     */
    interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Receives the failure message from checkBindable.
     */
    public static interface ErrorCallback {
        public void onError(String reason);
    }

    // Rejects an entry while the API is paused or when the same key was entered less than 2 seconds ago.
    public boolean tryEnter(String key) {
        // A null key is always accepted, even while paused, and is not recorded. Example: "login"
        // is accepted at 1000 ms, rejected at 2500 ms (1500 < 2000), and accepted again at 3000 ms
        // (2000 is not < 2000), which stores the new time.
        boolean result = true;
        if (null != key) {
            if (!apiAvailable) {
                Logger.warn("Enter " + key + " failed, api is not available");
                result = false;
            } else {
                Long lastActionTime = lastEnterTimes.get(key);
                if (lastActionTime != null && SystemClock.elapsedRealtime() - lastActionTime < 2000) {
                    result = false;
                    Logger.warn("Enter " + key + " too frequent");
                } else {
                    lastEnterTimes.put(key, SystemClock.elapsedRealtime());
                }
            }
        }
        return result;
    }

    /**
     * Reads the shared static flag, so it reflects the last updateApiState call from any activity.
     */
    public boolean isApiAvailable() {
        return apiAvailable;
    }
}
