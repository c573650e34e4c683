package com.netease.epay.sdk.model;

import com.netease.epay.sdk.base.model.EpayBiz;

/**
 * The businesses of this SDK.
 */
public class BizType {
    public static final EpayBiz BIZ_Epay = new EpayBiz(801, "pay", "order");
    public static final EpayBiz BIZ_ADD_CARD = new EpayBiz(803, "addCard", "addCard");
    public static final EpayBiz BIZ_MODIFY_PWD = new EpayBiz(804, "modifyPwd", "modifyShortPwd");
    public static final EpayBiz BIZ_SET_PWD = new EpayBiz(805, "setPwd", "setShortPwd");
    public static final EpayBiz BIZ_FORGET_PWD = new EpayBiz(806, "forgetPwd", "forgetPwd");
    public static final EpayBiz BIZ_VERIFY_SHORT_PWD = new EpayBiz(807, "verifyShortPwd", "verifyShortPwd");
    public static final EpayBiz BIZ_VERIFY_LONG_PWD = new EpayBiz(808, "verifyLongPwd", "verifyLongPwd");
    public static final EpayBiz BIZ_VERIFY_SMS = new EpayBiz(809, "verifySms", "verifySms");
    public static final EpayBiz BIZ_VERIFY_FINGER = new EpayBiz(810, "verifyFinger", "verifyFinger");
    public static final EpayBiz BIZ_VERIFY_FACE = new EpayBiz(811, "verifyFace", "verifyFace");
    public static final EpayBiz BIZ_IDENTIFY = new EpayBiz(812, "identify", "identify");
    public static final EpayBiz BIZ_CLOSE_GENERAL = new EpayBiz(813, "closeRisk", "closeRisk");
    public static final EpayBiz BIZ_WALLET = new EpayBiz(814, "wallet", "wallet");
}
