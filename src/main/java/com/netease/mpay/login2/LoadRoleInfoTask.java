/*
 * Builds a Token from the device key in the task context, without any network call;
 * runInBackground simply returns what requestData gives.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.Token;

public class LoadRoleInfoTask extends ApiTask {

    public LoadRoleInfoTask(Activity activity, String act, String privateHost, ResponseCallback ruleConfirm) {
        super(activity, act, privateHost, ruleConfirm);
        // start() is called before init() in this constructor.
        start();
        init();
    }

    protected Token requestData(TaskContext params) throws ServerException {
        // If the task context holds no device, reading deviceInfo.key throws a
        // NullPointerException.
        DeviceInfo deviceInfo = params.getDevice();
        return new Token(deviceInfo.key);
    }

    @Override
    protected Object runInBackground(TaskContext params) throws ServerException {
        return requestData(params);
    }

}
