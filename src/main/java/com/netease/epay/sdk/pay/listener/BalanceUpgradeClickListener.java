/*
 * Handles taps on a cashier balance item that needs an upgrade, using the same two-button dialog
 * and tracking events as the certificate case. Cancel shows PaymentFragment again. Resolve sends
 * an intent to the wallet's improveBalance page when the wallet is the host app or is installed,
 * and to the download URL otherwise. Inside the wallet app the current business is then ended with
 * a failure callback; elsewhere the cashier is shown again.
 */
package com.netease.epay.sdk.pay.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.model.BalanceInfo;
import com.netease.epay.sdk.pay.ui.PaymentFragment;

import java.util.HashMap;

/**
 * 1、入口：收银台中需要升级的余额项。
 * 2、点击后流程：弹提示框，点取消展示收银台；点前往解决跳转钱包app的余额升级页或下载页，在钱包app内时随后退出当前业务。点击与页面展示均上报统计事件
 */
class BalanceUpgradeClickListener implements View.OnClickListener {

    private BalanceInfo balanceInfo;

    BalanceUpgradeClickListener(BalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
    }

    @Override
    public void onClick(View v) {
        final Activity activity = LogicUtil.getActivityFromView(v);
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
                if (activity instanceof FragmentActivity) {
                    showPaymentFragment((FragmentActivity) activity);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("resultdesc", (balanceInfo != null) ? balanceInfo.msg : "");
                DATrackUtil.trackEvent("cancelGo", "pay", "payMethod", map);
            }

            @Override
            public void rightClick() {
                // The improveBalance deep link is used both inside the wallet app and when the
                // wallet package is installed; the configured download URL is opened only when
                // neither holds.
                final Uri uri = (AppUtils.isEpayApp(activity) || AppUtils.isPackageInstalled("com.netease.epay", activity)) ?
                        Uri.parse("epay163://epay.163.com/improveBalance")
                        : Uri.parse(BaseData.epayAppDownloadURL);
                Intent intent;
                // Inside the wallet app the link is sent with the custom action
                // android.intent.action.epay163 instead of ACTION_VIEW.
                boolean epayApp = AppUtils.isEpayApp(activity);
                if (epayApp) {
                    intent = new Intent("android.intent.action.epay163");
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                }
                intent.setData(uri);
                AppUtils.startUnSafeIntentActivity(activity, intent);
                // Inside the wallet app the SDK business ends with code -100 and a message saying
                // the user left it manually. Outside it, the user comes back to the cashier after
                // going to the wallet or the download page.
                if (epayApp) {
                    ExitUtil.failCallback("-100", "用户手动退出该业务");
                } else {
                    if (activity instanceof FragmentActivity) {
                        showPaymentFragment((FragmentActivity) activity);
                    }
                }
                // confirmGo is tracked on every resolve path, after the intent is started.
                HashMap<String, String> map = new HashMap<>();
                map.put("resultdesc", (balanceInfo != null) ? balanceInfo.msg : "");
                DATrackUtil.trackEvent("confirmGo", "pay", "payMethod", map);
            }
        }), (FragmentActivity) activity);
        // balanceResolveClick is recorded as soon as the dialog is requested, whatever the user
        // then chooses.
        HashMap<String, String> map = new HashMap<>();
        map.put("resultdesc", (balanceInfo != null) ? balanceInfo.msg : "");
        DATrackUtil.trackEvent("balanceResolveClick", "pay", "payMethod", map);
    }

    /**
     * A new PaymentFragment takes over the arguments of the one tagged with its simple class name,
     * or null if there is none.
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
