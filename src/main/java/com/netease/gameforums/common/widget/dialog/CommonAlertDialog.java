/*
 * Shows an alert with a title, a message and up to two buttons. The title, message and mode are
 * stored at construction and pushed into the views by bindViews during onCreate, after which
 * onModeChanged shows the positive button, the negative button or both. Button taps go through
 * onClick to BaseDialog's dismiss helpers, so whether the dialog closes depends on the optional
 * DismissCondition. Text setters only store values, so they must be called before bindViews runs,
 * which happens when the dialog is first created.
 */
package com.netease.gameforums.common.widget.dialog;

import app.res.common.values.ColorRes2;
import app.res2.StringRes2;
import app.res2.ViewIds;
import app.res.common.values.LayoutRes2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.utils.SafeLinkMovementMethod;
import com.netease.gameforums.ui.utils.ViewUtil;

public class CommonAlertDialog extends BaseDialog<DismissCondition> implements View.OnClickListener {

    private TextView negativeButton;
    private TextView positiveButton;
    private TextView titleView;
    private TextView messageView;
    private CharSequence titleText;
    private CharSequence messageText;
    private View spacer;

    private int titleVisibility = View.VISIBLE;

    private CharSequence positiveText;
    /**
     * 0 means unset, and applyDefaults replaces it with white; negativeColor follows the same rule
     * but defaults to the common red.
     */
    private int positiveColor;

    private CharSequence negativeText;
    private int negativeColor;

    /**
     * Package-private; callers outside the package build instances through create or
     * createFromResources.
     */
    CommonAlertDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Resolves both string ids through StringUtil and then builds the dialog the same way as
     * create.
     */
    public static CommonAlertDialog createFromResources(@NonNull Context context, @StringRes int titleStringId, @StringRes int messageStringId, @DialogMode int mode, @Nullable DismissCondition condition) {
        return new CommonAlertDialog(context,StringUtil.getString(titleStringId), StringUtil.getString(messageStringId), mode, condition);
    }

    CommonAlertDialog(@NonNull Context context, CharSequence title,  CharSequence message, @DialogMode int mode, @Nullable DismissCondition condition) {
        this(context);

        titleText = title;
        messageText = message;

        // Passes false because no views exist yet; BaseDialog.onCreate applies the stored mode
        // after bindViews.
        applyDialogMode(mode, false);
        setDismissCondition(condition);
    }

    public static CommonAlertDialog create(@NonNull Context context, @Nullable CharSequence title, @Nullable CharSequence message, @DialogMode int mode, @Nullable DismissCondition condition) {
        return new CommonAlertDialog(context, title, message, mode, condition);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so window size and gravity come from BaseDialog rather than
        // from the layout's root params.
        return inflater.inflate(LayoutRes2.dialog_alert, null);
    }

    @Override
    protected void bindViews(View root) {
        // The null checks skip repeated lookups when bindViews runs again on the cached view, but
        // text, colors and listeners are re-applied every time.
        if (titleView == null) {
            titleView = root.findViewById(ViewIds.dialog_title);
        }

        if (messageView == null) {
            messageView = root.findViewById(ViewIds.dialog_message);
            // This is the default link handling for the message; it is replaced below when the
            // message carries clickable spans.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (positiveButton == null) {
            positiveButton = root.findViewById(ViewIds.dialog_button_positive);
        }

        if (negativeButton == null) {
            negativeButton = root.findViewById(ViewIds.dialog_button_negative);
        }

        if (spacer == null) {
            spacer = root.findViewById(ViewIds.spacer);
        }

        // Listeners go on both buttons here; onModeChanged, which runs next, removes the listener
        // from any button it hides.
        ViewUtil.setClickListeners(this, positiveButton, negativeButton);

        // Must run before the setText calls, so that empty button texts become the confirm and
        // cancel strings.
        applyDefaults();

        // Only a SpannableString with at least one ClickableSpan switches the title to
        // SafeLinkMovementMethod; any other CharSequence type leaves the title's movement method
        // unchanged.
        if (titleText instanceof SpannableString) {
            SpannableString s = (SpannableString) titleText;
            ClickableSpan[] spans = s.getSpans(0, titleText.length(), ClickableSpan.class);
            if(spans !=null && spans.length > 0){
                titleView.setMovementMethod(SafeLinkMovementMethod.getInstance());
            }
        }

        if (messageText instanceof SpannableString) {
            SpannableString s = (SpannableString) messageText;
            ClickableSpan[] spans = s.getSpans(0, messageText.length(), ClickableSpan.class);
            if(spans !=null && spans.length > 0){
                messageView.setMovementMethod(SafeLinkMovementMethod.getInstance());
            }
        }

        titleView.setText(titleText);
        titleView.setVisibility(titleVisibility);
        messageView.setText(messageText);

        positiveButton.setText(positiveText);
        positiveButton.setTextColor(positiveColor);
        negativeButton.setText(negativeText);
        negativeButton.setTextColor(negativeColor);
    }

    private void applyDefaults() {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the default
        // label.
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = StringUtil.getString(StringRes2.confirm);
        }

        if (TextUtils.isEmpty(negativeText)) {
            negativeText = StringUtil.getString(StringRes2.cancel);
        }

        if (positiveColor == 0) {
            positiveColor = Color.WHITE;
        }

        if (negativeColor == 0) {
            negativeColor = UIHelper.getColor(ColorRes2.common_red);
        }
    }

    @Override
    protected void onModeChanged(@DialogMode int mode) {
        // A mode value that matches no case leaves visibility and listeners as bindViews set them,
        // so both buttons stay clickable.
        switch (mode) {
            case DialogMode.DIALOG_MODE_CONFIRM:
                ViewUtil.setVisibilityAll(View.GONE, negativeButton, spacer);
                ViewUtil.setVisibilityAll(View.VISIBLE, positiveButton);

                // Besides being hidden, the unused button loses its listener, so it can never
                // reach onClick.
                ViewUtil.setClickListeners(null, negativeButton);
                ViewUtil.setClickListeners(this, positiveButton);
                break;

            case DialogMode.DIALOG_MODE_CANCEL:
                ViewUtil.setVisibilityAll(View.GONE, positiveButton, spacer);
                ViewUtil.setVisibilityAll(View.VISIBLE, negativeButton);

                ViewUtil.setClickListeners(null, positiveButton);
                ViewUtil.setClickListeners(this, negativeButton);
                break;

            // The default mode shows both buttons and sets the click listener on each of them.
            case DialogMode.DIALOG_MODE_DEFAULT:
                ViewUtil.setVisibilityAll(View.VISIBLE, positiveButton, negativeButton, spacer);
                ViewUtil.setClickListeners(this, positiveButton, negativeButton);
                break;
        }
    }

    public CommonAlertDialog setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public CommonAlertDialog setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Resolves the resource and delegates to the CharSequence setter; the same applies to the
     * positive overload.
     */
    public CommonAlertDialog setNegativeText(@StringRes int stringRes) {
        setNegativeText(StringUtil.getString(stringRes));
        return this;
    }

    public CommonAlertDialog setPositiveText(@StringRes int positiveText) {
        setPositiveText(StringUtil.getString(positiveText));
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. A click only decides dismissal, so when the DismissCondition
        // returns false the dialog stays open and nothing else here reacts.
        int id = v.getId();
        if(id == ViewIds.dialog_button_positive){
            dismissOnPositive();
        }else if (id == ViewIds.dialog_button_negative) {
            dismissOnNegative();
        }
    }
}
