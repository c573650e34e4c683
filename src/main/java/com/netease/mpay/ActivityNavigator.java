package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.widget.AdUtils;

/**
 * Starts the SDK's screens. Every screen runs in DelegateActivity; the target travels in the
 * Intent (BaseRequest2.putLaunchType) and Page.createHandler builds the presenter that parses the
 * request of that target. A target whose presenter the SDK lacks has none, and DelegateActivity
 * closes at once.
 */
public class ActivityNavigator {

    public enum Target {
        LoginActivity("LoginPresenter"),
        BindActivity("LoginActivityDelegate"),
        UrsLoginActivity("LoginActivity"),
        RegistrationActivity("UrsLoginActivity"),
        SelectPlatformActivity("SmsVerifyActivity"),
        WeiboSSOLoginActivity("WeiboLogin"),
        WeiboLoginActivity("WeiboLogin"),
        FacebookLoginActivity("login.DialogLoginActivity"),
        GoogleLoginActivity("login.GoogleLoginActivity"),
        EnterMobileActivity("MobileLoginActivity"),
        EnterMobile2Activity("Mobile2LoginActivity"),
        MobileLoginActivity("PasswordLoginActivity"),
        Mobile2LoginActivity("SmsLoginActivity"),
        MobileSetPassActivity("VerifyPage"),
        MobileVerifyActivity("SmsCaptchaPage"),
        MobileRelatedLoginActivity("HelpPage"),
        WeixinLoginActivity("WeixinLogin"),
        QQLoginActivity(null),
        QrCodeLoginActivity("QrCodeLoginActivity"),
        BattleNetLoginActivity("ServiceTicketLoginActivityDelegate"),
        YiXinLoginActivity("YixinLogin"),
        DouYinLoginActivity("DouYinLoginActivity"),
        MoWangLoginActivity("MAuthLoginActivity"),
        OAuthPullSelfActivity("FinishOnCreatePage"),
        BackgroundLoginActivity("ThirdPartyLoginPresenter"),
        WebLinksActivity("WebLinksActivity"),
        AppealActivity(null),
        NetTestActivity("NetTestPage"),
        UserMessageCenterActivity("AccountManagePage"),
        SetRealnameActivity("SetRealnameNativeActivity"),
        RealnameWebActivity("RealnameActivity"),
        RelatedMobileActivity("RelatedMobileActivity"),
        ScanCodeActivity("codescanner.ScanCodePayActivity"),
        ScanCodeLoginActivity("codescanner.ScanCodeLoginActivity"),
        ScanCodePayActivity("codescanner.ScanCodePayPresenter"),
        SignPayActivity("SignPayChannelActivity"),
        SignChannelActivity("SignActivity"),
        SignPayDispatchPayChannelActivity("SignPayDispatchActivity"),
        SignPayLoadResultActivity("SignPayLoadResultActivity"),
        SignChannelSelectActivity("SignMethodActivity"),
        SignPayDispatchQrCodeActivity("SignOnlyQrCodeActivity"),
        SignPayQrCodeActivity(null),
        PayLoaderActivity(null),
        EcardActivity("EcardPayActivity"),
        McardActivity(null),
        UppayActivity(null),
        BankCardPayActivity(null),
        YunShanFuPayActivity("UnionPayLogin"),
        AlipayActivity("AlipayLogin"),
        HuaBeiActivity(null),
        WeixinPayActivity("WeixinPay"),
        TenpayActivity(null),
        EpayActivity(null),
        PrepayEcardSelectorActivity(null),
        PrepayEcardActivity(null),
        PrepayMcardActivity(null);

        /** Presenter class under com.netease.mpay, or null when the SDK has none. */
        final String presenter;

        Target(String presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * With fade set, the fade transition replaces the default opening animation.
     */
    public static class Options {
        public final boolean fade;

        public Options(boolean fade) {
            this.fade = fade;
        }
    }

    public static class Page {
        /**
         * The presenter of the target in the activity's Intent, or null when the Intent names no
         * target or the target has no presenter.
         */
        public static BaseActivityPresenter createHandler(FragmentActivity activity) {
            Target target = BaseRequest2.getLaunchType(activity.getIntent());
            if (target == null || target.presenter == null) {
                return null;
            }
            try {
                return (BaseActivityPresenter) Class.forName("com.netease.mpay." + target.presenter)
                        .getConstructor(FragmentActivity.class).newInstance(activity);
            } catch (Exception e) {
                Logger.log(e);
                return null;
            }
        }
    }

    /**
     * Opens target in DelegateActivity with the request's extras; with a request code the caller
     * gets the screen's result in onActivityResult.
     */
    public static void startActivity(Activity activity, Target target, BaseRequest2 request, Options options, Integer requestCode) {
        Intent intent = new Intent(activity, DelegateActivity.class);
        intent.putExtras(request.toBundle());
        BaseRequest2.putLaunchType(intent, target);
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        if (options != null && options.fade) {
            AdUtils.applyFadeTransition(activity);
        }
    }
    public static void start(Activity activity, Target target, BaseRequest2 request, Options options, Integer requestCode) {
        startActivity(activity, target, request, options, requestCode);
    }

    public static void navigate(Activity activity, Target target, BaseRequest2 request, Options options, Integer requestCode) {
        startActivity(activity, target, request, options, requestCode);
    }

    public static void launch(Activity activity, Target target, BaseRequest2 request, Options options, Integer requestCode) {
        startActivity(activity, target, request, options, requestCode);
    }

    public static void open(Activity activity, Target target, BaseRequest2 request, Options options, Integer requestCode) {
        startActivity(activity, target, request, options, requestCode);
    }
}
