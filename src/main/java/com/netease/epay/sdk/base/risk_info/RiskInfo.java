package com.netease.epay.sdk.base.risk_info;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.netease.epay.sdk.base.util.RiskUtils;
import com.netease.epay.sdk.provider.EpayInitProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device facts the risk control reads alongside a new card.
 */
public class RiskInfo {
    private String brand;
    private String model;
    private String screen;
    private String battery;
    private long bootTime;
    private long coldStartTime;

    public static RiskInfo createRiskInfo(Context context) {
        RiskInfo info = new RiskInfo();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.screen = dm.widthPixels + "*" + dm.heightPixels;
        info.battery = RiskUtils.getBatteryInfo(context);
        info.bootTime = RiskUtils.bootTime();
        info.coldStartTime = EpayInitProvider.getColdTimeStamp();
        return info;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("brand", brand);
        json.put("model", model);
        json.put("screen", screen);
        json.put("current_battery", battery);
        json.put("recent_sys_start_time", String.valueOf(bootTime));
        json.put("cold_start_time", String.valueOf(coldStartTime));
        return json;
    }
}
