/*
 * Opens the QR-code sign page for one sign method and turns the sign result it sends back into a
 * result session. onCreate records whether the request carries an order id, then launches the QR
 * page with request code 1 and the request's polling interval and timeout. onActivityResult reads
 * the returned SignResult and uses that recorded flag to choose between reopening the sign dialog
 * and showing one of the sign-only or sign-pay result states.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.OrderPollingRequest;
import com.netease.mpay.intent.SignMethodPollRequest;
import com.netease.mpay.intent.SignResult;
import com.netease.mpay.view.login.SignResultView;

public class SignOnlyQrCodeActivity extends SignPayPage {
    /**
     * True when the request has a non-empty order id. It is set in onCreate and read by
     * onActivityResult to choose which state is shown.
     */
    private boolean signOnly;

    public SignOnlyQrCodeActivity(FragmentActivity activity) {
        super(activity);
    }

    protected SignMethodPollRequest parseParam(Intent intent) {
        return new SignMethodPollRequest(intent);
    }

    @Override
    public void onActivityResult(int resultCode, int requestCode, Intent data, ActivityResult extraInfo) {
        super.onActivityResult(resultCode, requestCode, data, extraInfo);

        // A SignResult picks the state. SUCCESS with an order id reopens the sign dialog for that
        // order, and SUCCESS without one shows SIGN_ONLY_SUCCESS for the method. UNKNOWN shows
        // SIGN_ONLY_UNKNOWN. FAILURE shows SIGN_PAY_FAILURE with an order id and SIGN_ONLY_FAILURE
        // without one. Any other value shows nothing.
        if (extraInfo != null && extraInfo instanceof SignResult) {
            switch (((SignResult) extraInfo).signResult) {
                case SUCCESS:
                    if (signOnly) {
                        createSession(null, ((SignMethodPollRequest) request).orderId).showSignDialog();
                    } else {
                        createSession(((SignMethodPollRequest) request).signMethod, null)
                                .showResult(new ResultArgs(SignResultView.SignResultState.SIGN_ONLY_SUCCESS));
                    }
                    break;
                case UNKNOWN:
                    createSession(((SignMethodPollRequest) request).signMethod,
                            ((SignMethodPollRequest) request).orderId)
                            .showResult(new ResultArgs(SignResultView.SignResultState.SIGN_ONLY_UNKNOWN));
                    break;
                case FAILURE:
                    if (signOnly) {
                        createSession(((SignMethodPollRequest) request).signMethod,
                                ((SignMethodPollRequest) request).orderId)
                                .showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_FAILURE));
                    } else {
                        createSession(((SignMethodPollRequest) request).signMethod,
                                ((SignMethodPollRequest) request).orderId)
                                .showResult(new ResultArgs(SignResultView.SignResultState.SIGN_ONLY_FAILURE));
                    }
                    break;
                default:
                    break;
            }
        } else {
            extraInfo.finishActivity(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed before navigating, so the flag is already set when the QR page's result comes
        // back. Both a null order id and "" give false.
        signOnly = !TextUtils.isEmpty(((SignMethodPollRequest) request).orderId);
        ActivityNavigator.navigate(activity,
                ActivityNavigator.Target.SignPayQrCodeActivity,
                new OrderPollingRequest(((SignMethodPollRequest) request).getParams(),
                        ((SignMethodPollRequest) request).orderId,
                        ((SignMethodPollRequest) request).signMethod,
                        ((SignMethodPollRequest) request).pollingInterval,
                        ((SignMethodPollRequest) request).pollingTimeout),
                null,
                1);
    }

    /**
     * Returns a SignMethodPollRequest, which is the type every other method here casts request to.
     */
    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return parseParam(intent);
    }

}
