/*
 * Holds the inputs shared by the login pages: the Account zone list, plus a preset account and
 * mobile that start as null.
 */
package com.netease.mpay.view.login2;

import com.netease.mpay.login.model.Account;

import java.util.ArrayList;

public class PageInitData<T extends PageInitData> {
    protected String presetAccount;
    protected String presetMobile;
    protected ArrayList<Account> channelList;

    public PageInitData(ArrayList<Account> channelList) {
        this.channelList = channelList;
        presetAccount = null;
        presetMobile = null;
    }

    /**
     * The setters return this cast to T, so new ChannelInitData(list, layout).setPresetMobile(m)
     * stays a ChannelInitData.
     */
    public T setPresetAccount(String account) {
        this.presetAccount = account;
        return (T)this;
    }

    public T setPresetMobile(String mobile) {
        this.presetMobile = mobile;
        return (T)this;
    }
}
