package com.netease.epay.sdk.acid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.netease.epay.sdk.acid.ui.ConfirmIDActivity;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

import org.json.JSONObject;

/**
 * Confirms the account holder's identity (name, ID number, phone) and then sets the short pay
 * password the caller chose (dwspDecode).
 */
public class ConfirmIdController extends BaseController {
    private static ConfirmIdController instance;
    private final JSONObject params;

    @Keep
    public ConfirmIdController(JSONObject params, ControllerCallback callback) {
        super(params, callback);
        this.params = params;
        instance = this;
    }

    /**
     * The running controller, or null.
     */
    public static ConfirmIdController getInstance() {
        return instance;
    }

    public String getUuid() {
        return params.optString("uuid", null);
    }

    public String getButtonText() {
        return params.optString("buttonText", null);
    }

    @Keep
    @Override
    public void start(Context context) {
        Intent intent = new Intent(context, ConfirmIDActivity.class);
        for (String key : new String[]{"phone", "server_url", "dwspDecode"}) {
            intent.putExtra(key, params.optString(key, null));
        }
        intent.putExtra("hadProtect", params.optBoolean("hadProtect"));
        intent.putExtra("hasValidRiskSms", params.optBoolean("hasValidRiskSms"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void deal(BaseEvent event) {
        instance = null;
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        exitByCallBack(new ControllerResult(event));
    }
}
