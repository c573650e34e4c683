/*
 * Shows a non-cancelable update prompt for a VersionInfo, with a title, a message, two buttons and
 * a progress area for the download percentage. Text and colours live in fields so callers can set
 * them before the layout exists. bindViews looks each view up once, fills unset values with
 * defaults and copies the fields into the views. onModeChanged picks which buttons show, onClick
 * hands taps to the base dialog's positive or negative dismiss, and setProgress and resetProgress
 * drive the progress area.
 */
package com.netease.gameforums.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.StringRes2;
import app.res2.ViewIds;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.model.VersionInfo;
import com.netease.gameforums.ui.utils.ViewUtil;

public class UpdateDialog extends BaseDialog<DismissCondition> implements View.OnClickListener {
    private TextView titleView, messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private View spacer;
    private RelativeLayout progressLayout;
    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * The title starts as the shared update string, and the constructor sets the message from the
     * version content.
     */
    private CharSequence title = StringUtil.getString(StringRes2.common_update_title), message;
    private CharSequence positiveText, negativeText;
    /**
     * Zero means unset: fillDefaults replaces a 0 colour with its default, so an explicit 0 never
     * reaches the buttons.
     */
    private int positiveTextColor, negativeTextColor;
    private int titleVisibility = View.VISIBLE;

    public UpdateDialog(@NonNull Context context, VersionInfo info) {
        super(context);
        // Reads info.content directly, so info must not be null.
        this.message = info.content;

        // With both flags off, the user can leave only through the buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setDialogMode(DialogMode.DIALOG_MODE_DEFAULT);
    }

    /**
     * Runs from bindViews after any setter calls, so caller values win and only empty text or zero
     * colours get defaults; for example, a positiveTextColor of 0 becomes opaque white 0xFFFFFFFF.
     */
    private void fillDefaults() {
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = StringUtil.getString(StringRes2.to_update);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = StringUtil.getString(StringRes2.cancel);
        }
        if (positiveTextColor == 0) {
            positiveTextColor = 0XFFFFFFFF;
        }
        if (negativeTextColor == 0) {
            negativeTextColor = UIHelper.getColor(ColorRes.common_red);
        }
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater) {
        return inflater.inflate(LayoutRes.update_dialog, null);
    }

    public UpdateDialog setButtonsVisibility(int visibility) {
        ViewUtil.setVisibilityAll(visibility, positiveButton, spacer);

        return this;
    }

    /**
     * Each view is null-checked, so this can run before bindViews. It zeroes the text and the bar,
     * hides the progress area and puts the update label back on the positive button.
     */
    public void resetProgress() {
        if (progressText != null) {
            progressText.setText(String.format("%s%%", NumberUtils.formatDecimal(0.0, 2)));
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (progressLayout != null) {
            ViewUtil.setVisibilityAll(View.GONE, progressLayout);
        }

        setButtonsVisibility(View.VISIBLE);
        setPositiveText(StringUtil.getString(StringRes2.to_update));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.dialog_button_positive) {
            dismissOnPositive();

        } else if (id == ViewIds.dialog_button_negative) {
            dismissOnNegative();
        }
    }

    @Override
    protected void bindViews(@NonNull View view) {
        // Each lookup is guarded, so a second bind keeps the views found by the first.
        if (titleView == null) {
            titleView = view.findViewById(ViewIds.dialog_title);
        }
        if (messageView == null) {
            messageView = view.findViewById(ViewIds.dialog_message);
            // Makes links inside the version content tappable.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (positiveButton == null) {
            positiveButton = view.findViewById(ViewIds.dialog_button_positive);
        }
        if (negativeButton == null) {
            negativeButton = view.findViewById(ViewIds.dialog_button_negative);
        }
        if (spacer == null) {
            spacer = view.findViewById(ViewIds.spacer);
        }
        if (progressLayout == null) {
            progressLayout = view.findViewById(ViewIds.layout_progress);
        }
        if (progressBar == null) {
            progressBar = view.findViewById(ViewIds.progress);
        }
        if (progressText == null) {
            progressText = view.findViewById(ViewIds.tv_progress);
        }

        ViewUtil.setClickListeners(this, positiveButton, negativeButton);
        // Defaults are filled here rather than in the constructor, so setters called in between
        // take precedence.
        fillDefaults();

        titleView.setText(title);
        titleView.setVisibility(titleVisibility);
        messageView.setText(message);
        positiveButton.setText(positiveText);
        positiveButton.setTextColor(positiveTextColor);
        negativeButton.setText(negativeText);
        negativeButton.setTextColor(negativeTextColor);
    }

    @Override
    protected void onModeChanged(int mode) {
        // Only these three modes change the buttons, and any other value leaves them as they are.
        // The single-button modes also detach the listener from the hidden button, so it cannot
        // fire.
        switch (mode) {
            case 16:
                ViewUtil.setVisibilityAll(View.GONE, negativeButton, spacer);
                ViewUtil.setVisibilityAll(View.VISIBLE, positiveButton);
                ViewUtil.setClickListeners(null, negativeButton);
                ViewUtil.setClickListeners(this, positiveButton);
                break;

            case 17:
                ViewUtil.setVisibilityAll(View.GONE, positiveButton, spacer);
                ViewUtil.setVisibilityAll(View.VISIBLE, negativeButton);
                ViewUtil.setClickListeners(null, positiveButton);
                ViewUtil.setClickListeners(this, negativeButton);
                break;

            case 18:
                ViewUtil.setVisibilityAll(View.VISIBLE, positiveButton, negativeButton, spacer);
                break;
        }
    }

    /**
     * Unlike resetProgress, this uses the views without null checks, so bindViews must have run
     * first. For 42.7 the bar gets 42 because the cast truncates, while the text shows the
     * formatted value followed by a percent sign.
     */
    public void setProgress(float progress) {
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }

        progressText.setText(String.format("%s%%", NumberUtils.formatDecimal(progress, 2)));
        progressBar.setProgress((int) progress);
    }

    /**
     * Stores the text so a later bindViews applies it, and updates the button at once if it is
     * already bound.
     */
    public UpdateDialog setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        if (positiveButton != null) {
            positiveButton.setText(positiveText);
        }
        return this;
    }
}
