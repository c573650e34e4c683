package com.netease.epay.sdk.controller;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

/**
 * The entry parameters each route's controller reads.
 */
public class ControllerJsonBuilder {

    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            LogicUtil.jsonPut(json, (String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    public static JSONObject getCardJson(boolean isForgetPwd, int type, String expectOutTradeNo) {
        return json("isForgetPwd", isForgetPwd, BaseConstants.AddCard.KET_TYPE, type, "expectOutTradeNo", expectOutTradeNo);
    }

    public static JSONObject getReSignCardJson(Card card) {
        return json(BaseConstants.AddCard.KET_TYPE, BaseConstants.AddCard.CTRL_TYPE_RE_SIGN,
                "quickPayId", card != null ? card.getBankQuickPayId() : null, "bankId", card != null ? card.bankId : null);
    }

    public static JSONObject getResetPwdJson(boolean isFromPayError, int type) {
        return json("isFromPayError", isFromPayError, "type", type);
    }

    public static JSONObject getSetPwdJson(boolean isReturnPwd, boolean isShowResult) {
        return getSetPwdJson(isReturnPwd, isShowResult, null);
    }

    public static JSONObject getSetPwdJson(boolean isReturnPwd, boolean isShowResult, String exitWarning) {
        return json("isReturnPwd", isReturnPwd, "isShowResult", isShowResult, "exitWarning", exitWarning);
    }

    public static JSONObject getVerifyPwdJson(int pwdType, int verifyType, String desc, String expectOutTradeNo) {
        return json("pwdType", pwdType, "verifyType", verifyType, "desc", desc, "expectOutTradeNo", expectOutTradeNo);
    }

    public static JSONObject getSMSJson(String expectOutTradeNo, String desc, boolean needToast) {
        return json("expectOutTradeNo", expectOutTradeNo, "desc", desc, "needToast", needToast);
    }

    public static JSONObject getFingerJson(int type, boolean isVerify, String expectOutTradeNo) {
        return json("type", type, "isVerify", isVerify, "expectOutTradeNo", expectOutTradeNo);
    }

    public static JSONObject getFaceJson(String bizType, String expectOutTradeNo) {
        return json("faceBizType", bizType, "expectOutTradeNo", expectOutTradeNo);
    }

    public static JSONObject getCloseRiskJson(int type) {
        return json("type", type);
    }

    public static JSONObject getWalletJson(int entry) {
        return json("entry", entry);
    }

    /**
     * The request that met risk control, its challenge, and the bus of its session when that is
     * not the running controller's.
     */
    public static JSONObject getRiskJson(JSONObject request, NewBaseResponse response, CustomerDataBus bus) {
        return json("request", request, "challenge", response.riskType, BaseConstants.KEY_CUSTOM_DATA_BUS, bus);
    }
}
