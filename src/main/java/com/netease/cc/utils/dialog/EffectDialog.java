/*
 * A modal dialog with a title, a message or a custom view, and up to three buttons, set up through
 * chained setters before show. Either constructor inflates the layout once and caches each child
 * view, so setters only change text and visibility on those cached views. show recomputes button
 * backgrounds and separators from the current visibilities, then the show listener animates the
 * centred panel. Taps on dialogLayout outside showLayout dismiss only when both cancel flags are
 * true. dismiss hides all three buttons, so their text has to be set again before the dialog is
 * shown a second time.
 */
package com.netease.cc.utils.dialog;

import app.ui.ViewVisibilityUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.common.anim.BaseViewAnimator;
import com.netease.cc.common.anim.EffectsType;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.ViewSizeUtils;
import com.netease.ccgroomsdk.R;

public class EffectDialog extends Dialog implements DialogInterface {

    private RelativeLayout dialogLayout;
    private LinearLayout titleLayout;
    private LinearLayout contentLayout;
    private FrameLayout customLayout;
    private LinearLayout buttonLayout;
    private TextView titleView;
    private TextView messageTitleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private Button middleButton;
    private View firstSeparator;
    private View secondSeparator;
    private LinearLayout showLayout;
    /**
     * Entry animation played on every show; if it is null, startAnimation returns without
     * animating.
     */
    private EffectsType effectsType = EffectsType.SlideBottom;
    /**
     * Kept in step with the Dialog's own flag by setCancelableFlag; the dialogLayout click handler
     * reads it together with canceledOnTouchOutside.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public EffectDialog(Context context) {
        // Uses the SDK's default dialog theme; the other constructor takes any theme instead.
        super(context, R.style.ccgroomsdk__NiftyDialog);
        initViews(context);
    }

    public EffectDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    public EffectDialog setMiddleText(CharSequence text) {
        // Null or effectively empty text leaves the middle button's visibility as it was, unlike
        // setNegativeText, which hides its button in that case.
        if (text != null && !StringUtils.isEffectivelyEmpty(text.toString())) {
            middleButton.setVisibility(View.VISIBLE);
            middleButton.setText(text);
        }
        return this;
    }


    public EffectDialog setNegativeText(CharSequence text) {
        if (text != null && !StringUtils.isEffectivelyEmpty(text.toString())) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(text);
        } else {
            // Blank or null text hides the negative button, so calling this again with null
            // removes a button shown earlier.
            negativeButton.setVisibility(View.GONE);
        }

        return this;
    }


    @Override
    public void dismiss() {
        super.dismiss();

        // Buttons start hidden after each dismiss; a reused dialog shows only the buttons whose
        // text or visibility is set again.
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        middleButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Stretching the window over the whole screen lets dialogLayout be centred by gravity
            // and lets taps anywhere around the panel reach its click handler.
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
    }


    @Override
    public void show() {
        // Backgrounds have to be chosen before the window appears, after all chained setters have
        // fixed which buttons are visible.
        updateButtonBackgrounds();
        super.show();
    }

    public void setDialogSize(int width, int height) {
        // The cast assumes dialogLayout sits in a FrameLayout, as in the inflated layout; this
        // replaces the width set in initViews.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        dialogLayout.setLayoutParams(params);
    }

    public void setContentPadding(int showLayoutHeight, int paddingTop) {
        // The first argument is the height of showLayout in pixels.
        ViewSizeUtils.setHeight(showLayout, showLayoutHeight);
        // Only the top padding changes; the left, right and bottom padding are read back and kept.
        contentLayout.setPadding(contentLayout.getPaddingLeft(), paddingTop, contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
    }

    public void setButtonLayoutHeight(int height) {
        ViewSizeUtils.setHeight(buttonLayout, height);
    }


    public EffectDialog setPositiveText(CharSequence text) {
        // Same rule as setMiddleText: blank text leaves the positive button's visibility
        // unchanged.
        if (text != null && !StringUtils.isEffectivelyEmpty(text.toString())) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
        }
        return this;
    }

    private void initViews(Context context) {
        // Runs from the constructors, before onCreate, so every setter can be called on a new
        // dialog before it is shown.
        View view = View.inflate(context, R.layout.ccgroomsdk__layout_effect_dialog, null);
        titleView = (TextView) view.findViewById(R.id.text_dialog_title);
        messageTitleView = (TextView) view.findViewById(R.id.text_dialog_message_title);
        messageView = (TextView) view.findViewById(R.id.text_dialog_message);
        buttonLayout = (LinearLayout) view.findViewById(R.id.layout_btn);
        positiveButton = (Button) view.findViewById(R.id.btn_dialog_positive);
        negativeButton = (Button) view.findViewById(R.id.btn_dialog_negative);
        middleButton = (Button) view.findViewById(R.id.btn_dialog_middle);
        firstSeparator = view.findViewById(R.id.separator1);
        secondSeparator = view.findViewById(R.id.separator2);

        dialogLayout = (RelativeLayout) view.findViewById(R.id.layout_dialog);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout_dialog_title);
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_dialog_content);
        customLayout = (FrameLayout) view.findViewById(R.id.layout_dialog_custom);
        showLayout = (LinearLayout) view.findViewById(R.id.layout_show_dialog);
        setContentView(view);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        // Width is the shorter screen side, so on a 1080x1920 screen the panel is 1080 px wide in
        // both orientations.
        params.width = Math.min(AppResHelper.getScreenWidth(), AppResHelper.getScreenHeight());
        params.gravity = Gravity.CENTER;
        dialogLayout.setLayoutParams(params);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Started from the show listener so the animation runs each time the window
                // appears, not only on the first show.
                startAnimation(effectsType);
            }
        });

        dialogLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Both flags must be true; turning off either one keeps the dialog open when the
                // area around the content is tapped.
                if (cancelable && canceledOnTouchOutside) {
                    dismiss();
                }
            }
        });
        //防止点击dialog本身后dialog也dismiss
        showLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {

            }
        });
    }

    /**
     * Picks each visible button's background from its neighbours: positive is the left end,
     * negative the right end, middle sits between them. For example, with positive and negative
     * visible and middle gone, positive gets the _l drawable and shows firstSeparator, and
     * negative gets _r with secondSeparator set to GONE. A lone button gets _lr.
     */
    private void updateButtonBackgrounds() {
        Resources res = getContext().getResources();
        if (positiveButton.getVisibility() == View.VISIBLE) {
            if (middleButton.getVisibility() == View.VISIBLE || negativeButton.getVisibility() == View
                    .VISIBLE) {
                firstSeparator.setVisibility(View.VISIBLE);
                ViewVisibilityUtil.setBackground(positiveButton, res.getDrawable(R.drawable.ccgroomsdk__selector_btn_effect_dialog_l));
            } else {
                ViewVisibilityUtil.setBackground(positiveButton, res.getDrawable(R.drawable.ccgroomsdk__selector_btn_effect_dialog_lr));
            }
        }
        if (middleButton.getVisibility() == View.VISIBLE) {
            if (positiveButton.getVisibility() != View.VISIBLE && negativeButton.getVisibility() != View
                    .VISIBLE) {
                ViewVisibilityUtil.setBackground(middleButton, res.getDrawable(R.drawable.ccgroomsdk__selector_btn_effect_dialog_lr));
            } else if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE) {
                ViewVisibilityUtil.setBackground(middleButton, res.getDrawable(R.drawable.ccgroomsdk__selector_btn_effect_dialog));
            } else if (positiveButton.getVisibility() == View.VISIBLE) {
                ViewVisibilityUtil.setBackground(middleButton, res.getDrawable(R.drawable.ccgroomsdk__selector_btn_effect_dialog_r));
            } else if (negativeButton.getVisibility() == View.VISIBLE) {
                ViewVisibilityUtil.setBackground(middleButton, res.getDrawable(R.drawable.ccgroomsdk__selector_btn_effect_dialog_l));
            }
        }
        if (negativeButton.getVisibility() == View.VISIBLE) {
            if (positiveButton.getVisibility() == View.VISIBLE || middleButton.getVisibility() == View.VISIBLE) {
                // secondSeparator copies the middle button's visibility, so it shows only when a
                // middle button sits beside the negative one.
                secondSeparator.setVisibility(middleButton.getVisibility());
                ViewVisibilityUtil.setBackground(negativeButton, res.getDrawable(R.drawable.ccgroomsdk__selector_btn_effect_dialog_r));
            } else {
                ViewVisibilityUtil.setBackground(negativeButton, res.getDrawable(R.drawable.ccgroomsdk__selector_btn_effect_dialog_lr));
            }
        }
    }

    public EffectDialog setMessage(CharSequence text) {
        // A null message hides the whole content area; an empty but non-null message keeps it
        // visible.
        setViewVisibleIfNotNull(contentLayout, text);
        if (text != null) {
            messageView.setText(text);
            // LinkMovementMethod makes link spans in the message respond to taps.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return this;
    }

    public EffectDialog setNegativeTextColor() {
        // Applies one fixed colour resource; the overload with an int argument takes any colour.
        negativeButton.setTextColor(getContext().getResources().getColor(R.color.color_0093fb));
        return this;
    }

    public EffectDialog setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public EffectDialog setMiddleTextColor() {
        middleButton.setTextColor(getContext().getResources().getColor(R.color.color_0093fb));
        return this;
    }

    public EffectDialog setCancelableFlag(boolean b) {
        // The local copy is needed because the dialogLayout click handler decides dismissal from
        // it.
        cancelable = b;
        super.setCancelable(b);
        return this;
    }


    public EffectDialog setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public EffectDialog setNegativeTextColor(int color) {
        negativeButton.setTextColor(color);
        return this;
    }

    public EffectDialog setMessageLeftAligned(boolean leftAligned) {
        // Passing false changes nothing, so it does not restore an earlier centred or line-limited
        // layout.
        if (leftAligned) {
            messageView.setGravity(Gravity.START);
            messageView.setMaxLines(Integer.MAX_VALUE);
        }

        return this;
    }

    public EffectDialog setTitleText(CharSequence text) {
        // A null title hides the title area.
        setViewVisibleIfNotNull(titleLayout, text);
        if (text != null) {
            titleView.setText(text);
        }

        return this;
    }

    public EffectDialog setPositiveTextColor() {
        positiveButton.setTextColor(getContext().getResources().getColor(R.color.color_0093fb));
        return this;
    }

    public EffectDialog setMiddleClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays attached.
        if (listener != null)
            middleButton.setOnClickListener(listener);
        return this;
    }

    public EffectDialog setCustomView(View view) {
        // The message area is hidden and any previous custom view is removed, so only the newest
        // custom view is shown.
        contentLayout.setVisibility(View.GONE);
        if (customLayout.getChildCount() > 0) {
            customLayout.removeAllViews();
        }
        customLayout.addView(view);
        return this;
    }


    public void setButtonsVisibility(int POSITIVEVisible, int NEGATIVEVisible, int MIDDLEVisible) {
        // When all three are GONE the button row is hidden as well.
        if (POSITIVEVisible == View.GONE && MIDDLEVisible == View.GONE && NEGATIVEVisible == View.GONE) {
            buttonLayout.setVisibility(View.GONE);
        }
        positiveButton.setVisibility(POSITIVEVisible);
        negativeButton.setVisibility(NEGATIVEVisible);
        middleButton.setVisibility(MIDDLEVisible);
        // Backgrounds are recomputed at once, so the dialog also updates correctly while it is
        // already on screen.
        updateButtonBackgrounds();
    }

    public EffectDialog setOutsideTouchCancelable(boolean b) {
        this.canceledOnTouchOutside = b;
        // Mirrored locally because the dialogLayout click handler checks this flag rather than the
        // Dialog's own.
        super.setCanceledOnTouchOutside(b);
        return this;
    }

    private void setViewVisibleIfNotNull(View view, Object textObject) {
        if (textObject == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }


    private void startAnimation(EffectsType type) {
        if (type == null) {
            return;
        }
        BaseViewAnimator baseViewAnimator = type.getAnimator();
        // The animation lasts 250 ms and is applied to dialogLayout, the centred panel.
        baseViewAnimator.setDuration(Math.abs(250));
        baseViewAnimator.animate(dialogLayout);
    }
}
