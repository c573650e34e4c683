/*
 * Handles taps on a cashier balance item that needs a certificate installed, by showing a
 * two-button dialog with the item's message. Cancel shows the cashier again. Resolve depends on
 * where the code runs: inside the wallet app it runs the "rsa" controller, when the wallet is
 * installed it opens that app's order detail page, and otherwise it opens the download URL. Each
 * path back to the cashier goes through showPaymentFragment. The dialog tap, cancel and resolve
 * each send a tracking event tagged with the item's message.
 */
package com.netease.epay.sdk.pay.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.model.BalanceInfo;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.pay.ui.PaymentFragment;

import java.util.HashMap;

/**
 * 1、入口：收银台中需要安装证书的余额项。
 * 2、点击后流程：弹提示框，点取消展示收银台；点前往解决时，在钱包app内进入rsa流程，已安装钱包app则打开订单详情，否则引导下载。点击与页面展示均上报统计事件
 */
class BalanceInstallClickListener implements View.OnClickListener {

    /**
     * Balance item that was tapped; its msg is both the dialog text and the resultdesc value in
     * every tracking event.
     */
    private BalanceInfo balanceInfo;

    BalanceInstallClickListener(BalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
    }

    @Override
    public void onClick(View v) {
        // When no Activity is behind the view, no dialog is shown and no event is tracked.
        final Activity activity = LogicUtil.getActivityFromView(v);
        if (activity != null) {
            LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public String getRight() {
                    return activity.getString(R.string.epaysdk_forward_resolve);
                }

                @Override
                public String getMsg() {
                    return balanceInfo.msg;
                }

                @Override
                public void leftClick() {
                    // PaymentFragment can only be shown from a FragmentActivity, so for a plain
                    // Activity the cashier is not shown again.
                    if (activity instanceof FragmentActivity) {
                        showPaymentFragment((FragmentActivity) activity);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    // A null balanceInfo records an empty resultdesc instead of failing.
                    map.put("resultdesc", (balanceInfo != null) ? balanceInfo.msg : "");
                    DATrackUtil.trackEvent("cancelGo", "pay", "payMethod", map);
                }

                @Override
                public void rightClick() {
                    if (AppUtils.isEpayApp(activity)) {
                        // Inside the wallet app the certificate is installed through the "rsa"
                        // controller, with no extra data passed.
                        ControllerRouter.route("rsa", activity, null, new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult controllerResult) {
                                // A null or unsuccessful result goes through leftClick, which
                                // shows the cashier again and also records a cancelGo event.
                                if (controllerResult != null && controllerResult.isSuccess) {
                                    // On success PayingActivity is launched to continue paying.
                                    PayingActivity.launch(activity);
                                } else {
                                    leftClick();
                                }
                            }
                        });
                    } else if (AppUtils.isPackageInstalled("com.netease.epay", activity)) {
                        // Deep link into the installed wallet app, carrying the order id of the
                        // current "pay" business so its order detail page opens.
                        String route = "epay163://epay.163.com/commonOrderDetail?orderId=" + ControllerRouter.getBusByCtrlKey("pay").orderId;
                        AppUtils.openOuterApp(activity, route);
                        if (activity instanceof FragmentActivity) {
                            showPaymentFragment((FragmentActivity) activity);
                        }
                    } else {
                        //引导下载
                        if (!TextUtils.isEmpty(BaseData.epayAppDownloadURL)) {
                            // The download page is only opened when a download URL is configured,
                            // but the cashier is shown again below either way.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(BaseData.epayAppDownloadURL));
                            activity.startActivity(intent);
                        }
                        if (activity instanceof FragmentActivity) {
                            showPaymentFragment((FragmentActivity) activity);
                        }
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("resultdesc", (balanceInfo != null) ? balanceInfo.msg : "");
                    DATrackUtil.trackEvent("confirmGo", "pay", "payMethod", map);
                }
            }), (FragmentActivity) activity);
            // Tracked right after the dialog is requested, before the user picks either button.
            HashMap<String, String> map = new HashMap<>();
            map.put("resultdesc", (balanceInfo != null) ? balanceInfo.msg : "");
            DATrackUtil.trackEvent("balanceResolveClick", "pay", "payMethod", map);
        }
    }

    /**
     * Replaces the cashier with a new PaymentFragment that takes the arguments of any
     * PaymentFragment found under its simple class name tag, or null arguments when there is none.
     */
    private void showPaymentFragment(FragmentActivity activity) {
        String tag = PaymentFragment.class.getSimpleName();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        Bundle bundle = null;
        if (fragment != null) {
            bundle = fragment.getArguments();
        }
        PaymentFragment paymentFragment = new PaymentFragment();
        paymentFragment.setArguments(bundle);
        LogicUtil.showFragmentInActivity(paymentFragment, activity);
    }
}
