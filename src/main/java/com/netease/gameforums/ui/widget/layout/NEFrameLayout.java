/*
 * A FrameLayout that paints its own state-dependent background from XML attributes and can lock
 * its measured size to a fixed aspect ratio. The constructor seeds defaults, then initAttrs reads
 * the styled attributes: an explicit background drawable is used as is; otherwise applyAttrs fills
 * the color, stroke and corner fields and calls updateBackground. updateBackground builds one
 * GradientDrawable per state through createShape and combines them in a StateListDrawable. The
 * ratio attributes are read in either case and used by onMeasure, and setStrokeWidth schedules a
 * rebuild through postUpdate and updateTask.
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
import android.widget.FrameLayout;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.utils.ViewUtil;

public class NEFrameLayout extends FrameLayout {


    /**
     * Background colors per view state; pressedColor and selectedColor fall back to normalColor
     * when their attributes are absent, and disableColor falls back to 0.
     */
    int normalColor, pressedColor, disableColor, selectedColor;
    int strokeColor, strokeWidth, radius;
    /**
     * When true, every state shape gets a fill of color 0 and only the outline is drawn.
     */
    boolean strokeMode;
    int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * type 1 draws an oval and any other value a rectangle, which gets rounded corners only when
     * type is 2; ratioMode picks which side onMeasure derives.
     */
    private int type, ratioMode;
    /**
     * Aspect ratio parts; both start at 0, and a value of zero or less in either turns ratio
     * sizing off.
     */
    private float ratioX, ratioY;

    public NEFrameLayout(Context context) {
        this(context, null);
    }

    public NEFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NEFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults are set before initAttrs because each attribute read falls back to the current
        // field value; strokeWidth starts at UIHelper.dip2px(0.5f).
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
        // Unset, zero or negative ratio parts leave measuring to FrameLayout; the check also keeps
        // a ratioY of 0 out of the divisor.
        if (this.ratioX <= 0.0f || this.ratioY <= 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Only the sizes of the incoming specs feed the computation; their modes are not
        // consulted.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        float ratio = this.ratioX / this.ratioY;
        // ratio mode 0 derives the height from the width, otherwise the width from the height
        if (this.ratioMode == 0) {
            // Example: ratio "16:9" gives 16/9 ≈ 1.778, so a width of 320 yields a height spec of
            // round(320 / 1.778) = 180; the other branch turns a height of 180 back into a width
            // of 320.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(width / ratio), 1073741824);
        } else {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(height * ratio), 1073741824);
        }
        // Only the derived side's spec was replaced; FrameLayout then measures itself and its
        // children against both specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns this for chaining; the background is rebuilt after a short posted delay rather than
     * immediately, so several calls in a row cause one rebuild.
     */
    public NEFrameLayout setStrokeWidth(int width) {
        this.strokeWidth = width;
        postUpdate();
        return this;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleable.NEFrameLayout);
        // An explicit background wins: applyAttrs is skipped, so the color, stroke and corner
        // attributes are ignored and those fields keep their constructor defaults.
        Drawable drawable = typedArray.getDrawable(ResourceStyleable.NEFrameLayout_android_background);
        if (drawable != null) {
            this.type = 2;
            ViewUtil.setBackgroundCompat(this, drawable);
        } else {
            applyAttrs(context, typedArray);
        }
        // Ratio attributes are read whether or not a background drawable was given.
        this.ratioX = typedArray.getFloat(ResourceStyleable.NEFrameLayout_ratio_x, this.ratioX);
        this.ratioY = typedArray.getFloat(ResourceStyleable.NEFrameLayout_ratio_y, this.ratioY);
        String ratio = typedArray.getString(ResourceStyleable.NEFrameLayout_ratio);
        this.ratioMode = typedArray.getInt(ResourceStyleable.NEFrameLayout_ratio_mode, this.ratioMode);
        // Runs after ratio_x and ratio_y are read, so a valid "x:y" string overrides them.
        parseRatio(ratio);
        // Recycled only after every read, including those made inside applyAttrs.
        typedArray.recycle();
    }

    void applyAttrs(Context context, TypedArray typedArray) {
        this.type = typedArray.getInt(ResourceStyleable.NEFrameLayout_type, 2);
        this.strokeColor = typedArray.getColor(ResourceStyleable.NEFrameLayout_strokeColor, this.strokeColor);
        this.normalColor = typedArray.getColor(ResourceStyleable.NEFrameLayout_backgroundColor, this.normalColor);
        // normalColor is read first because the pressed and selected colors fall back to it; with
        // no backgroundColor attribute all three end up 0.
        int i = this.normalColor;
        this.pressedColor = typedArray.getColor(ResourceStyleable.NEFrameLayout_backgroundPressedColor, i);
        this.disableColor = typedArray.getColor(ResourceStyleable.NEFrameLayout_backgroundDisableColor, this.disableColor);
        this.selectedColor = typedArray.getColor(ResourceStyleable.NEFrameLayout_backgroundSelectedColor, this.normalColor);
        this.strokeMode = typedArray.getBoolean(ResourceStyleable.NEFrameLayout_strokeMode, false);
        // Dimension attributes are converted to whole pixels, keeping the current field value when
        // absent.
        this.strokeWidth = typedArray.getDimensionPixelSize(ResourceStyleable.NEFrameLayout_stroke_Width, this.strokeWidth);
        this.radius = typedArray.getDimensionPixelSize(ResourceStyleable.NEFrameLayout_corner_radius, this.radius);
        this.topLeftRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NEFrameLayout_corner_topLeftRadius, this.topLeftRadius);
        this.topRightRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NEFrameLayout_corner_topRightRadius, this.topRightRadius);
        this.bottomLeftRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NEFrameLayout_corner_bottomLeftRadius, this.bottomLeftRadius);
        this.bottomRightRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NEFrameLayout_corner_bottomRightRadius, this.bottomRightRadius);
        // Builds the state background from the fields just filled.
        updateBackground();
    }

    // ratio is written as "x:y"
    private void parseRatio(String ratio) {
        // A null or empty string leaves ratioX and ratioY as read; so does "4" or "4:", since
        // split then yields one part. For "4:3:2" only the first two parts are used.
        if (!TextUtils.isEmpty(ratio)) {
            String[] params = ratio.split(":");
            if (params.length > 1) {
                this.ratioX = StringUtil.toFloat(params[0]);
                this.ratioY = StringUtil.toFloat(params[1]);
            }
        }
    }

    /**
     * Replaces the whole background with a new StateListDrawable each time it runs.
     */
    public void updateBackground() {
        int i;
        if (this.type == 1) {
            i = GradientDrawable.OVAL;
        } else {
            i = GradientDrawable.RECTANGLE;
        }
        // One shape per state, all sharing the same type, stroke width and corners and differing
        // only in color.
        GradientDrawable createShape = createShape(i, this.normalColor);
        GradientDrawable g2 = createShape(i, this.pressedColor);
        GradientDrawable g3 = createShape(i, this.disableColor);
        GradientDrawable g4 = createShape(i, this.selectedColor);
        // StateListDrawable uses the first entry whose state spec matches, so the three
        // single-state entries are tried in this order; the empty array matches any state and must
        // stay last or it would hide them.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{16842919}, g2);
        background.addState(new int[]{-16842910}, g3);
        background.addState(new int[]{16842913}, g4);
        background.addState(new int[0], createShape);
        ViewUtil.setBackgroundCompat(this, background);
    }

    private GradientDrawable createShape(int shape, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        // In stroke mode the fill is color 0, so only the outline carries the state color.
        if (this.strokeMode) {
            drawable.setColor(0);
        } else {
            drawable.setColor(color);
        }
        int strokeC = this.strokeColor;
        // A strokeColor of 0 means the outline takes each state's own color, so a stroke color
        // whose int value is 0 cannot be chosen explicitly.
        if (strokeC == 0) {
            strokeC = color;
        }
        drawable.setStroke(this.strokeWidth, strokeC);
        // Corners apply only to type 2; a uniform radius above 0 wins over the per-corner values.
        if (this.type == 2) {
            if (this.radius > 0) {
                drawable.setCornerRadius(this.radius);
            } else if (this.topLeftRadius > 0 || this.topRightRadius > 0 || this.bottomLeftRadius > 0 || this.bottomRightRadius > 0) {
                // GradientDrawable takes an x and y radius per corner in the order top-left,
                // top-right, bottom-right, bottom-left, so each value appears twice; topLeft 8
                // with the rest 0 gives {8,8,0,0,0,0,0,0}.
                drawable.setCornerRadii(new float[]{this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius});
            }
        }
        return drawable;
    }

    private void postUpdate() {
        // Removing a pending run before posting means only the last of several quick calls
        // triggers a rebuild, 5 ms after it.
        removeCallbacks(this.updateTask);
        postDelayed(this.updateTask, 5);
    }

    /**
     * Assigned in a field initializer, which runs before the constructor body, so it already
     * exists when setStrokeWidth posts it.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateBackground();
        }
    };

}
