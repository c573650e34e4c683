/*
 * Chooses which payment screen PayingActivity shows next, from the shared PayCache.payChooser and
 * flags in PayCache and BaseData. A missing chooser or a NullPayChooser leads back to
 * PaymentFragment, and e-bank choosers go to EbankPayFragment. Balance or card choosers go to
 * e-wallet verification, short password entry, PwdInputView or PayVerifyFragment. The e-wallet
 * path first fetches a public key from the server and falls back to PasswordFragment when that
 * request fails.
 */
package com.netease.epay.sdk.pay.password;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.GetPublicKey;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.handler.CardStateUtil;
import com.netease.epay.sdk.pay.handler.NullPayChooser;
import com.netease.epay.sdk.pay.model.BalanceInfo;
import com.netease.epay.sdk.pay.model.HomeData;
import com.netease.epay.sdk.pay.ui.EbankPayFragment;
import com.netease.epay.sdk.pay.ui.EwalletPayFragment;
import com.netease.epay.sdk.pay.ui.PasswordFragment;
import com.netease.epay.sdk.pay.ui.PayVerifyFragment;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.pay.ui.PaymentFragment;
import com.netease.epay.sdk.pay.ui.PwdInputView;

public class PayingFlowHandler implements PayingActivity.PayFlow {

    private PayingActivity activity;

    public PayingFlowHandler(PayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchPayment() {
        // A null chooser is replaced in the shared cache with an unusable NullPayChooser, which
        // the next branch sends to PaymentFragment.
        if (PayCache.payChooser == null) {
            PayCache.payChooser = NullPayChooser.createUnusableChooser();
        }
        // Choosers of any other type match no branch and leave the screen unchanged.
        if (PayCache.payChooser instanceof NullPayChooser) {
            PaymentFragment.show(activity);
        } else if (PayCache.payChooser instanceof BalanceInfo) {
            if (canPayByEwallet()) {
                requestEwalletPublicKey();
            } else {
                // Without e-wallet, a balance payment uses the short password when one is set;
                // otherwise NATURAL accounts get PwdInputView and all other account states get
                // PayVerifyFragment.
                if (BaseData.hasShortPwd) {
                    LogicUtil.showFragmentInActivity(PasswordFragment.newInstance(), activity);
                } else {
                    if ("NATURAL".equals(BaseData.accountState)) {
                        LogicUtil.showFragmentInActivity(PwdInputView.newInstance(), activity);
                    } else {
                        LogicUtil.showFragmentInActivity(PayVerifyFragment.newInstance(), activity);
                    }
                }
            }
        } else if (PayCache.payChooser instanceof HomeData.EbankInfo.Ebank) {
            LogicUtil.showFragmentInActivity(EbankPayFragment.newInstance(), activity);
        } else if (PayCache.payChooser instanceof Card) {
            // A card whose CardStateUtil state is 1 goes to PayVerifyFragment before any e-wallet
            // or password check.
            int status = CardStateUtil.getCardState((Card) PayCache.payChooser);
            if (status == 1) {
                LogicUtil.showFragmentInActivity(PayVerifyFragment.newInstance(), activity);
            } else {
                if (canPayByEwallet()) {
                    requestEwalletPublicKey();
                } else {
                    // Unlike balance, a card without a short password skips the account-state
                    // check and goes straight to PayVerifyFragment.
                    if (BaseData.hasShortPwd) {
                        LogicUtil.showFragmentInActivity(PasswordFragment.newInstance(), activity);
                    } else {
                        LogicUtil.showFragmentInActivity(PayVerifyFragment.newInstance(), activity);
                    }
                }
            }
        }
    }

    /**
     * E-wallet payment needs all three cache flags: not disabled, supported and opened.
     */
    private boolean canPayByEwallet() {
        return !PayCache.ewalletDisabled && PayCache.ewalletSupported && PayCache.ewalletOpened;
    }

    // 请求验密所需公钥，失败时改用密码页
    private void requestEwalletPublicKey() {
        HttpClient.startRequest("get_ewallet_public_key.htm", new JsonBuilder().build(), false, activity, new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object bean) {
                showPublicKeyFragment(activity, (GetPublicKey) bean);
            }

            public void showPublicKeyFragment(FragmentActivity activity, GetPublicKey getPublicKey) {
                // The fragment is shown in the handler's PayingActivity, not the callback's
                // activity. It gets the server public key and a flag that is true while
                // PayCache.ewalletVerified is false.
                LogicUtil.showFragmentInActivity(EwalletPayFragment.newInstance(getPublicKey.publicKey, !PayCache.ewalletVerified), PayingFlowHandler.this.activity);
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse baseResponse) {
                // Any failure response leads to PasswordFragment instead of e-wallet verification,
                // and true is returned to the HTTP client.
                LogicUtil.showFragmentInActivity(PasswordFragment.newInstance(), activity);
                return true;
            }
        });
    }
}
