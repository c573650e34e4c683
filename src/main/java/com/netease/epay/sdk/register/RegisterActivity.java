/*
 * Transparent activity that runs device registration with optional loading UI, and in the same
 * step starts config sync and data-collection setup. It takes mustCookie and needLoading from the
 * intent extras set by DeviceRegisterController. It sends the registration result and a back press
 * to the controller registered under "register", whose deal() decides whether the activity
 * finishes.
 */
package com.netease.epay.sdk.register;

import android.os.Bundle;

import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.datac.DataCollectInit;
import com.netease.epay.sdk.datac.SdkDataPointWrapper;
import com.netease.epay.sdk.datac.config.DataCollectConfig;
import com.netease.epay.sdk.messenger.R;
import com.netease.epay.sdk.model.JsonBuilder;

public class RegisterActivity extends SdkActivity {

    private static final Object lock = new Object();

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        // These defaults match the controller's defaults, for when there is no intent.
        boolean mustCookie = false;
        boolean needLoading = true;
        if (getIntent() != null) {
            mustCookie = getIntent().getBooleanExtra("isMustCookie", false);
            needLoading = getIntent().getBooleanExtra("isNeedLoading", true);
        }

        //先静态预取配置
        ConfigQuery.getInstance().preInit(this);
        // Uses the constructor that also takes mustCookie, unlike the controller's direct path,
        // and the event bus of the "register" controller.
        new RegisterDeviceRequest(this, ControllerRouter.getBusByCtrlKey("register"), registerCallback, mustCookie).setNeedLoading(needLoading).execute();
        // Syncs config with an empty JSON body and no callback.
        ConfigQuery.getInstance().sync(this, new JsonBuilder().build(), null);
        DATrackUtil.init(this, buildDataCollectInit());
        DataCollect.uploadDiskDps();
    }

    private DataCollectInit buildDataCollectInit() {
        // A default DataCollectConfig is supplied, but a null return is still handled by keeping a
        // batch size of 6 with batching off.
        DataCollectConfig config = (DataCollectConfig) ConfigQuery.getInstance().queryCfg(
                "NEP_Batch_Hubble_Config",
                new DataCollectConfig());
        int size = 6;
        boolean enableBatchHubble = false;
        if (config != null) {
            size = config.size;
            enableBatchHubble = config.enableBatchHubble;
        }
        return new DataCollectInit(
                "YOUR_HUBBLE_APP_ID",
                enableBatchHubble,
                size,
                SdkDataPointWrapper.class);
    }

    /**
     * Both outcomes go to the controller's deal(); if no "register" controller is found, the
     * result is dropped and the activity stays open.
     */
    private RegisterDeviceRequest.DeviceRegisterCallback registerCallback = new RegisterDeviceRequest.DeviceRegisterCallback() {
        @Override
        public void onSuccess() {
            DeviceRegisterController controller = (DeviceRegisterController) ControllerRouter.getController("register");
            if (controller != null)
                controller.deal(new BaseEvent("000000", null, RegisterActivity.this));
        }

        @Override
        public void onFailure(NewBaseResponse newBaseResponse) {
            DeviceRegisterController controller = (DeviceRegisterController) ControllerRouter.getController("register");
            if (controller != null)
                controller.deal(new BaseEvent(newBaseResponse, RegisterActivity.this));
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity closes only if deal() finishes it.
        DeviceRegisterController controller = (DeviceRegisterController) ControllerRouter.getController("register");
        if (controller != null)
            controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, this));
    }
}
