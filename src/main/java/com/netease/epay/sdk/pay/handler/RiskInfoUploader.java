/*
 * Gathers device and payment-behaviour data into a riskInfo object and posts it to
 * upload_risk_info.htm. Timing, battery, pay type, order ID and the "PayOpt" type are always set.
 * Recorded password entry and deletion times from PayCache, and touch records from BaseData, are
 * added only when present. The request is sent with no activity and an empty success callback, so
 * its result does not reach the caller.
 */
package com.netease.epay.sdk.pay.handler;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.RiskUtils;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.provider.EpayInitProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskInfoUploader {

    public RiskInfoUploader() {
    }

    public void uploadRiskInfo(Activity act, String payMethodType) {
        JSONObject jObj = new JsonBuilder().build();
        JSONObject riskInfo = new JSONObject();
        try {
            riskInfo.put("cold_start_time", String.valueOf(EpayInitProvider.getColdTimeStamp()));
            riskInfo.put("recent_sys_start_time", String.valueOf(RiskUtils.bootTime()));
            riskInfo.put("current_battery", RiskUtils.getBatteryInfo(act));
            riskInfo.put("pay_type", payMethodType);
            riskInfo.put("orderId", ControllerRouter.getTopBus().orderId);
            // The times are copied into a JSONArray only when the list is non-empty, so an empty
            // list leaves the key out rather than sending an empty array.
            if (PayCache.enterPwdTimes != null && PayCache.enterPwdTimes.size() > 0) {
                JSONArray array = new JSONArray();
                for (String record : PayCache.enterPwdTimes) {
                    array.put(record);
                }
                riskInfo.put("enter_pwd_time", array);
            }

            if (PayCache.deletePwdTimes != null && PayCache.deletePwdTimes.size() > 0) {
                JSONArray array = new JSONArray();
                for (String record : PayCache.deletePwdTimes) {
                    array.put(record);
                }
                riskInfo.put("delete_pwd_time", array);
            }

            if (BaseData.riskTouchArray != null) {
                riskInfo.put("click_records", BaseData.riskTouchArray);
            }
            riskInfo.put("type", "PayOpt");

            // If any put above throws, the catch only prints the trace and riskInfo is never
            // attached, yet the request below still goes out.
            jObj.put("riskInfo", riskInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.startRequest("upload_risk_info.htm", jObj, false, null, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object resObj) {

            }
        }, false);
    }
}
