/*
 * Registers this device with the backend, sending its unique id, cookies and related data. The
 * constructor reads three flags from the order JSON. start() first makes sure a device UUID exists
 * in the static BaseData.uuid_HABO, persisting it in shared preferences. It then either opens
 * RegisterActivity, whose outcome comes back through deal(), or sends the request directly, whose
 * outcome comes back through registerCallback.
 */
package com.netease.epay.sdk.register;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Keep;

import com.netease.epay.sdk.Constants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.SharedPreferencesUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 告知后台设备唯一id和cookie等信息。
 */
public class DeviceRegisterController extends BaseController {


    /**
     * Taken from the required isNeedUI key: true routes registration through RegisterActivity,
     * false sends the request from the controller itself.
     */
    private boolean needUI;
    private boolean mustCookie;
    private boolean needLoading;

    @Keep
    public DeviceRegisterController(JSONObject orderJson, ControllerCallback callback) {
        super(orderJson, callback);

        try {
            needUI = orderJson.getBoolean("isNeedUI");
            mustCookie = orderJson.optBoolean("isMustCookie", false);
            needLoading = orderJson.optBoolean("isNeedLoading", true);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Keep
    @Override
    public void start(Context context) {

        // Runs first on both paths, so BaseData.uuid_HABO is set before registration starts.
        initDeviceUuid(context);

        if (needUI) {
            Intent intent = new Intent(context, RegisterActivity.class);
            // If a RegisterActivity is already in the task, the activities above it are cleared
            // instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isMustCookie", mustCookie);
            intent.putExtra("isNeedLoading", needLoading);
            context.startActivity(intent);
        } else {
            // On this path results arrive through registerCallback, not deal().
            new RegisterDeviceRequest(context, getBus(), registerCallback).execute();
        }

    }

    @Override
    public void deal(BaseEvent baseEvent) {
        // Success finishes the activity and reports through the controller callback; failure goes
        // to the global Constants.EXIT_CALLBACK, and this method leaves the activity open.
        if (baseEvent.isSuccess) {
            baseEvent.activity.finish();
            exitByCallBack(new ControllerResult(
                    baseEvent.code,
                    baseEvent.msg,
                    null,
                    baseEvent.activity));
        } else {
            Constants.EXIT_CALLBACK.callback(baseEvent.code, baseEvent.msg);
        }
    }

    /**
     * Used only on the non-UI path; it maps retcode and retdesc into the result, with no activity
     * attached.
     */
    private RegisterDeviceRequest.DeviceRegisterCallback registerCallback = new RegisterDeviceRequest.DeviceRegisterCallback() {
        @Override
        public void onSuccess() {
            exitByCallBack(new ControllerResult(
                    "000000",
                    null,
                    null,
                    null));
        }

        @Override
        public void onFailure(NewBaseResponse newBaseResponse) {
            exitByCallBack(new ControllerResult(
                    newBaseResponse.retcode,
                    newBaseResponse.retdesc,
                    null,
                    null));
        }
    };

    /**
     * 初始化uuid，注意在此下方的设置不要轻易改动
     */
    private void initDeviceUuid(Context c) {
        //先读取本地保存的uuid，没有则生成新的并保存
        if (BaseData.uuid_HABO == null) {
            // The static field caches the id per process, so stored preferences are read only
            // while it is null, with an empty string as fallback.
            BaseData.uuid_HABO = SharedPreferencesUtil.readString(c, "epaysdk_habo_dev_uuid_val", "");
        }

        // A missing or empty value yields a new random UUID, which is persisted so later launches
        // reuse the same id.
        if (BaseData.uuid_HABO == null || "".equals(BaseData.uuid_HABO)) {
            BaseData.uuid_HABO = UUID.randomUUID().toString();
            SharedPreferencesUtil.writeString(c, "epaysdk_habo_dev_uuid_val", BaseData.uuid_HABO);
        }
    }

    //原样重新抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the generic T makes the compiler treat the throw as unchecked, so a checked
        // exception escapes without wrapping; the RuntimeException return type only lets callers
        // write "throw".
        throw (T) thrown;
    }
}
