/*
 * Frame layout that inflates a gradient text view, a red-point view and a translucent overlay, and
 * passes text, colour, bold, size, typeface, direction, offset and background calls to the
 * gradient text view. Each call is ignored when that view is missing.
 */
package com.netease.cc.widget.slidingtabstrip;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.cc.widget.GradientTextView;
import com.netease.ccgroomsdk.R;

public class GradientRedPointTextView extends FrameLayout {

    /**
     * Null when the inflated layout has no gradient_text_view id. The null checks in every setter
     * and in getText rely on this.
     */
    public GradientTextView gradientTextView;

    private View redPointView;

    private View translucentView;

    public GradientRedPointTextView(Context context) {
        this(context, null);
    }

    public GradientRedPointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this frame before initViews looks up its children, so the
        // lookups find them. A subclass that overrides getLayoutId or initViews has them called
        // from this constructor, before its own fields are initialised.
        inflate(context, getLayoutId(), this);
        initViews();
    }

    public int getLayoutId() {
        return R.layout.ccgroomsdk__layout_gradient_red_point_textview;
    }

    protected void initViews() {
        gradientTextView = findViewById(R.id.gradient_text_view);
        redPointView = findViewById(R.id.img_red_point);
        translucentView = findViewById(R.id.v_translucent);
    }

    /**
     * Returns an empty string, not null, when the gradient text view is absent.
     */
    public String getText() {
        if (null == gradientTextView) {
            return "";
        }
        return gradientTextView.getText().toString();
    }

    public void setDirection(int direction) {
        if (null == gradientTextView) {
            return;
        }
        gradientTextView.setDirection(direction);
    }

    /**
     * Does the same as setTvBg: both set the background of the gradient text view, not of this
     * frame.
     */
    public void setGradientTextViewBackgroudResource(int resId) {
        if (null != gradientTextView) {
            gradientTextView.setBackgroundResource(resId);
        }
    }

    public void setOffset(float offset) {
        if (null == gradientTextView) {
            return;
        }
        gradientTextView.setOffset(offset);
    }

    public void setText(String text) {
        if (null == gradientTextView) {
            return;
        }
        gradientTextView.setText(text);
    }

    public void setTextChooseBold(boolean bold) {
        if (null == gradientTextView) {
            return;
        }
        gradientTextView.setTextChooseBold(bold);
    }

    public void setTextChooseColor(int color) {
        if (null == gradientTextView) {
            return;
        }
        gradientTextView.setTextChooseColor(color);
    }

    public void setTextNormalBold(boolean bold) {
        if (null == gradientTextView) {
            return;
        }
        gradientTextView.setTextNormalBold(bold);
    }

    public void setTextNormalColor(int color) {
        if (null == gradientTextView) {
            return;
        }
        gradientTextView.setTextNormalColor(color);
    }

    public void setTextSize(float size) {
        if (null == gradientTextView) {
            return;
        }
        gradientTextView.setTextSize(size);
    }

    public void setTextTypeface(Typeface typeface, int style) {
        if (null == gradientTextView) {
            return;
        }
        gradientTextView.setTypeface(typeface, style);
    }

    /**
     * false uses GONE, not INVISIBLE, so the overlay also gives up its layout space.
     */
    public void setTranslucentVisible(boolean visible) {
        if (null != translucentView) {
            translucentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies the background to the inner gradient text view only.
     */
    public void setTvBg(int resId) {
        if (null != gradientTextView) {
            gradientTextView.setBackgroundResource(resId);
        }
    }
}
