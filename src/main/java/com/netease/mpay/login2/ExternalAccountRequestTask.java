/*
 * Sends an external-account request for the current account and returns the server's
 * SwitchResponse. The constructor stores the external credentials and channel type, then calls
 * init(). runInBackground delegates to requestData. requestData builds an ApiClient from the
 * task's context, gameId and mode. It then sends an ExternalAccountRequest that pairs the stored
 * values with the account key read from the task context.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ExternalAccountRequest;
import com.netease.mpay.server.response.SwitchResponse;

public class ExternalAccountRequestTask extends ApiTask {
    private String openId;
    private String accessToken;
    private String platform;
    private int channelType;
    private String extraInfo;

    public ExternalAccountRequestTask(Activity context, String act, String privateHost, String openId, String accessToken, String platform, int channelType, String extraInfo, ResponseCallback<SwitchResponse> ruleConfirm) {
        super(context, act, privateHost, ruleConfirm);
        this.openId = openId;
        this.accessToken = accessToken;
        this.platform = platform;
        this.channelType = channelType;
        this.extraInfo = extraInfo;
        // Called only after every field is assigned, so the credentials are already in place when
        // the task is initialised.
        init();
    }

    protected SwitchResponse requestData(TaskContext params) throws ServerException {
        // The account key comes from the TaskContext passed in at run time, not from the
        // constructor, so the request always targets the account current when the task runs.
        return new ApiClient<SwitchResponse>(this.context, this.gameId, this.mode).send(
                new ExternalAccountRequest(this.gameId, params.getAccount().accountKey, this.openId, this.accessToken, this.platform,
                        this.channelType, this.extraInfo)
        );
    }

    @Override
    protected Object runInBackground(TaskContext params) throws ServerException {
        return requestData(params);
    }

}
