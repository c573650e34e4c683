/*
 * Builds a button whose background and text colours change with the pressed, selected and disabled
 * states, using plain colours rather than drawable resources. The constructor reads layout
 * attributes once in initAttributes. If the layout supplies its own background, that drawable is
 * kept and nothing else is read; otherwise applyTypedArray fills the colour, stroke, corner and
 * compound-drawable fields and calls updateBackground. updateBackground turns the current fields
 * into a StateListDrawable of GradientDrawables and a matching ColorStateList. Later changes to
 * the normal text colour go through postApply and applyRunnable, so several changes made close
 * together produce a single rebuild.
 */
package com.netease.gameforums.ui.widget.textview.button;

import app.res.ids.ColorIds;
import app.res.ids.ResourceStyleable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.utils.ColorUtil;
import com.netease.gameforums.ui.utils.ViewUtil;

public class NEButton extends AppCompatButton {
    int normalTextColor = Color.WHITE;

    int pressedTextColor = Color.WHITE;

    int disableTextColor = UIHelper.getColor(ColorIds.white_70);

    int selectedTextColor = Color.WHITE;

    /**
     * Color.TRANSPARENT here means no separate stroke colour, so createShapeDrawable strokes each
     * state in that state's own background colour.
     */
    int strokeColor = Color.TRANSPARENT;

    int normalBackgroundColor = Color.parseColor("#FFC52A28");

    /**
     * Has no initialiser. applyTypedArray sets it and falls back to ColorUtil.adjustLightness of
     * the normal colour with 0.75; on the explicit-background path it stays 0.
     */
    int pressedBackgroundColor;

    int selectedBackgroundColor;

    int disableBackgroundColor = Color.parseColor("#4DC52A28");

    /**
     * When true every shape is filled transparent and only its stroke shows; updateBackground
     * makes the one exception for the pressed state.
     */
    boolean strokeMode;

    /**
     * Consulted only when strokeMode is true; false fills the pressed shape with
     * pressedBackgroundColor instead of leaving it outline-only.
     */
    boolean pressWithStrokeMode = true;

    int strokeWidth = UIHelper.dip2px(0.5f);

    int radius = 0;

    int topLeftRadius = 0;

    int topRightRadius = 0;

    int bottomLeftRadius = 0;

    int bottomRightRadius = 0;

    /**
     * Target pixel sizes for compound drawables; 0 keeps that dimension's intrinsic size, and
     * drawableScale is used only when both are 0.
     */
    int drawableWidth, drawableHeight;

    float drawableScale;
    // 1 draws an oval, 2 a rectangle with optional rounded corners
    private int type = 2;

    // True when the layout gave an explicit android:background, which is never rebuilt
    private boolean explicitBackground;

    public NEButton(Context context) {
        this(context, null);
    }

    public NEButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public NEButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Posted by postApply; rebuilds the background and the text colour list from the fields as
     * they are when it runs.
     */
    private Runnable applyRunnable = new Runnable() {
        @Override
        public void run() {
            NELog.i("onApplyRunnable");
            updateBackground();
        }
    };

    /**
     * An explicit android:background short-circuits every other attribute: type is forced to the
     * rectangle, the drawable is installed as given, and all other fields keep their initialiser
     * values. The TypedArray is recycled on both paths.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleable.NEButton);
        Drawable d = typedArray.getDrawable(ResourceStyleable.NEButton_android_background);
        if (d != null) {
            type = 2;
            explicitBackground = true;
            ViewUtil.setBackgroundCompat(this, d);
            typedArray.recycle();
            return;
        }
        applyTypedArray(context, typedArray);
        typedArray.recycle();
    }

    /**
     * Removing before posting keeps at most one rebuild pending. Three colour changes within 5 ms
     * give one updateBackground call, about 5 ms after the last change.
     */
    private void postApply() {
        removeCallbacks(applyRunnable);
        postDelayed(applyRunnable, 5);
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public int getDisableBackgroundColor() {
        return disableBackgroundColor;
    }

    public int getDisableTextColor() {
        return disableTextColor;
    }

    public int getNormalBackgroundColor() {
        return normalBackgroundColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getPressedBackgroundColor() {
        return pressedBackgroundColor;
    }

    public int getPressedTextColor() {
        return pressedTextColor;
    }

    public int getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public int getType() {
        return type;
    }

    @Override
    public void setTextColor(int color) {
        // Records the colour so later background rebuilds keep it. The plain colour shows at once
        // and is replaced about 5 ms later by the state-based list. That rebuild calls the
        // ColorStateList overload, so it does not re-enter this method. With an explicit
        // background only the plain colour is applied and no rebuild is scheduled.
        if (explicitBackground) {
            super.setTextColor(color);
            return;
        }
        setNormalTextColor(color);
        super.setTextColor(color);
    }

    /**
     * Fallbacks chain on values read just before them, so the order of these reads matters. The
     * pressed and selected text colours default to the normal text colour read two lines earlier,
     * and the pressed and selected backgrounds default to values taken from the normal background.
     * The method ends in updateBackground, so the background is in place when the constructor
     * returns.
     */
    void applyTypedArray(Context context, TypedArray typedArray) {
        type = typedArray.getInt(ResourceStyleable.NEButton_type, 2);

        normalTextColor = typedArray.getColor(ResourceStyleable.NEButton_android_textColor, normalTextColor);

        pressedTextColor = typedArray.getColor(ResourceStyleable.NEButton_textPressedColor, normalTextColor);

        disableTextColor = typedArray.getColor(ResourceStyleable.NEButton_textDisableColor, disableTextColor);

        selectedTextColor = typedArray.getColor(ResourceStyleable.NEButton_textSelectedColor, normalTextColor);

        strokeColor = typedArray.getColor(ResourceStyleable.NEButton_strokeColor, strokeColor);

        normalBackgroundColor = typedArray.getColor(ResourceStyleable.NEButton_backgroundColor, normalBackgroundColor);

        pressedBackgroundColor = typedArray.getColor(ResourceStyleable.NEButton_backgroundPressedColor, ColorUtil.adjustLightness(normalBackgroundColor, 0.75f));

        disableBackgroundColor = typedArray.getColor(ResourceStyleable.NEButton_backgroundDisableColor, disableBackgroundColor);

        selectedBackgroundColor = typedArray.getColor(ResourceStyleable.NEButton_backgroundSelectedColor, normalBackgroundColor);

        strokeMode = typedArray.getBoolean(ResourceStyleable.NEButton_strokeMode, false);

        pressWithStrokeMode = typedArray.getBoolean(ResourceStyleable.NEButton_pressWithStrokeMode, pressWithStrokeMode);

        strokeWidth = typedArray.getDimensionPixelSize(ResourceStyleable.NEButton_stroke_Width, strokeWidth);

        radius = typedArray.getDimensionPixelSize(ResourceStyleable.NEButton_corner_radius, radius);

        topLeftRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NEButton_corner_topLeftRadius, topLeftRadius);

        topRightRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NEButton_corner_topRightRadius, topRightRadius);

        bottomLeftRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NEButton_corner_bottomLeftRadius, bottomLeftRadius);

        bottomRightRadius = typedArray.getDimensionPixelSize(ResourceStyleable.NEButton_corner_bottomRightRadius, bottomRightRadius);

        drawableWidth = typedArray.getDimensionPixelSize(ResourceStyleable.NEButton_drawableWidth, drawableWidth);
        drawableHeight = typedArray.getDimensionPixelSize(ResourceStyleable.NEButton_drawableHeight, drawableHeight);
        drawableScale = typedArray.getFloat(ResourceStyleable.NEButton_drawableScale, drawableScale);
        // Resizes compound drawables only when a size or a scale was given. Example: drawableScale
        // 1.5 on a 24×24 drawable gives bounds of 36×36. drawableWidth 20 with no height gives 20
        // by the intrinsic height. The scale is ignored as soon as either dimension is set.
        if ((drawableWidth > 0 || drawableHeight > 0) || drawableScale > 0) {
            Drawable[] drawables = this.getCompoundDrawables();
            if (drawables.length == 4) {
                boolean needNotify = false;
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        if (drawableWidth <= 0 && drawableHeight <= 0) {
                            if (drawableScale > 0) {
                                drawable.setBounds(0, 0, Math.round(drawable.getIntrinsicWidth() * drawableScale), Math.round(drawable.getIntrinsicHeight() * drawableScale));
                            }
                        } else {
                            int width = drawableWidth > 0 ? drawableWidth : drawable.getIntrinsicWidth();
                            int height = drawableHeight > 0 ? drawableHeight : drawable.getIntrinsicHeight();
                            drawable.setBounds(0, 0, width, height);
                        }
                        needNotify = true;
                    }
                }
                // Setting the same drawables again makes the view take up their new bounds. This
                // overload keeps the bounds set above.
                if (needNotify) {
                    this.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                }
            }
        }
        updateBackground();
    }

    /**
     * Type 1 gives an oval and every other value a rectangle. StateListDrawable uses the first
     * entry that matches, so a pressed button shows the pressed shape even when it is also
     * selected or disabled. The empty entry must stay last as the fallback. The text list uses a
     * different order: pressed, disabled, selected, then default.
     */
    public void updateBackground() {
        int shape = type == 1 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE;
        GradientDrawable normal = createShapeDrawable(shape, normalBackgroundColor);
        GradientDrawable pressed = createShapeDrawable(shape, pressedBackgroundColor);
        // createShapeDrawable left the pressed shape transparent in stroke mode; this fills it so
        // a press shows solid colour.
        if (strokeMode && !pressWithStrokeMode) {
            pressed.setColor(pressedBackgroundColor);
        }
        GradientDrawable selected = createShapeDrawable(shape, selectedBackgroundColor);
        GradientDrawable disabled = createShapeDrawable(shape, disableBackgroundColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        stateListDrawable.addState(new int[]{}, normal);
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_selected}, new int[]{},};
        int[] colors = new int[]{pressedTextColor, disableTextColor, selectedTextColor, normalTextColor};
        ViewUtil.setBackgroundCompat(this, stateListDrawable);
        setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Only stores the colour and schedules the deferred rebuild; the text keeps its current colour
     * list until applyRunnable runs.
     */
    public NEButton setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        postApply();
        return this;
    }

    /**
     * The stroke is always applied at strokeWidth. With no stroke colour configured it uses the
     * colour passed in, so the outline blends into the fill in normal mode and is the only visible
     * part in stroke mode.
     */
    private GradientDrawable createShapeDrawable(int shape, int rectangleColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (strokeMode) {
            drawable.setColor(Color.TRANSPARENT);
        } else {
            drawable.setColor(rectangleColor);
        }
        drawable.setStroke(strokeWidth, strokeColor == Color.TRANSPARENT ? rectangleColor : strokeColor);
        // Corners apply only to the rectangle type, and a positive uniform radius takes precedence
        // over the per-corner values.
        if (type == 2) {
            if (radius > 0) {
                drawable.setCornerRadius(radius);
            } else if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
                // GradientDrawable takes x/y pairs clockwise from the top-left. Example: topLeft 8
                // with the others 0 gives [8,8,0,0,0,0,0,0].
                float[] radii = new float[8];
                radii[0] = radii[1] = topLeftRadius;
                radii[2] = radii[3] = topRightRadius;
                radii[4] = radii[5] = bottomRightRadius;
                radii[6] = radii[7] = bottomLeftRadius;
                drawable.setCornerRadii(radii);
            }

        }
        return drawable;
    }
}
