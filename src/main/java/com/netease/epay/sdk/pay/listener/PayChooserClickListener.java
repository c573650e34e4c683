/*
 * Wraps a payment chooser in a click listener. The behavior is picked once, in the constructor,
 * from the chooser's type and its useable code. Taps are forwarded to the chosen delegate, or
 * ignored when none applies.
 */
package com.netease.epay.sdk.pay.listener;

import android.text.TextUtils;
import android.view.View;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.pay.model.BalanceInfo;

public class PayChooserClickListener implements View.OnClickListener {

    protected IPayChooser chooser;

    private View.OnClickListener clickListener;

    public PayChooserClickListener(IPayChooser chooser) {
        this.chooser = chooser;
        // The delegate is fixed at construction, so later changes to the chooser's useable value
        // do not change it.
        this.clickListener = createClickListener(chooser);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * 根据支付方式的不可用原因返回对应的点击处理，无需处理时返回 null
     */
    private View.OnClickListener createClickListener(IPayChooser chooser) {
        // Cards rejected with QUICKPAY_PLATFORM_NOT_SUPPORT_PAYGATE get
        // CardNotSupportClickListener; balance items that need a certificate or an upgrade get the
        // matching balance listener.
        if (chooser instanceof Card) {
            if (TextUtils.equals(((Card) chooser).useable, "QUICKPAY_PLATFORM_NOT_SUPPORT_PAYGATE")) {
                return new CardNotSupportClickListener((Card) chooser);
            }
        } else if (chooser instanceof BalanceInfo) {
            String useable = ((BalanceInfo) chooser).useable;
            if (TextUtils.equals("NEED_INSTALL_CERTIFICATE", useable)) {
                return new BalanceInstallClickListener((BalanceInfo) chooser);
            } else if (TextUtils.equals("NEED_UPGRADE", useable)) {
                return new BalanceUpgradeClickListener((BalanceInfo) chooser);
            }
        }
        // Any other chooser type or useable value gets no delegate.
        return null;
    }
}
