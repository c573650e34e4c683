package com.netease.epay.sdk.register;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * Registers the device (device_regist.htm) for the bus's session and account; the answer tells
 * the account's state, and with mustCookie its epay cookie.
 */
public class RegisterDeviceRequest {

    public interface DeviceRegisterCallback {
        void onSuccess();

        void onFailure(NewBaseResponse newBaseResponse);
    }

    /**
     * Reply to device_regist.htm.
     */
    public static class RegisterResult {
        public String deviceId;
        public String accountId;
        public String mobile;
        public String accountState;
        public boolean hasShortPwd;
        public String epayCookie;
        public long epayCookieExpTime;
    }

    private final Context context;
    private final CustomerDataBus bus;
    private final DeviceRegisterCallback callback;
    private final boolean mustCookie;
    private boolean needLoading;

    public RegisterDeviceRequest(Context context, CustomerDataBus bus, DeviceRegisterCallback callback) {
        this(context, bus, callback, false);
    }

    public RegisterDeviceRequest(Context context, CustomerDataBus bus, DeviceRegisterCallback callback, boolean mustCookie) {
        this.context = context;
        this.bus = bus;
        this.callback = callback;
        this.mustCookie = mustCookie;
    }

    public RegisterDeviceRequest setNeedLoading(boolean needLoading) {
        this.needLoading = needLoading;
        return this;
    }

    public void execute() {
        JSONObject params = new JsonBuilder().bus(bus).build();
        LogicUtil.jsonPut(params, "uuid", BaseData.uuid_HABO);
        LogicUtil.jsonPut(params, "isMustCookie", mustCookie);
        UserCredentialsInternal credentials = bus.userCredentials;
        if (credentials != null) {
            JSONObject login = new JSONObject();
            LogicUtil.jsonPut(login, "loginType", credentials.getLoginType().name());
            LogicUtil.jsonPut(login, "loginId", credentials.loginId);
            LogicUtil.jsonPut(login, "loginToken", credentials.loginToken);
            LogicUtil.jsonPut(login, "cookie", credentials.cookie);
            LogicUtil.jsonPut(login, "cookieType", credentials.cookieType);
            LogicUtil.jsonPut(login, "outerAccountId", credentials.outerAccountId);
            LogicUtil.jsonPut(login, "accountType", credentials.accountType);
            LogicUtil.jsonPut(params, "userCredentials", login);
        }
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        final ProgressDialog loading = needLoading && activity != null ? ProgressDialog.show(activity, null, "加载中…") : null;
        HttpClient.startRequest("device_regist.htm", params, false, activity, new NetCallback<RegisterResult>() {
            @Override
            public void onResponseArrived() {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void success(FragmentActivity activity, RegisterResult result) {
                BaseData.deviceId = result.deviceId;
                BaseData.accountId = result.accountId;
                BaseData.accountMobile = result.mobile;
                BaseData.accountState = result.accountState;
                BaseData.hasShortPwd = result.hasShortPwd;
                bus.epayCookie = result.epayCookie;
                bus.epayCookieExpTimeStamp = result.epayCookieExpTime;
                callback.onSuccess();
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                callback.onFailure(response);
                return true;
            }
        });
    }
}
