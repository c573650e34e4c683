/*
 * Singleton that runs the login flow and passes login, logout, user and role events to observers.
 * login asks the LoginController service for SDK login info, loginInternal sends it with device
 * details to the account API, and the outcome goes out as a LoginEventInfo through the dispatcher.
 * logout goes through the same controller, clears the stored user id, then posts a logout event.
 * The register methods attach androidx Observers either tied to a lifecycle owner or forever. The
 * dispatcher, created once with the enum constant, is the only state shared by all these paths.
 */
package com.netease.gameforums.common.manager.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.rx.RxUtils;

import com.netease.gameforums.baselib.helper.unisdk.UniSDK;
import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.loghub.LoghubConfig;
import com.netease.gameforums.baselib.utils.loghub.LoghubManager;
import com.netease.gameforums.common.api.global.GlobalCounter;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.login.LoginInfo;
import com.netease.gameforums.common.model.login.UniLoginInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.account.UserTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.circle.LoginController;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.RequestSigner;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ObjectData;
import com.netease.gameforums.net.rx.TransformerProvider;

import io.reactivex.Observable;

/**
 * 登录管理类，各种登录的回调都这里来调用
 */
public enum LoginManager {

    INSTANCE;

    private static final String TAG = "LoginManager";

    private LoginEventDispatcher mDispatcher;

    /**
     * Runs once when the enum constant is first used, so every caller shares one dispatcher.
     */
    LoginManager() {
        mDispatcher = new LoginEventDispatcher();
    }

    private void loginInternal(TransformerProvider transformerProvider, UniLoginInfo uniLoginInfo) {

        // Both subscriber callbacks fill this same object, and exactly one of them posts it.
        final LoginEventInfo eventInfo = new LoginEventInfo();

        RequestSigner.Params params = RequestSigner.newParams();
        params.put("login_channel", uniLoginInfo.loginChannel);
        params.put("udid", uniLoginInfo.udid);
        params.put("sdk_version", uniLoginInfo.sdkVersion);
        params.put("app_channel", uniLoginInfo.appChannel);
        params.put("is_unisdk_guest", uniLoginInfo.isGuest);
        params.put("source_platform", uniLoginInfo.sourcePlatform);
        params.put("platform", uniLoginInfo.platForm);
        params.put("sessionid", uniLoginInfo.sessionId);
        params.put("deviceid", uniLoginInfo.deviceId);
        params.put("aim_info", uniLoginInfo.aimInfo);
        params.put("step", uniLoginInfo.step);
        params.put("sdkuid", uniLoginInfo.sdkUid);

        // Device and app details go into the same params before the body is built, so they travel
        // in this one request.
        DeviceInfoAppender.appendDeviceInfo(params);

        Observable<ObjectData<LoginInfo>> request = ApiClient
                .createService(AccountApi.class)
                .loginApp(params.toRequestBody());
        // A caller's transformer fully replaces the default RxUtils setup; it is not added on top
        // of it.
        if (transformerProvider != null){
            request = request.compose(transformerProvider.createTransformer());
        }else{
            request = request.compose(RxUtils.applySchedulers());
        }

        request.subscribe(new BaseSubscriber<ObjectData<LoginInfo>>() {

            @Override
            public void onFailure(ResponseException ex, int errGrade, String errMessage) {
                // Base failure handling runs first; observers then get LOGIN_ERROR with the
                // server's message.
                super.onFailure(ex, errGrade, errMessage);
                eventInfo.actionCode = LoginActionCode.LOGIN_ERROR;
                eventInfo.errorMessage = errMessage;
                LoginManager.this.onLoginCallback(eventInfo);
            }

            @Override
            public void onNext(ObjectData<LoginInfo> data) {
                // A missing body, or a token that fails StringUtil.noEmpty, is reported as
                // LOGIN_ERROR with no error message.
                if (data.getData() == null || !StringUtil.noEmpty(data.getData().token)) {
                    eventInfo.actionCode = LoginActionCode.LOGIN_ERROR;
                    LoginManager.this.onLoginCallback(eventInfo);
                } else {
                    // A successful API login is posted as UNISDK_LOGIN_SUCCESS, with the SDK's
                    // FULL_UIN property copied into uniAccount first.
                    eventInfo.actionCode = LoginActionCode.UNISDK_LOGIN_SUCCESS;
                    eventInfo.loginInfo = data.getData();
                    if (eventInfo.loginInfo != null){
                        String uniAccount = UniSDK.INSTANCE.getSdkMgr().getPropStr("FULL_UIN");
                        eventInfo.loginInfo.uniAccount = uniAccount;
                        /**
                         * loghub -- 用户标识
                         */
                        if (!UniSDK.INSTANCE.isGuest()){
                            // The identification log is uploaded only for non-guest SDK accounts.
                            LoghubManager.INSTANCE
                                    .with(new LoghubConfig.IdentificationConfig(eventInfo.loginInfo.uniAccount))
                                    .uploadLog();
                        }
                    }

                    LoginManager.this.onLoginCallback(eventInfo);
                }
            }
        });
    }

    public boolean isAppLogin() {
        // Looks up the controller by GlobalCounter.value; with no registered controller the user
        // counts as logged out.
        LoginController controller = ModuleManager.INSTANCE.getService(LoginController.class, GlobalCounter.value);
        if (controller == null) {
            return false;
        }
        return controller.isLoggedIn();
    }

    public boolean isSdkLogin() {
        // Only reads the stored flag; nothing in this class writes it.
        return MobaPreferences.getBoolean("sp_unisdk_logined", false);
    }

    public void login(@Nullable TransformerProvider transformerProvider) {
        ModuleManager.INSTANCE.getService(LoginController.class, GlobalCounter.value).login(new SimpleCallback<UniLoginInfo>() {
            @Override
            public void onCall(UniLoginInfo uniLoginInfo) {
                loginInternal(transformerProvider, uniLoginInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                UIHelper.toast(throwable.getMessage());
                LoginEventInfo errorInfo = new LoginEventInfo();
                errorInfo.actionCode = LoginActionCode.LOGIN_ERROR;
                LoginManager.this.onLoginCallback(errorInfo);
            }
        });
    }

    public void logout() {
        ModuleManager.INSTANCE.getService(LoginController.class, GlobalCounter.value).logout(new SimpleCallback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                // The stored user id is removed before the event is posted, so observers that read
                // preferences already see it gone.
                MobaPreferences.remove("sp_user_id");
                LoginManager.this.onLogoutCallback();
            }

            @Override
            public void onError(Throwable throwable) {
                UIHelper.toast(throwable.getMessage());
            }
        });
    }

    /**
     * Public so other code can post events itself; every post goes through the single dispatcher.
     */
    public final void onLoginCallback(@NonNull LoginEventInfo eventInfo) {
        mDispatcher.postLogin(eventInfo);
    }

    public final void onLogoutCallback() {
        mDispatcher.postLogout();
    }

    public final void onRoleChange(RoleTable table) {
        mDispatcher.postRole(table);
    }

    public final void onUpdateUser(UserTable userTable) {
        mDispatcher.postUser(userTable);
    }

    /**
     * Owner-bound registrations follow the owner's lifecycle, while the Forever variants stay
     * attached whatever the lifecycle.
     */
    public void registerChangeRole(LifecycleOwner owner, Observer<RoleTable> observer) {
        mDispatcher.observeRole(owner, observer);
    }

    public void registerChangeRoleForever(Observer<RoleTable> observer) {
        mDispatcher.observeRoleForever(observer);
    }

    public void registerLogin(LifecycleOwner owner, Observer<LoginEventInfo> observer) {
        mDispatcher.observeLogin(owner, observer);
    }

    public void registerLoginForever(Observer<LoginEventInfo> observer) {
        mDispatcher.observeLoginForever(observer);
    }

    public void registerLogout(LifecycleOwner owner, Observer observer) {
        mDispatcher.observeLogout(owner, observer);
    }

    public void registerLogoutForever(Observer observer) {
        mDispatcher.observeLogoutForever(observer);
    }

    public void registerUpdate(LifecycleOwner owner, Observer<UserTable> observer) {
        mDispatcher.observeUser(owner, observer);
    }

    /**
     * Adds device, OS, network and app fields from UniSDK to the request params.
     */
    static class DeviceInfoAppender {
        static void appendDeviceInfo(@NonNull RequestSigner.Params params) {
            params.put("device_model", UniSDK.INSTANCE.deviceModel());
            params.put("device_height", UniSDK.INSTANCE.height());
            params.put("device_width", UniSDK.INSTANCE.width());
            params.put("os_name", UniSDK.INSTANCE.osName());
            params.put("os_ver", UniSDK.INSTANCE.osVer());
            params.put("mac_addr", UniSDK.INSTANCE.mac());
            params.put("isp", UniSDK.INSTANCE.isp());
            params.put("network", UniSDK.INSTANCE.netWorkType());
            params.put("app_ver", UniSDK.INSTANCE.appVer());
            params.put("transid", UniSDK.INSTANCE.transId());
            params.put("is_emulator", UniSDK.INSTANCE.isEmulator());
            params.put("is_root", UniSDK.INSTANCE.isRoot());
            params.put("old_accountid", UniSDK.INSTANCE.guest());
            params.put("imei", UniSDK.INSTANCE.imei());
            params.put("country_code", UniSDK.INSTANCE.countryCode());
            params.put("oaid", UniSDK.INSTANCE.oaid());
            params.put("engine_ver", UniSDK.INSTANCE.engineVer());
        }
    }
}
