/*
 * Singleton that requests the user's redeem code over TCP and keeps the latest parsed result.
 * requestRedeemCode sends an empty request with a fixed service id and command. The shared
 * response handler drops any response whose result is not 0 and routes the matching pair to
 * handleRedeemResponse. That method stores the model and posts AnchorGiftEvent(0), so listeners
 * can then read it through getRedeemCodeModel.
 */
package com.netease.ccgroomsdk.controller.anchorgift;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.JsonModel;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AnchorGiftManager extends BaseRoomController {

    private static volatile AnchorGiftManager instance;
    private RedeemCodeModel redeemCodeModel;

    private final TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String tag, short serviceId, short cmd, JsonData data) {
            if (data != null && data.mJsonData != null) {
                // A missing result field defaults to -1, so it counts as a failure and is logged.
                int result = data.mJsonData.optInt("result",-1);
                if (result != 0) {
                    Log.error("TAG_ANCHOR_GIFT", String.format(Locale.getDefault(),"TcpResponseHandler > result: %d", result), true);
                    return;
                }
                // Only this service and command pair is handled; other successful responses are
                // ignored.
                if (serviceId == -23709) {
                    if (cmd == 6) {
                        handleRedeemResponse(data.mJsonData);
                    }
                }
            } else {
                Log.error("TAG_ANCHOR_GIFT", "TcpResponseHandler > data is null", true);
            }
        }
    };

    public static AnchorGiftManager getInstance() {
        if (instance == null) {
            synchronized (AnchorGiftManager.class) {
                if (instance == null) {
                    instance = new AnchorGiftManager();
                }
            }
        }
        return instance;
    }

    public RedeemCodeModel getRedeemCodeModel() {
        return redeemCodeModel;
    }

    public void requestRedeemCode() {
        JsonData jsonData = new JsonData();
        TcpHelper.getInstance().send("TAG_ANCHOR_GIFT", (short) -23709, (short) 6, jsonData, true, responseHandler);
    }

    private void handleRedeemResponse(JSONObject data) {
        JSONObject jsonData = data.optJSONObject("data");
        if (jsonData != null) {
            redeemCodeModel = JsonModel.parseObject(jsonData, RedeemCodeModel.class);
        }

        // Posted even when the data object is absent, in which case the previously stored model,
        // possibly null, remains.
        EventBus.getDefault().post(new AnchorGiftEvent(0));
    }
}
