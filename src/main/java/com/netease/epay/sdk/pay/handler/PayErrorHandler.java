/*
 * Turns a few pay error codes into two-button dialogs that let the user raise the limit, change
 * pay method or give up. showErrorDialog picks a callback by retcode, shows it through
 * TwoButtonMessageFragment and returns true. For any other code, or a null response or activity,
 * it shows nothing and returns false. Several buttons restart PayingActivity after resetBizType
 * has switched biz type 802 back to BIZ_Epay. After the limit-raise flow, the optional quickPayId
 * given to the constructor is written back to the pay controller.
 */
package com.netease.epay.sdk.pay.handler;

import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.ChangePayMethodHelper;
import com.netease.epay.sdk.pay.ui.PayingActivity;

/**
 * Pay错误处理<br/>
 * 尝试对同步返回和通知的错误进行处理
 */
public class PayErrorHandler {

    /**
     * Null when the no-argument constructor is used; the pay controller's quickPayId is then left
     * untouched after the limit-raise flow.
     */
    private String quickPayId;

    public PayErrorHandler() {

    }

    public PayErrorHandler(String quickPayId) {
        this.quickPayId = quickPayId;
    }

    /**
     * 错误响应处理，目前仅处理几个特定错误码
     * 
     * @return true表示已被接管处理
     */
    public boolean showErrorDialog(NewBaseResponse errorResp, FragmentActivity activity) {

        boolean ret = false;
        TwoButtonMessageFragment.ITwoBtnFragCallback callback = null;

        if (null == errorResp || null == activity) {
            return false;
        }

        if ("017109".equals(errorResp.retcode)) {// 超出限额：提额或更换支付方式
            callback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {

                @Override
                public void rightClick() {
                    // The face flow's result is not checked: success and failure both lead to the
                    // same restore, reset and restart of PayingActivity.
                    ControllerRouter.route("face", activity, ControllerJsonBuilder.getFaceJson("promote_limit", null), new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            PayController payController = (PayController) ControllerRouter.getController("pay");
                            if (payController != null) {
                                // A null or empty quickPayId is skipped, so it does not overwrite
                                // the value the pay controller already holds.
                                if (!TextUtils.isEmpty(quickPayId)) {
                                    payController.quickPayId = quickPayId;
                                }
                            }
                            resetBizType();
                            activity.finish();
                            PayingActivity.start(activity);
                        }
                    });
                }

                @Override
                public void leftClick() {
                    // Inside PayingActivity the picker opens in place. Elsewhere the screen is
                    // finished and a new PayingActivity is started instead.
                    if (activity instanceof PayingActivity) {
                        ChangePayMethodHelper.show(activity);
                    }
                    else {
                        resetBizType();
                        activity.finish();
                        PayingActivity.start(activity);
                    }
                }

                @Override
                public String getMsg() {
                    return errorResp.retdesc;
                }

                @Override
                public String getRight() {
                    return activity.getResources().getString(R.string.epaysdk_up_limit);
                }

                @Override
                public String getLeft() {
                    return activity.getResources().getString(R.string.epaysdk_change_paymethod);
                }

            };
        }
        else if ("017110".equals(errorResp.retcode) || "017111".equals(errorResp.retcode)) {
            // For "017110" and "017111", the left button ends the payment: the activity is
            // finished and the error goes to the pay controller, or to ExitUtil's fail callback
            // when none is registered. The right button changes pay method as in the limit case.
            callback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {

                @Override
                public void leftClick() {
                    activity.finish();
                    PayController payController = (PayController) ControllerRouter.getController("pay");
                    if (payController != null) {
                        payController.deal(new BaseEvent(errorResp.retcode, errorResp.retdesc, activity));
                    }
                    else {
                        ExitUtil.failCallback(errorResp.retcode, errorResp.retdesc);
                    }
                }

                @Override
                public void rightClick() {
                    if (activity instanceof PayingActivity) {
                        ChangePayMethodHelper.show(activity);
                    }
                    else {
                        resetBizType();
                        activity.finish();
                        PayingActivity.start(activity);
                    }
                }

                @Override
                public String getMsg() {
                    return errorResp.retdesc;
                }

                @Override
                public String getRight() {
                    return activity.getResources().getString(R.string.epaysdk_change_paymethod);
                }
            };
        }

        if (null != callback) {
            ret = true;
            TwoButtonMessageFragment fragment = TwoButtonMessageFragment.getInstance(callback);
            LogicUtil.showFragmentInActivity(fragment, activity);
        }

        return ret;
    }

    private void resetBizType() {
        // Only type 802 is switched and any other biz type is kept, so callers can run this
        // unconditionally before a restart.
        if (CoreData.biz.type() == 802) {
            CoreData.biz = BizType.BIZ_Epay;
        }              
    }

}
