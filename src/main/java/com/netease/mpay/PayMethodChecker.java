/*
 * Turns a pay type string into a device-support answer and into the codes and navigation targets
 * used to pay or recharge. isPaySupported hands device checks to AppSupport for types backed by an
 * SDK, and accepts a fixed set of other types with no check. PayMethodInfo fills in codes and
 * targets for each known type and leaves valid false for any other.
 */
package com.netease.mpay;

import android.content.Context;
import android.text.TextUtils;

public class PayMethodChecker {

    /**
     * TextUtils.equals tolerates null, so a null or unknown pay type ends in false. For example,
     * "huabei" gives the same answer as "alipay", and "bankcard" gives the same as "epay".
     */
    public static boolean isPaySupported(Context context, String payType) {
        if (TextUtils.equals(payType, "alipay") || TextUtils.equals(payType, "huabei")) {
            return AppSupport.isAlipaySupported();
        } else if (TextUtils.equals(payType, "unionpay")) {
            return AppSupport.isUnionPaySupported(context);
        } else if (TextUtils.equals(payType, "bankcard") || TextUtils.equals(payType, "epay")) {
            return AppSupport.isEpayAvailable();
        } else if (TextUtils.equals(payType, "yunshanfu")) {
            return AppSupport.isYunShanFuSupported();
        } else if (TextUtils.equals("ecard", payType)
                || TextUtils.equals("mobilecard", payType)
                || TextUtils.equals("alipayqr", payType)
                || TextUtils.equals("weixinpay", payType)
                || TextUtils.equals("weixinpayqr", payType)
                || TextUtils.equals("tenpay", payType)
                ) {
            // These six types pass without any device check.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unknown types leave both codes and both targets null with valid false, so valid is the only
     * sign that the fields were set.
     */
    public static class PayMethodInfo {
        public boolean valid = false;
        public String payCode;
        public String rechargeCode;
        public ActivityNavigator.Target payActivity;
        public ActivityNavigator.Target rechargeActivity;

        /**
         * payType must be non-null, because equals is called on it directly.
         */
        public PayMethodInfo(String payType) {
            if (payType.equals("epay")) {
                // ecard and mobilecard recharge through their own prepay targets, while every
                // other known type recharges through PrepayEcardSelectorActivity.
                setup("zf_wyb", "cz_wyb",
                        ActivityNavigator.Target.EpayActivity,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else if (payType.equals("ecard")) {
                setup("zf", "cz_wydk",
                        ActivityNavigator.Target.EcardActivity,
                        ActivityNavigator.Target.PrepayEcardActivity);
            } else if (payType.equals("mobilecard")) {
                setup("zf_sjcz", "cz_sjcz",
                        ActivityNavigator.Target.McardActivity,
                        ActivityNavigator.Target.PrepayMcardActivity);
            } else if (payType.equals("unionpay")) {
                setup("zf_yl", "cz_yl",
                        ActivityNavigator.Target.UppayActivity,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else if (payType.equals("bankcard")) {
                setup("zf_yhk", "cz_yhk",
                        ActivityNavigator.Target.BankCardPayActivity,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else if (payType.equals("yunshanfu")) {
                setup("zf_ysf", "cz_ysf",
                        ActivityNavigator.Target.YunShanFuPayActivity,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else if (payType.equals("alipay")) {
                setup("zf_zfb", "cz_zfb",
                        ActivityNavigator.Target.AlipayActivity,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else if (payType.equals("huabei")) {
                setup("zf_hb", "cz_hb",
                        ActivityNavigator.Target.HuaBeiActivity,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else if (payType.equals("weixinpay")) {
                setup("zf_wxzf", "cz_wxzf",
                        ActivityNavigator.Target.WeixinPayActivity,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else if (payType.equals("weixinpayqr")) {
                // The two QR types have a null payActivity even though valid becomes true.
                setup("zf_wxzfqr", "cz_wxzfqr",
                        null,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else if (payType.equals("alipayqr")) {
                setup("zf_zfbqr", "cz_zfbqr",
                        null,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else if (payType.equals("tenpay")) {
                setup("zf_qqzf", "cz_qqzf",
                        ActivityNavigator.Target.TenpayActivity,
                        ActivityNavigator.Target.PrepayEcardSelectorActivity);
            } else {
                valid = false;
            }
        }

        /**
         * Only this method sets valid to true.
         */
        private void setup(String payCode,
                           String rechargeCode,
                           ActivityNavigator.Target payActivity,
                           ActivityNavigator.Target rechargeActivity) {
            this.payCode = payCode;
            this.rechargeCode = rechargeCode;
            this.payActivity = payActivity;
            this.rechargeActivity = rechargeActivity;
            valid = true;
        }
    }
}
