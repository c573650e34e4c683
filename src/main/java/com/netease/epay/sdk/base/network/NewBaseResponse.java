/*
 * Gson maps a reply onto this envelope: operationResp and detailMsg fill retcode and retdesc,
 * riskType reads newRiskChallengeType or, as an alternate, challengeError, and the payload fills
 * result of type T.
 */
package com.netease.epay.sdk.base.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base.model.RiskChallengeType;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.util.ErrorCode;

import java.util.List;

/**
 * Description: 请求回调返回的数据结构。
 */
public class NewBaseResponse<T> {

    @SerializedName(alternate = "challengeError", value = "newRiskChallengeType")
    public RiskChallengeType riskType;

    @SerializedName("flagAuthCodeEffective")
    public Boolean flagAuthCodeEffective;

    @SerializedName("extraH5Data")
    public String extraH5Data;

    @SerializedName(value = "suggestActions")
    public List<SuggestAction> suggestActions;

    @SerializedName("operationResp")
    public String retcode;

    @SerializedName("detailMsg")
    public String retdesc;

    public T result;

    public NewBaseResponse() {
    }

    public NewBaseResponse(String retcode, String retdesc) {
        this.retcode = retcode;
        this.retdesc = retdesc;
    }

    /**
     * Builds a local error reply from an ErrorCode constant, with no server reply involved.
     */
    public NewBaseResponse(ErrorCode.CUSTOM_CODE customCode) {
        this.retcode = customCode.getCode();
        this.retdesc = customCode.getMsg();
    }

    /**
     * Success means exactly 000000; a null retcode, as when the reply lacked operationResp, counts
     * as failure.
     */
    public boolean isSuccess() {
        return TextUtils.equals("000000", retcode);
    }
}
