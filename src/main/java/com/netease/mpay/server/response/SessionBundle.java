/*
 * Response pairing account data with a device result. The constructor fills both with new objects,
 * so neither field starts null; the device result is built from three null arguments.
 */
package com.netease.mpay.server.response;

import com.netease.mpay.login.model.AccountInfo3;

public class SessionBundle extends BaseResponse2 {

    public AccountInfo3 account;
    public DeviceResult device;

    public SessionBundle() {
        account = new AccountInfo3();
        device = new DeviceResult(null, null, null);
    }
}
