/*
 * Shows a two-button tips dialog whose layout comes from a fixed resource and whose buttons close
 * it through the base dialog class. Callers build it with create, which stores an optional dismiss
 * condition. The overridden createContentView and bindViews supply the view and wire both buttons
 * to this object, and onClick then maps the clicked view's id to a positive or negative dismissal.
 */
package com.netease.gameforums.modules.friends.ui.widget;

import app.app.res.generated.ids.LayoutIds;
import app.resource.id.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.common.widget.dialog.BaseDialog;
import com.netease.gameforums.common.widget.dialog.DismissCondition;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class PublishTipsDialog extends BaseDialog<DismissCondition> implements View.OnClickListener {

    /**
     * Factory for callers; the condition may be null and is handed to setDismissCondition
     * unchanged.
     */
    public static PublishTipsDialog create(Context context, @Nullable DismissCondition condition) {
        PublishTipsDialog dialog = new PublishTipsDialog(context);
        dialog.setDismissCondition(condition);
        return dialog;
    }

    protected PublishTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two buttons falls through and leaves the dialog open.
        int resId = v.getId();
        if (resId == ViewIds.btn_ok) {
            dismissOnPositive();
        } else if (resId == ViewIds.btn_cancel) {
            dismissOnNegative();
        }
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // applied.
        return inflater.inflate(LayoutIds.dialog_publish_tips, null);
    }

    @Override
    protected void bindViews(@NonNull View contentView) {
        // Both button fields stay null until this runs, and only after it do clicks reach onClick.
        okButton = contentView.findViewById(ViewIds.btn_ok);
        cancelButton = contentView.findViewById(ViewIds.btn_cancel);
        ViewUtil.setClickListeners(this, new View[]{okButton, cancelButton});
    }

    @Override
    protected void onModeChanged(int mode) {
    }

    NETextView okButton, cancelButton;
}
