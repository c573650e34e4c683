/*
 * A RelativeLayout that paints its own state-dependent background from XML attributes and can lock
 * its measured size to a fixed aspect ratio. The two-argument constructor delegates to the
 * three-argument one, which seeds defaults and calls initAttrs. An explicit background drawable in
 * the attributes is applied directly; otherwise applyAttrs reads the color, stroke and corner
 * fields and calls updateBackground, which asks createShape for one GradientDrawable per state and
 * combines them in a StateListDrawable. The ratio attributes are read either way and enforced in
 * onMeasure.
 */
package com.netease.gameforums.ui.widget.layout;

import app.res.ids.ResourceStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.utils.ViewUtil;

public class NERelativeLayout extends RelativeLayout {
    private Runnable updateTask;
    /**
     * Fill colors per view state; when their attributes are absent, pressedColor and selectedColor
     * copy normalColor and disableColor stays 0.
     */
    int normalColor, pressedColor, disableColor, selectedColor;
    int strokeColor, strokeWidth, radius;
    /**
     * If true, shapes are filled with color 0 and only the outline is visible.
     */
    boolean strokeMode;
    int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * type 1 gives an oval, other values a rectangle, rounded only when type is 2; ratioMode 0
     * fixes height from width, any other value fixes width from height.
     */
    private int type, ratioMode;
    /**
     * Both 0 until attributes set them; ratio sizing is active only when each is above 0.
     */
    private float ratioX, ratioY;


    public NERelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NERelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.updateTask = new Runnable() {
            @Override
            public void run() {
                updateBackground();
            }
        };
        // Defaults come before initAttrs since attribute reads fall back to the current field
        // values; strokeWidth starts at UIHelper.dip2px(0.5f).
        this.strokeColor = 0;
        this.normalColor = 0;
        this.disableColor = 0;
        this.strokeWidth = UIHelper.dip2px(0.5f);
        this.radius = 0;
        this.topLeftRadius = 0;
        this.topRightRadius = 0;
        this.bottomLeftRadius = 0;
        this.bottomRightRadius = 0;
        this.type = 2;
        this.ratioMode = 0;
        initAttrs(context, attrs);
    }

    public int getBottomLeftRadius() {
        return this.bottomLeftRadius;
    }

    public int getBottomRightRadius() {
        return this.bottomRightRadius;
    }

    public int getDisableBackgroundColor() {
        return this.disableColor;
    }

    public int getNormalBackgroundColor() {
        return this.normalColor;
    }

    public int getPressedBackgroundColor() {
        return this.pressedColor;
    }

    public int getRadius() {
        return this.radius;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public int getTopLeftRadius() {
        return this.topLeftRadius;
    }

    public int getTopRightRadius() {
        return this.topRightRadius;
    }

    public int getType() {
        return this.type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless both ratio parts are positive, RelativeLayout measures normally; this also avoids
        // dividing by a ratioY of 0.
        if (this.ratioX <= 0.0f || this.ratioY <= 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // Only the sizes feed the derived dimension.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        float ratio = this.ratioX / this.ratioY;
        // ratio mode 0 derives the height from the width, otherwise the width from the height
        if (this.ratioMode == 0) {
            // Example: ratio "2:1" gives 2.0, so a width of 500 yields a height spec of round(500
            // / 2.0) = 250; in the other mode a height of 250 gives a width of round(250 * 2.0) =
            // 500.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(width / ratio), 1073741824);
        } else {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(height * ratio), 1073741824);
        }
        // The side that is not derived keeps its original spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleable.NERelativeLayout);
        // A background drawable bypasses applyAttrs entirely, leaving colors, stroke and corners
        // at their defaults and forcing type to 2.
        Drawable drawable = typedArray.getDrawable(ResourceStyleable.NERelativeLayout_android_background);
        if (drawable != null) {
            this.type = 2;
            ViewUtil.setBackgroundCompat(this, drawable);
        } else {
            applyAttrs(context, typedArray);
        }
        // Read regardless of the branch above, so ratio sizing also works with a plain background
        // drawable.
        this.ratioX = typedArray.getFloat(ResourceStyleable.NERelativeLayout_ratio_x, this.ratioX);
        this.ratioY = typedArray.getFloat(ResourceStyleable.NERelativeLayout_ratio_y, this.ratioY);
        String ratio = typedArray.getString(ResourceStyleable.NERelativeLayout_ratio);
        this.ratioMode = typedArray.getInt(ResourceStyleable.NERelativeLayout_ratio_mode, this.ratioMode);
        // Parsed after ratio_x and ratio_y, so a valid "x:y" string replaces those values.
        parseRatio(ratio);
        // Recycled only after applyAttrs and every ratio read have used the array.
        typedArray.recycle();
    }

    void applyAttrs(Context context, TypedArray typedArray) {
        // The fallback is 2, not the constructor's type field.
        this.type = typedArray.getInt(ResourceStyleable.NERelativeLayout_type, 2);
        this.strokeColor = typedArray.getColor(ResourceStyleable.NERelativeLayout_strokeColor, this.strokeColor);
        this.normalColor = typedArray.getColor(ResourceStyleable.NERelativeLayout_backgroundColor, this.normalColor);
        // Reading normalColor first lets the pressed and selected colors default to it.
        int i = this.normalColor;
        this.pressedColor = typedArray.getColor(ResourceStyleable.NERelativeLayout_backgroundPressedColor, i);
        this.disableColor = typedArray.getColor(ResourceStyleable.NERelativeLayout_backgroundDisableColor, this.disableColor);
        this.selectedColor = typedArray.getColor(ResourceStyleable.NERelativeLayout_backgroundSelectedColor, this.normalColor);
        this.strokeMode = typedArray.getBoolean(ResourceStyleable.NERelativeLayout_strokeMode, false);
        this.strokeWidth = typedArray.getDimensionPixelSize(ResourceStyleable.NERelativeLayout_stroke_Width, this.strokeWidth);
        this.radius = typedArray.getDimensionPixelSize(ResourceStyleable.NERelativeLayout_corner_radius, this.radius);
        this.topLeftRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NERelativeLayout_corner_topLeftRadius, this.topLeftRadius);
        this.topRightRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NERelativeLayout_corner_topRightRadius, this.topRightRadius);
        this.bottomLeftRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NERelativeLayout_corner_bottomLeftRadius, this.bottomLeftRadius);
        this.bottomRightRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NERelativeLayout_corner_bottomRightRadius, this.bottomRightRadius);
        // Rebuilds the background from the values just read.
        updateBackground();
    }

    // ratio is written as "x:y"
    private void parseRatio(String ratio) {
        // Null or empty strings, and strings that split into fewer than two parts such as "3" or
        // "3:", leave the ratio fields unchanged; extra parts after the second are ignored.
        if (!TextUtils.isEmpty(ratio)) {
            String[] params = ratio.split(":");
            if (params.length > 1) {
                this.ratioX = StringUtil.toFloat(params[0]);
                this.ratioY = StringUtil.toFloat(params[1]);
            }
        }
    }

    /**
     * Builds a new StateListDrawable from the current fields and sets it as the background.
     */
    public void updateBackground() {
        int i;
        if (this.type == 1) {
            i = GradientDrawable.OVAL;
        } else {
            i = GradientDrawable.RECTANGLE;
        }
        // Four shapes sharing type, stroke width and corners, differing only in their state color.
        GradientDrawable createShape = createShape(i, this.normalColor);
        GradientDrawable g2 = createShape(i, this.pressedColor);
        GradientDrawable g3 = createShape(i, this.disableColor);
        GradientDrawable g4 = createShape(i, this.selectedColor);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so pressed beats disabled and
        // selected, disabled beats selected, and the catch-all empty array has to remain last.
        background.addState(new int[]{android.R.attr.state_pressed}, g2);
        background.addState(new int[]{-android.R.attr.state_enabled}, g3);
        background.addState(new int[]{android.R.attr.state_selected}, g4);
        background.addState(new int[0], createShape);
        ViewUtil.setBackgroundCompat(this, background);
    }

    private GradientDrawable createShape(int shape, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        // Stroke mode fills with color 0, leaving only the outline to show the state.
        if (this.strokeMode) {
            drawable.setColor(0);
        } else {
            drawable.setColor(color);
        }
        int strokeC = this.strokeColor;
        // With no stroke color set, each state's outline uses the same color as its fill argument.
        if (strokeC == 0) {
            strokeC = color;
        }
        drawable.setStroke(this.strokeWidth, strokeC);
        // Corners are applied only to type 2; a uniform radius above 0 overrides the per-corner
        // values.
        if (this.type == 2) {
            if (this.radius > 0) {
                drawable.setCornerRadius(this.radius);
            } else if (this.topLeftRadius > 0 || this.topRightRadius > 0 || this.bottomLeftRadius > 0 || this.bottomRightRadius > 0) {
                // The array holds x and y radii for top-left, top-right, bottom-right,
                // bottom-left; bottomLeft 10 alone gives {0,0,0,0,0,0,10,10}.
                drawable.setCornerRadii(new float[]{this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius});
            }
        }
        return drawable;
    }
}
