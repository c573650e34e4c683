package com.netease.epay.sdk.base.model;

import com.netease.epay.sdk.base.R;

/**
 * A signed bank card; useable is "USEABLE" or the reason it cannot pay.
 */
public class Card implements IPayChooser {
    public String quickPayId;
    public String bankId;
    public String bankName;
    public String cardNoTail;
    public String cardType;
    public String useable;
    public String useableDesp;
    public String iconUrl;
    public String label;
    public boolean needVerify;

    public String getBankQuickPayId() {
        return quickPayId;
    }

    @Override
    public boolean isUsable() {
        return "USEABLE".equals(useable);
    }

    @Override
    public String getTitle() {
        return bankName + ("credit".equals(cardType) ? " 信用卡" : " 储蓄卡") + "(" + cardNoTail + ")";
    }

    @Override
    public String getDesp() {
        return useableDesp;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_bankdefault;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
