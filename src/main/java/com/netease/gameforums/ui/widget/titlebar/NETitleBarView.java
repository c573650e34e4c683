/*
 * Provides a title bar with a centre title and an optional icon and text on each side, inflated
 * from a layout into this FrameLayout. Construction reads layout attributes into fields first,
 * then inflates the children and pushes every field through its public setter in applyDefaults.
 * Whether a side view shows depends on both the mode and whether that side has text or an icon.
 * Clicks, long clicks and single or double title taps are routed by view id to one
 * TitleBarListener. Layout changes of the four side views re-pad the title so it is inset equally
 * from both edges.
 */
package com.netease.gameforums.ui.widget.titlebar;

import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ResourceStyleable;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.netease.gameforums.baselib.interfaces.DualActionListener;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NETitleBarView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, View.OnLayoutChangeListener {
    /**
     * Extra inset added to the wider side when padding the title; converted to pixels once, when
     * the class loads.
     */
    private static final int sidePadding = UIHelper.dip2px(16.0f);
    NETextView titleView;
    View rootView;
    ImageView leftIconView;
    NETextView leftTextView;
    NETextView rightTextView;
    ImageView rightIconView;
    @DrawableRes
    int leftIconRes = DrawableIds.ic_back;
    @DrawableRes
    int rightIconRes;
    CharSequence leftText, rightText;
    /**
     * readAttributes overwrites this with the title_text attribute, which is null when that
     * attribute is absent.
     */
    CharSequence titleText = StringUtil.getString(StringIds.app_name);
    @ColorInt
    int leftTextColor = Color.WHITE;
    @ColorInt
    int rightTextColor = Color.WHITE;
    @ColorInt
    int titleTextColor = Color.WHITE;
    /**
     * Sizes are in sp, because setTextSize(int) treats its argument as sp; readTextSizeSp converts
     * attribute pixels back to sp.
     */
    int leftTextSize = 14;
    int rightTextSize = 14;
    int titleTextSize = 16;
    TitleBarListener listener;
    protected int mode = TitleBarMode.MODE_LEFT;
    /**
     * Attached as the title's click listener. It forwards single and double taps and does nothing
     * while no listener is set.
     */
    private DualActionListener titleClickListener = new DualActionListener() {
        @Override
        public void onSingleClick() {
            if (NETitleBarView.this.listener != null) {
                listener.onTitleClick();
            }
        }

        @Override
        public void onDoubleClick() {
            if (listener != null) {
                listener.onTitleDoubleClick();
            }
        }
    };

    public NETitleBarView(Context context) {
        this(context, null);
    }

    public NETitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NETitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Keeps any id the layout assigned and otherwise uses ViewIds.title_bar_view. Attributes must
     * be read before initView, because applyDefaults pushes those fields into the inflated
     * children.
     */
    private void init(Context context, AttributeSet attrs) {
        if (getId() == View.NO_ID) {
            setId(ViewIds.title_bar_view);
        }
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * Each read falls back to the current field value, except the three texts, which become null
     * when absent. setLeftText and setRightText then hide the matching text view.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, ResourceStyleable.NETitleBarView);
        mode = t.getInt(ResourceStyleable.NETitleBarView_mode, mode);
        leftIconRes = t.getResourceId(ResourceStyleable.NETitleBarView_left_icon, leftIconRes);
        rightIconRes = t.getResourceId(ResourceStyleable.NETitleBarView_right_icon, rightIconRes);
        leftText = t.getString(ResourceStyleable.NETitleBarView_left_text);
        rightText = t.getString(ResourceStyleable.NETitleBarView_right_text);
        titleText = t.getString(ResourceStyleable.NETitleBarView_title_text);
        leftTextSize = readTextSizeSp(context, t, ResourceStyleable.NETitleBarView_left_text_size, leftTextSize);
        rightTextSize = readTextSizeSp(context, t, ResourceStyleable.NETitleBarView_right_text_size, rightTextSize);
        titleTextSize = readTextSizeSp(context, t, ResourceStyleable.NETitleBarView_title_text_size, titleTextSize);
        leftTextColor = t.getColor(ResourceStyleable.NETitleBarView_left_text_color, leftTextColor);
        rightTextColor = t.getColor(ResourceStyleable.NETitleBarView_right_text_color, rightTextColor);
        titleTextColor = t.getColor(ResourceStyleable.NETitleBarView_title_text_color, titleTextColor);
        t.recycle();
    }

    /**
     * Converts a dimension back to sp by dividing its pixels by scaledDensity and rounding.
     * Example: 14sp at scaledDensity 3 resolves to 42px, and 42 / 3 = 14. A value given in dp
     * becomes dp × density / scaledDensity, so it no longer matches its number when the font scale
     * is not 1.
     */
    private static int readTextSizeSp(Context context, TypedArray t, int index, int defValue) {
        if (!t.hasValue(index)) {
            return defValue;
        }
        return Math.round(t.getDimension(index, 0f) / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public NETitleBarView setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        titleView.setTextSize(titleTextSize);
        return this;
    }

    /**
     * 设置右侧文本
     */
    public NETitleBarView setRightText(CharSequence text) {
        this.rightText = text;
        // Null or empty text collapses the view with GONE, so it adds no width in onLayoutChange.
        // Any text that is shown goes through padText.
        ViewUtil.setVisibilityAll(TextUtils.isEmpty(text) ? GONE : VISIBLE, rightTextView);
        rightTextView.setText(padText(text));
        return this;
    }

    /**
     * Does nothing when the mode equals the stored one. Unknown values fall into the MODE_LEFT
     * branch but are still stored. Hidden sides use INVISIBLE, so onLayoutChange counts them as 0.
     * The text and icon setters later set GONE or VISIBLE from their own content, which overrides
     * the visibility set here.
     */
    public NETitleBarView setMode(@TitleBarMode int mode) {
        final boolean refreshUI = this.mode != mode;
        if (refreshUI) {
            switch (mode) {
                case TitleBarMode.MODE_RIGHT:
                    ViewUtil.setVisibilityAll(VISIBLE, rightIconView, rightTextView);
                    ViewUtil.setVisibilityAll(INVISIBLE, leftIconView, leftTextView);
                    break;
                case TitleBarMode.MODE_BOTH:
                    ViewUtil.setVisibilityAll(VISIBLE, leftIconView, leftTextView, rightIconView, rightTextView);
                    break;
                case TitleBarMode.MODE_NONE:
                    ViewUtil.setVisibilityAll(INVISIBLE, leftIconView, leftTextView, rightIconView, rightTextView);
                    break;
                case TitleBarMode.MODE_LEFT:
                default:
                    ViewUtil.setVisibilityAll(VISIBLE, leftIconView, leftTextView);
                    ViewUtil.setVisibilityAll(INVISIBLE, rightIconView, rightTextView);
                    break;
            }
            this.mode = mode;
        }
        return this;
    }

    public NETitleBarView setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        rightTextView.setTextColor(rightTextColor);
        return this;
    }

    public NETitleBarView setRightIconRes(@DrawableRes int rightIconRes) {
        this.rightIconRes = rightIconRes;
        // A resource id of 0 hides the icon with GONE; any other id shows it.
        ViewUtil.setVisibilityAll(rightIconRes != 0 ? VISIBLE : GONE, rightIconView);
        rightIconView.setImageResource(rightIconRes);
        return this;
    }

    public NETitleBarView setRightTextSize(int rightTextSize) {
        this.rightTextSize = rightTextSize;
        rightTextView.setTextSize(rightTextSize);
        return this;
    }

    public NETitleBarView setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        titleView.setTextColor(titleTextColor);
        return this;
    }

    public NETextView getLeftTextView() {
        return leftTextView;
    }

    @Override
    public void onClick(View v) {
        // The icon and the text on the same side share one callback. The clicked view is passed so
        // the listener can tell them apart.
        final int id = v.getId();
        if (id == ViewIds.title_bar_icon_left || id == ViewIds.title_bar_text_left) {
            if (listener != null) {
                listener.onTitleLeftClick(v);
            }
        } else if (id == ViewIds.title_bar_icon_right || id == ViewIds.title_bar_text_right) {
            if (listener != null) {
                listener.onTitleRightClick(v);
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int marginSize = Math.max((leftIconView.getVisibility() == VISIBLE ? leftIconView.getWidth() : 0) + (leftTextView.getVisibility() == VISIBLE ? leftTextView.getWidth() : 0),
                (rightIconView.getVisibility() == VISIBLE ? rightIconView.getWidth() : 0) + (rightTextView.getVisibility() == VISIBLE ? rightTextView.getWidth() : 0)) + sidePadding;
        NELog.i("NETitleBarView","onLayoutChange  :: "+marginSize);
        titleView.setPadding(marginSize, 0, marginSize, 0);
    }

    @Override
    public boolean onLongClick(View v) {
        // initView registers this handler only on the title view. It returns the listener's
        // answer, or false when no listener is set, which leaves the long press unconsumed.
        if (v.getId() == ViewIds.title_bar_root || v.getId() == ViewIds.title_bar_title) {
            if (listener != null) {
                return listener.onTitleLongClick();
            }
        }
        return false;
    }

    public NETitleBarView setLeftTextSize(int leftTextSize) {
        this.leftTextSize = leftTextSize;
        leftTextView.setTextSize(leftTextSize);
        return this;
    }

    /**
     * Inflates with this view as the parent, so the children are found by id below it. Layout
     * listeners go only on the four side views, because their widths drive the title padding.
     */
    private void initView(Context context) {
        View.inflate(context, LayoutIds.widget_title_bar_view, this);
        rootView = findViewById(ViewIds.title_bar_root);
        titleView = findViewById(ViewIds.title_bar_title);
        leftIconView = findViewById(ViewIds.title_bar_icon_left);
        leftTextView = findViewById(ViewIds.title_bar_text_left);
        rightTextView = findViewById(ViewIds.title_bar_text_right);
        rightIconView = findViewById(ViewIds.title_bar_icon_right);
        leftIconView.addOnLayoutChangeListener(this);
        leftTextView.addOnLayoutChangeListener(this);
        rightTextView.addOnLayoutChangeListener(this);
        rightIconView.addOnLayoutChangeListener(this);

        // A background given to this view in the layout is also set on the inflated root view.
        if (getBackground() != null) {
            ViewUtil.setBackgroundCompat(rootView, getBackground());
        }
        ViewUtil.setClickListeners(this, leftIconView, leftTextView, rightIconView, rightTextView);
        titleView.setOnLongClickListener(this);
        titleView.setOnClickListener(titleClickListener);
        applyDefaults();
    }

    public NETitleBarView setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        titleView.setText(titleText);
        return this;
    }

    public NETitleBarView setLeftText(CharSequence leftText) {
        this.leftText = leftText;
        ViewUtil.setVisibilityAll(TextUtils.isEmpty(leftText) ? GONE : VISIBLE, leftTextView);
        leftTextView.setText(padText(leftText));
        return this;
    }

    public NETitleBarView setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        leftTextView.setTextColor(leftTextColor);
        return this;
    }

    /**
     * Order matters for visibility. setMode runs first, and the text and icon setters after it
     * decide GONE or VISIBLE for each side view from their content.
     */
    private void applyDefaults() {
        setMode(mode);
        setTitleTextSize(titleTextSize);
        setTitleTextColor(titleTextColor);
        setLeftTextSize(leftTextSize);
        setLeftTextColor(leftTextColor);
        setRightTextSize(rightTextSize);
        setRightTextColor(rightTextColor);
        setTitleText(titleText);
        setLeftText(leftText);
        setRightText(rightText);
        setLeftIconRes(leftIconRes);
        setRightIconRes(rightIconRes);
    }

    public NETitleBarView setLeftIconRes(@DrawableRes int leftIconRes) {
        this.leftIconRes = leftIconRes;
        ViewUtil.setVisibilityAll(leftIconRes != 0 ? VISIBLE : GONE, leftIconView);
        leftIconView.setImageResource(leftIconRes);
        return this;
    }

    public NETitleBarView setListener(TitleBarListener titleBarListener) {
        this.listener = titleBarListener;
        return this;
    }

    public NETitleBarView setRightTextEnabled(boolean enabled) {
        rightTextView.setEnabled(enabled);
        return this;
    }

    /**
     * Example: "OK" has 2 characters, so the loop runs twice and gives four spaces, OK, then four
     * spaces, for a length of 10. Null or empty input and text of 4 or more characters come back
     * unchanged; padded text is returned as a StringBuilder.
     */
    CharSequence padText(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (text.length() < 4) {
            int add = (4 - text.length());
            StringBuilder sb = new StringBuilder(text);
            // pad short text with spaces on both sides, once per missing character
            for (int i = 0; i < add; i++) {
                sb.insert(0, "  ");
                sb.insert(sb.length(), "  ");
            }
            return sb;
        }
        return text;
    }

    /**
     * Source-only constants for setMode and the mode attribute; any int is still accepted at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleBarMode {
        int MODE_LEFT = 0x00010;

        int MODE_RIGHT = 0x00011;

        int MODE_BOTH = 0x00012;

        int MODE_NONE = 0x00013;
    }

    /**
     * Called from this view's click handlers. The value returned by onTitleLongClick is passed
     * back from onLongClick to say whether the press was consumed.
     */
    public interface TitleBarListener {
        void onTitleLeftClick(View view);

        void onTitleRightClick(View view);

        void onTitleClick();

        void onTitleDoubleClick();

        boolean onTitleLongClick();
    }
}
