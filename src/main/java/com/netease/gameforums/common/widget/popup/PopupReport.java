/*
 * Report popup where the user toggles any of four reasons and confirms; it scales in and out from
 * the centre with a background fade. Tapping a reason view flips its selected state, and that
 * state is the only record of the choice. The OK handler reads it to build a list of reason keys
 * for the ReportListener. With nothing selected it shows a toast and stays open.
 */
package com.netease.gameforums.common.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Space;

import app.res2.LayoutRes;
import app.res2.StringRes2;
import app.res2.ViewIds;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class PopupReport extends BasePopupWindow {
    NETextView adText, abuseText, pornText, fraudText;
    NETextView cancelButton;
    Space spacer;
    NETextView okButton;
    private ReportListener listener;

    public PopupReport(Context context) {
        super(context);
        setContentView(onCreateContentView());
        adText = (NETextView) findViewById(ViewIds.tv_report_ad);
        abuseText = (NETextView) findViewById(ViewIds.tv_report_abuse);
        pornText = (NETextView) findViewById(ViewIds.tv_report_porn);
        fraudText = (NETextView) findViewById(ViewIds.tv_report_fraud);
        cancelButton = (NETextView) findViewById(ViewIds.btn_cancel);
        spacer = (Space) findViewById(ViewIds.spacer);
        okButton = (NETextView) findViewById(ViewIds.btn_ok);

        setPopupFadeEnable(true);
        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> {
            // Keys go in a fixed order whatever the tap order; for example, abuse and fraud
            // selected gives ["humiliation", "cheat"].
            List<String> reasons = new ArrayList<>();
            if (adText.isSelected()) {
                reasons.add("advertisement");
            }
            if (abuseText.isSelected()) {
                reasons.add("humiliation");
            }
            if (pornText.isSelected()) {
                reasons.add("porn");
            }
            if (fraudText.isSelected()) {
                reasons.add("cheat");
            }

            // Returning here keeps the popup open so the user can pick a reason, and the listener
            // is not called.
            if (ToolUtil.isEmpty(reasons)) {
                UIHelper.toast(StringRes2.common_report_selected_tips);
                return;
            }

            if (listener != null) {
                listener.onReport(reasons);
            }

            // Reached only with at least one reason, whether or not a listener is set.
            dismiss();
        });

        // The selected flag toggled here is what the OK handler reads back.
        setViewClickListener(v -> v.setSelected(!v.isSelected()), adText, abuseText, pornText, fraudText);
    }

    public View onCreateContentView() {
        return createPopupById(LayoutRes.popup_report);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withScale(ScaleConfig.CENTER);
        return builder.toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withScale(ScaleConfig.CENTER);
        return builder.toDismiss();
    }

    public PopupReport setReportListener(ReportListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ReportListener {
        void onReport(List<String> reasons);
    }
}
