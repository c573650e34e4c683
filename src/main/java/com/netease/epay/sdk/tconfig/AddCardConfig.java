package com.netease.epay.sdk.tconfig;

import com.netease.epay.sdk.base.core.BaseConstants;

/**
 * What an add-card variant (BaseConstants.AddCard types) shows: its title and the button that
 * finishes it.
 */
public class AddCardConfig {
    public final int type;
    public final String title;
    public final String finishText;

    private AddCardConfig(int type, String title, String finishText) {
        this.type = type;
        this.title = title;
        this.finishText = finishText;
    }

    public static AddCardConfig getAddCardConfigByType(int type) {
        switch (type) {
            case BaseConstants.AddCard.CTRL_TYPE_IDENTIFY:
                return new AddCardConfig(type, "身份验证", "验证");
            case BaseConstants.AddCard.CTRL_TYPE_RE_SIGN:
                return new AddCardConfig(type, "重新签约", "确定");
            default:
                return new AddCardConfig(type, "添加银行卡", "确认添加");
        }
    }
}
