package com.netease.epay.sdk.pay.model;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.pay.R;

/**
 * The account balance as a payment option; useable is "USEABLE" or why it cannot pay, with msg
 * telling the user.
 */
public class BalanceInfo implements IPayChooser {
    public String balance;
    public String useable;
    public String msg;

    @Override
    public boolean isUsable() {
        return "USEABLE".equals(useable);
    }

    @Override
    public String getTitle() {
        return "余额(¥" + balance + ")";
    }

    @Override
    public String getDesp() {
        return msg;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_balance;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
