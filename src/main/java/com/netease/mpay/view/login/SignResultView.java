/*
 * Final result page for a sign or sign-and-pay attempt. The layout holds three groups, success,
 * failure and unknown. onShow() wires their buttons, and showResult() makes one group visible and
 * fills its text for the given state. Every OK or close button reports onCloseClick, and only the
 * unknown group offers a refresh that reports onRetry.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;

public class SignResultView extends BasePage<Void, SignResultView.SignResultListener> {

    private ViewGroup successView;
    private ViewGroup failureView;
    private ViewGroup unknownView;

    public SignResultView(Activity activity, SignResultListener listener) {
        super(activity, null, listener, R.layout.netease_mpay__sign_result);
    }

    @Override
    void onShow() {
        // Hides the shared back and close buttons that show() has just made visible, so the page
        // is left through the groups' own buttons. Both buttons must exist in this layout.
        goBackButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        successView = (ViewGroup) activity.findViewById(R.id.netease_mpay__sign_success);
        // Both OK buttons share one id, so each is looked up inside its own group rather than from
        // the activity.
        successView.findViewById(R.id.netease_mpay__ok).setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        failureView = (ViewGroup) activity.findViewById(R.id.netease_mpay__sign_failure);
        failureView.findViewById(R.id.netease_mpay__ok).setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        unknownView = (ViewGroup) activity.findViewById(R.id.netease_mpay__sign_unknown);
        unknownView.findViewById(R.id.netease_mpay__close).setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        unknownView.findViewById(R.id.netease_mpay__refresh).setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    public enum SignResultState {
        SIGN_ONLY_SUCCESS,
        SIGN_ONLY_FAILURE,
        SIGN_ONLY_UNKNOWN,
        SIGN_PAY_SUCCESS,
        SIGN_PAY_FAILURE,
        SIGN_PAY_UNKNOWN
    }

    /**
     * Must follow onShow(), which caches the three groups. Every case shows one group and hides
     * the other two, so a later call switches from one result to another without leftovers.
     */
    public void showResult(SignResultState state, @Nullable String description) {
        switch (state) {
            case SIGN_ONLY_SUCCESS:
                successView.setVisibility(View.VISIBLE);
                // successTitle, successTip, failureTitle, failureTip and unknownTips are declared
                // in the sign-only case that first uses them and only reassigned in the pay cases,
                // since all cases share the switch block's scope.
                TextView successTitle = (TextView) successView.findViewById(R.id.netease_mpay__result_text);
                successTitle.setText(R.string.netease_mpay__sign_success);

                TextView successTip = (TextView) successView.findViewById(R.id.netease_mpay__description_text);
                successTip.setText(R.string.netease_mpay__sign_success_tips);
                failureView.setVisibility(View.GONE);
                unknownView.setVisibility(View.GONE);
                break;
            case SIGN_ONLY_UNKNOWN:
                unknownView.setVisibility(View.VISIBLE);
                // The unknown group gets only its title; description is ignored in both unknown
                // states.
                TextView unknownTips = (TextView) unknownView.findViewById(R.id.netease_mpay__result_text);
                unknownTips.setText(R.string.netease_mpay__sign_unknown);

                failureView.setVisibility(View.GONE);
                successView.setVisibility(View.GONE);
                break;
            case SIGN_ONLY_FAILURE:
                failureView.setVisibility(View.VISIBLE);
                TextView failureTitle = (TextView) failureView.findViewById(R.id.netease_mpay__result_text);
                failureTitle.setText(R.string.netease_mpay__sign_defeat);

                TextView failureTip = (TextView) failureView.findViewById(R.id.netease_mpay__description_text);
                // A null or empty description falls back to the default failure tip; a non-empty
                // one is shown as given.
                if (TextUtils.isEmpty(description)) {
                    description = activity.getString(R.string.netease_mpay__sign_defeat_tips);
                }
                failureTip.setText(description);

                successView.setVisibility(View.GONE);
                unknownView.setVisibility(View.GONE);
                break;
            case SIGN_PAY_SUCCESS:
                successView.setVisibility(View.VISIBLE);
                successTitle = (TextView) successView.findViewById(R.id.netease_mpay__result_text);
                successTitle.setText(R.string.netease_mpay__sign_pay_success);

                successTip = (TextView) successView.findViewById(R.id.netease_mpay__description_text);
                successTip.setText(R.string.netease_mpay__sign_pay_success_tips);

                failureView.setVisibility(View.GONE);
                unknownView.setVisibility(View.GONE);
                break;
            case SIGN_PAY_UNKNOWN:
                unknownView.setVisibility(View.VISIBLE);
                unknownTips = (TextView) unknownView.findViewById(R.id.netease_mpay__result_text);
                unknownTips.setText(R.string.netease_mpay__sign_pay_unknown);

                failureView.setVisibility(View.GONE);
                successView.setVisibility(View.GONE);
                break;
            case SIGN_PAY_FAILURE:
                failureView.setVisibility(View.VISIBLE);
                failureTitle = (TextView) failureView.findViewById(R.id.netease_mpay__result_text);
                failureTitle.setText(R.string.netease_mpay__sign_pay_defeat);

                failureTip = (TextView) failureView.findViewById(R.id.netease_mpay__description_text);
                // Same fallback as the sign-only failure, but with the sign-and-pay default tip.
                if (TextUtils.isEmpty(description)) {
                    description = activity.getString(R.string.netease_mpay__sign_pay_defeat_tips);
                }
                failureTip.setText(description);

                successView.setVisibility(View.GONE);
                unknownView.setVisibility(View.GONE);
                break;
        }
    }

    public interface SignResultListener extends PageCallback {
        void onRetry();

    }
}
