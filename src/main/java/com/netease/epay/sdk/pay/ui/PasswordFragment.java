/*
 * Shows a payment password grid inside a dialog-style layout and turns a completed entry into a
 * payment step. onCreateView inflates the layout, attaches passwordListener to the grid and
 * creates the EncodedPwdCallback that receives the finished password. When the grid reports
 * completion, the listener records which discount kind is selected, sends a "pay" tracking event
 * and hands the password to that callback. Each typed or deleted digit also adds a timestamp to
 * shared PayCache lists. A "forgot password" link starts the reset flow and restarts payment if
 * the reset succeeds.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.ui.IFullScreenDialogFragment;
import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.pay.PayConstants;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.password.EncodedPwdCallback;

import java.util.HashMap;
import java.util.Map;

public class PasswordFragment extends PayBaseFragment implements IFullScreenDialogFragment {

    private GridPasswordView passwordView;
    private PasswordCallback callback;

    /**
     * Receives every change from the password grid: completion events drive payment, and riskInput
     * events record input timing.
     */
    EpaySdkPasswordChangedListener passwordListener = new EpaySdkPasswordChangedListener() {

        @Override
        public void onPwdChanged(boolean isComplete, String psw) {
            // Partial entries are ignored; only a fully filled grid is forwarded.
            if (isComplete) {
                if (callback != null) {
                    // The checks run in a fixed priority: a selected red paper id wins over a
                    // voucher, and a voucher wins over a promotion. With none selected, type stays
                    // null and the null is still put into the tracking map.
                    String type = null;
                    if (PayConstants.getSelectedRedPaperId() != null) {
                        type = "hongbao";
                    } else if (PayConstants.getSelectedVoucherId() != null) {
                        type = "voucher";
                    } else if (PayConstants.getSelectedPromotionId() != null) {
                        type = "promotion";
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("preferentialType", type);
                    track("pay", map);
                    // The raw grid text is passed on; EncodedPwdCallback, set in onCreateView,
                    // decides what to do with it.
                    callback.onPasswordComplete(psw);
                } else {
                    // Reached only if the grid completes before onCreateView has assigned
                    // callback.
                    ToastUtil.show(getActivity(), "出错了");
                }
            }
        }

        @Override
        public void riskInput(boolean isDel) {
            // The parent handling runs first, then one current-time string is appended per
            // keystroke, so these PayCache lists grow for as long as input continues.
            super.riskInput(isDel);
            if (isDel) {
                PayCache.deletePwdTimes.add(String.valueOf(System.currentTimeMillis()));
            } else {
                PayCache.enterPwdTimes.add(String.valueOf(System.currentTimeMillis()));
            }
        }
    };

    public PasswordFragment() {
    }

    public static PasswordFragment newInstance() {
        return new PasswordFragment();
    }

    @Override
    public MockDialogFragmentLayout onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_payshorty, null);
        viewState = 1;
        initView(view);

        passwordView = view.findViewById(R.id.et_payshorty_pwd);
        passwordView.setOnPasswordChangedListener(passwordListener);
        // Labels the grid "pay" under the risk-label tag key, read through
        // BaseConstants.VIEW_TAG_KEY_RISK_LABEL.
        passwordView.setTag(BaseConstants.VIEW_TAG_KEY_RISK_LABEL, "pay");

        // The keyboard is opened automatically only when UiUtil.isLandScape reports a
        // non-landscape screen.
        if (!UiUtil.isLandScape(getResources())) {
            passwordView.showKeyBoard();
        }

        view.findViewById(R.id.tvForgetPwd).setOnClickListener(this);
        // The callback is created per view, so passwordListener can forward passwords only after
        // this line has run.
        callback = new EncodedPwdCallback(this);
        // The inflated view is wrapped in a MockDialogFragmentLayout instead of being returned
        // directly.
        return new MockDialogFragmentLayout(getActivity(), view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvForgetPwd) {
            // 点击“忘记密码”
            track("findPasswordButtonClicked", null);
            // Opens the "resetPwd" controller with the JSON built by getResetPwdJson(false, 1);
            // the outcome arrives asynchronously in dealResult.
            ControllerRouter.route("resetPwd", getActivity(),
                    ControllerJsonBuilder.getResetPwdJson(false, 1),
                    new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult cResult) {
                            // Payment is restarted only on a successful reset; a failed or
                            // cancelled reset leaves this screen as it is.
                            if (cResult.isSuccess) {
                                PayingActivity.restartPay(getActivity());
                            }
                        }
                    });
        }
    }

    @Override
    public void clearPassword(Boolean show) {
        // The show argument is not used; the grid is always cleared.
        passwordView.clearPassword();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Depends on passwordView having been assigned in onCreateView.
        passwordView.screenOrientationChange();
    }

    /**
     * Implemented by EncodedPwdCallback; it receives the completed password string from the grid.
     */
    public interface PasswordCallback {
        void onPasswordComplete(String credential);
    }

}
