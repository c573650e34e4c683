package com.netease.mpay.server.response;

import com.netease.mpay.data.model.AccountData;
import com.netease.mpay.data.model.DeviceData;

/**
 * Both parts start as fresh empty models, so they are never null after construction.
 */
public class SessionBundle extends BaseResponse2 {

    public AccountData account;
    public DeviceData device;

    public SessionBundle() {
        account = new AccountData();
        device = new DeviceData();
    }
}
