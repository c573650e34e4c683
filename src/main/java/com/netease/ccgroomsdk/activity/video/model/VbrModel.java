/*
 * Parses a JSON array of bitrate names into four support flags and keeps the name of the current
 * selection. Callers then ask whether a name is supported, which is the highest one, or what its
 * display label is, and postEvent publishes the whole model on the default EventBus. The
 * no-argument constructor leaves every flag false.
 */
package com.netease.ccgroomsdk.activity.video.model;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.R;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 分辨率的可选范围
 */
public class VbrModel implements Serializable {
    public static final String VBR_BLUERAY = "blueray";
    public static final String VBR_ULTRA = "ultra";
    public static final String VBR_HIGH = "high";
    public static final String VBR_STANDARD = "standard";
    public static final String VBR_ORIGINAL = "original";

    public boolean hasBlueray = false;
    public boolean hasUltra = false;
    public boolean hasHigh = false;
    public boolean hasStandard = false;

    /**
     * Starts as standard even when hasStandard is false; nothing here checks the selection against
     * the flags.
     */
    public String mVbrSel = VBR_STANDARD;

    /**
     * @param vbrArray 需要解析的Json 数组
     */
    public VbrModel(JSONArray vbrArray) {
        // A null or empty array leaves every flag false, and a repeated name just sets the same
        // flag again.
        if (vbrArray != null && vbrArray.length() > 0) {
            for (int index = 0; index < vbrArray.length(); index++) {
                final String vbr = vbrArray.optString(index);
                setSupportVbr(vbr);
            }
        }
    }

    public VbrModel() {
    }

    @Override
    public String toString() {
        return new StringBuilder().append(hasBlueray ? "[blueray]," : "")
                .append(hasUltra ? "[ultra]," : "")
                .append(hasHigh ? "[high]," : "")
                .append(hasStandard ? "[standard]," : "")
                .append(String.format("==> selected vbr: %s", mVbrSel)).toString();
    }

    /**
     * 支持的分辨率
     *
     * @param re 清晰度
     */
    private void setSupportVbr(String re) {
        if (StringUtils.isEmptyOrNull(re)) {
            return;
        }
        // Names outside the four cases, such as original or an unknown string, set no flag.
        switch (re) {
            case VBR_BLUERAY:
                hasBlueray = true;
                break;
            case VBR_HIGH:
                hasHigh = true;
                break;
            case VBR_ULTRA:
                hasUltra = true;
                break;
            case VBR_STANDARD:
                hasStandard = true;
                break;
        }
    }

    /**
     * @return 当前选中的清晰度
     */
    public String getSelectedVbr() {
        return mVbrSel == null ? "" : mVbrSel;
    }

    /**
     * @return 当前选中的清晰度中文形式
     */
    public String getSelectedVbrCN() {
        return getVbrCN(mVbrSel);
    }

    /**
     * @param vbr 清晰度
     * @return 清晰度中文形式
     */
    public String getVbrCN(String vbr) {
        if (vbr == null) {
            vbr = "";
        }
        // Null is mapped to an empty string here so the switch can run; that value, and any name
        // other than the four cases, returns the blueray label.
        switch (vbr) {
            case VBR_BLUERAY:
                return AppResHelper.getString(R.string.ccgroomsdk__txt_btn_quality_blueray);
            case VBR_HIGH:
                return AppResHelper.getString(R.string.ccgroomsdk__txt_btn_quality_high);
            case VBR_ULTRA:
                return AppResHelper.getString(R.string.ccgroomsdk__txt_btn_quality_ultra);
            case VBR_STANDARD:
                return AppResHelper.getString(R.string.ccgroomsdk__txt_btn_quality_standard);
        }

        return AppResHelper.getString(R.string.ccgroomsdk__txt_btn_quality_blueray);
    }

    /**
     * 获取该主播目前支持的最高清晰度
     */
    public String getVbrSupportHighest() {
        // Checks from best to worst so the first supported name wins. For example, with only high
        // and standard set, the blueray and ultra checks fail and high is returned. With no flags
        // set, the result is an empty string.
        if (isVbrSupport(VBR_BLUERAY)) {
            return VBR_BLUERAY;
        }

        if (isVbrSupport(VBR_ULTRA)) {
            return VBR_ULTRA;
        }

        if (isVbrSupport(VBR_HIGH)) {
            return VBR_HIGH;
        }

        if (isVbrSupport(VBR_STANDARD)) {
            return VBR_STANDARD;
        }


        return "";
    }

    /**
     * 该清晰度是否支持
     * @param vbr 清晰度
     */
    public boolean isVbrSupport(String vbr) {
        // Only the four constants map to flags; original and every other name report unsupported.
        switch (vbr) {
            case VBR_BLUERAY:
                return hasBlueray;
            case VBR_HIGH:
                return hasHigh;
            case VBR_ULTRA:
                return hasUltra;
            case VBR_STANDARD:
                return hasStandard;
            default:
                return false;
        }
    }

    /**
     * 发送事件
     */
    public void postEvent(){
        EventBus.getDefault().post(this);
    }
}
