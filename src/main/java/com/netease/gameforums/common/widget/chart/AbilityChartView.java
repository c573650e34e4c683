/*
 * Draws a radar chart: one spoke per entry running out from the center, concentric polygon rings,
 * a polygon joining each entry's value along its spoke with a marker at every vertex, and each
 * entry's label beyond the end of its spoke. Styling comes first from XML attributes and then from
 * chainable setters; each setter updates a field or its Paint and calls refresh, which does
 * nothing until entries exist. setDatas copies the entry list and always requests a redraw. onDraw
 * shrinks the padded area to leave room for labels, then draws rings, values and labels in that
 * order, and all three use the same center, radius and angle step.
 */
package com.netease.gameforums.common.widget.chart;

import app.res.values.styleable.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.netease.gameforums.baselib.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AbilityChartView extends View {

    private int lineWidth = 2;
    private int lineColor = Color.WHITE;
    private int cursorColor = Color.WHITE;
    private int cursorRadius = 2;
    /**
     * A value of 1 draws circular value markers; any other value draws squares.
     */
    private int cursorType = 1;
    /**
     * This value is added directly to the radian angles passed to Math.cos and Math.sin, so it is
     * in radians. At 0 the first spoke points right, and because screen y grows downward, later
     * entries go clockwise.
     */
    private float startDegree = 0;
    private int layerCount = 4;
    /**
     * Gap in pixels between the outer ring and each label anchor; it is not read from XML and can
     * only be changed through setLabelOffset.
     */
    private int labelOffset = UIHelper.dip2px(12.0F);
    private int valueStrokeWidth = 2;
    /**
     * valueColor strokes the outline of the value polygon, while valueFillColor fills it.
     */
    private int valueColor = Color.parseColor("#80946F89");
    private int valueFillColor = Color.parseColor("#80946F89");

    private Paint textPaint, linePaint, cursorPaint, valueStrokePaint, valueFillPaint;
    /**
     * One reusable Path per ring. setLayerCount keeps this list at exactly layerCount items, so
     * drawLayers can index it by ring number.
     */
    private List<Path> layerPaths;
    private Path spokePath = new Path(), valuePath = new Path();
    /**
     * maxTextBounds holds the widest and tallest label extents found by measureLabels; textBounds
     * is scratch space for measuring one label.
     */
    private Rect maxTextBounds = new Rect(), textBounds = new Rect();
    private Rect chartBounds = new Rect();

    private List<ChartEntry> entries;

    public AbilityChartView(Context context) {
        this(context, null);
    }

    public AbilityChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes must run before initPaints, because initPaints pushes the field values into
     * the paints through the setters.
     */
    public AbilityChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);

        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to the field's current default when it is absent; dimensions
        // arrive as pixel sizes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.AbilityChartView);

        lineWidth = array.getDimensionPixelSize(R.AbilityChartView_attr_line_width, lineWidth);
        lineColor = array.getColor(R.AbilityChartView_attr_line_color, lineColor);
        cursorColor = array.getColor(R.AbilityChartView_attr_cursor_color, cursorColor);
        cursorRadius = array.getDimensionPixelSize(R.AbilityChartView_attr_cursor_radius, cursorRadius);
        cursorType = array.getInt(R.AbilityChartView_attr_cursor_type, cursorType);
        startDegree = array.getFloat(R.AbilityChartView_attr_start_degree, startDegree);
        layerCount = array.getInt(R.AbilityChartView_attr_layer_count, layerCount);
        valueStrokeWidth = array.getDimensionPixelSize(R.AbilityChartView_attr_value_stroke_width, valueStrokeWidth);
        valueColor = array.getColor(R.AbilityChartView_attr_value_color, valueColor);
        valueFillColor = array.getColor(R.AbilityChartView_attr_value_fill_color, valueFillColor);

        // The TypedArray must be recycled once reading is done and cannot be used after this.
        array.recycle();
    }

    /**
     * Width and height are tracked independently, so the result can take its width from one label
     * and its height from another. Each label is measured at its own text size, in pixels.
     */
    private void measureLabels() {
        for (ChartEntry entry : entries) {
            if (TextUtils.isEmpty(entry.label)) {
                continue;
            }
            textPaint.setTextSize(entry.textSize);
            textPaint.getTextBounds(entry.label, 0, entry.label.length(), textBounds);
            if (textBounds.width() > maxTextBounds.width()) {
                // Only the horizontal extent is replaced; the vertical extent found so far is
                // kept.
                maxTextBounds.set(textBounds.left, maxTextBounds.top, textBounds.right, maxTextBounds.bottom);
            }
            if (textBounds.height() > maxTextBounds.height()) {
                maxTextBounds.set(maxTextBounds.left, textBounds.top, maxTextBounds.right, textBounds.bottom);
            }
        }
    }

    /**
     * The paints must exist before the setters below run, since each setter writes into its Paint.
     * entries is still null at this point, so every refresh call is a no-op.
     */
    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        valueStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        valueFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        valueStrokePaint.setStyle(Paint.Style.STROKE);
        valueFillPaint.setStyle(Paint.Style.FILL);

        setLineColor(lineColor);
        setLineWidth(lineWidth);
        setCursorColor(cursorColor);
        setCursorRadius(cursorRadius);
        setCursorType(cursorType);
        setStartDegree(startDegree);
        setLayerCount(layerCount);
        setValueColor(valueColor);
        setValueStrokeWidth(valueStrokeWidth);
        setValueFillColor(valueFillColor);
    }

    public AbilityChartView setValueFillColor(int valueFillColor) {
        this.valueFillColor = valueFillColor;
        valueFillPaint.setColor(valueFillColor);
        refresh();
        return this;
    }

    /**
     * Rebuilds the ring paths from scratch; a count of zero or less leaves no rings at all.
     */
    public AbilityChartView setLayerCount(int layerCount) {
        this.layerCount = layerCount;
        if (layerPaths == null) {
            layerPaths = new ArrayList<>();
        }
        layerPaths.clear();
        for (int i = 0; i < layerCount; i++) {
            layerPaths.add(new Path());
        }
        refresh();
        return this;
    }

    public AbilityChartView setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        refresh();
        // refresh only posts an invalidation that the UI thread handles later, so setting the
        // paint after it still shows on the next draw.
        linePaint.setStrokeWidth(lineWidth);
        return this;
    }

    public AbilityChartView setLineColor(int lineColor) {
        this.lineColor = lineColor;
        refresh();
        linePaint.setColor(lineColor);
        return this;
    }

    public AbilityChartView setLabelOffset(int labelOffset) {
        this.labelOffset = labelOffset;
        refresh();
        return this;
    }

    public AbilityChartView setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valueStrokePaint.setColor(valueColor);
        refresh();
        return this;
    }

    public AbilityChartView setValueStrokeWidth(int valueStrokeWidth) {
        this.valueStrokeWidth = valueStrokeWidth;
        valueStrokePaint.setStrokeWidth(valueStrokeWidth);
        refresh();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setDatas supplies at least one entry; this also keeps the angle
        // step from dividing by zero.
        if (entries == null || entries.isEmpty()) {
            return;
        }

        chartBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Rect.inset shrinks both opposite sides, so each inset removes twice its amount from the
        // width or height.
        chartBounds.inset(labelOffset, labelOffset);

        measureLabels();
        if (!maxTextBounds.isEmpty()) {
            // Worked example: a 300x300 view with no padding, labelOffset 36 and a widest/tallest
            // label of 60x20 becomes 228x228 after the offset, then 108x188.
            chartBounds.inset(maxTextBounds.width(), maxTextBounds.height());
        }

        // The shorter side becomes the chart diameter; in the example above, size is 108 and the
        // radius is 54.
        int size = Math.min(chartBounds.width(), chartBounds.height());
        if (size <= 0) {
            return;
        }

        drawLayers(canvas, chartBounds, size);

        drawValues(canvas, chartBounds, size);

        drawLabels(canvas, chartBounds, size);
    }

    /**
     * Each label is anchored on its spoke's line at radius plus labelOffset, beyond the outer
     * ring.
     */
    private void drawLabels(Canvas canvas, Rect graphBounds, int size) {
        float angle = (float) (2 * Math.PI / entries.size());
        int radius = size >> 1;
        for (int i = 0; i < entries.size(); i++) {
            ChartEntry entry = entries.get(i);
            if (TextUtils.isEmpty(entry.label)) {
                continue;
            }

            textPaint.setTextSize(entry.textSize);
            textPaint.setColor(entry.color);
            textPaint.getTextBounds(entry.label, 0, entry.label.length(), textBounds);
            float curAngle = startDegree + i * angle;
            float x = (float) (graphBounds.centerX() + (radius + labelOffset) * Math.cos(curAngle));
            // Adding half the text height to the baseline roughly centers the text vertically on
            // the anchor.
            float y = (float) (graphBounds.centerY() + (radius + labelOffset) * Math.sin(curAngle)) + (textBounds.height() >> 1);
            if (x > graphBounds.centerX()) {
                if (y > graphBounds.centerY()) {
                    // 第一象限(顺时针)
                } else if (y == graphBounds.centerY()) {
                    // x正半轴
                } else {
                    // 第四象限
                }
            } else {
                // Labels on the left half, and those exactly above or below the center, are
                // shifted left by their width. This makes the text end at the anchor and run away
                // from the chart, while right-half labels start at the anchor.
                x -= textBounds.width();
                if (y > graphBounds.centerY()) {
                    // 第二象限
                } else if (y == graphBounds.centerY()) {
                    // x负半轴

                } else {
                    // 第三象限
                }
            }
            canvas.drawText(entry.label, x, y, textPaint);
        }
    }

    private void drawLayers(Canvas canvas, Rect graphBounds, int size) {
        // With 4 entries the step is π/2, so for startDegree 0 the spokes point right, down, left
        // and up.
        float spokeAngle = (float) (2 * Math.PI / entries.size());
        // size / 2 is integer division done before the float divide. For example, size 201 with 4
        // layers gives 100 / 4 = 25, placing rings at 25, 50, 75 and 100; the outermost ring
        // matches radius.
        float layerScale = (float) (size / 2) / layerCount;
        int centerX = graphBounds.centerX();
        int centerY = graphBounds.centerY();
        int radius = size >> 1;
        for (int i = 0; i < entries.size(); i++) {
            spokePath.rewind();
            // 先画蜘蛛网的辐射线
            spokePath.moveTo(centerX, centerY);
            spokePath.lineTo(
                    (float) (centerX + radius * Math.cos(startDegree + i * spokeAngle)),
                    (float) (centerY + radius * Math.sin(startDegree + i * spokeAngle))
            );
            canvas.drawPath(spokePath, linePaint);
        }

        // The rings are reset every frame because the loop below appends vertices to them.
        for (Path path : layerPaths) {
            path.rewind();
        }
        // Vertices are added entry by entry: each entry adds one vertex to every ring. Entry 0
        // starts each ring with moveTo, later entries extend it with lineTo, and close joins the
        // last vertex back to the first.
        for (int i = 0; i < entries.size(); i++) {
            for (int j = 0; j < layerCount; j++) {
                float layerRadius = (j + 1) * layerScale;
                Path layerPath = layerPaths.get(j);
                float x = (float) (centerX + layerRadius * Math.cos(startDegree + i * spokeAngle));
                float y = (float) (centerY + layerRadius * Math.sin(startDegree + i * spokeAngle));

                if (i == 0) {
                    layerPath.moveTo(x, y);
                } else {
                    layerPath.lineTo(x, y);
                }
            }
        }

        for (Path path : layerPaths) {
            path.close();
            canvas.drawPath(path, linePaint);
        }
    }

    private void drawValues(Canvas canvas, Rect graphBounds, int size) {
        valuePath.rewind();
        float spokeAngle = (float) (2 * Math.PI / entries.size());
        int centerX = graphBounds.centerX();
        int centerY = graphBounds.centerY();
        int radius = size >> 1;
        for (int i = 0; i < entries.size(); i++) {
            ChartEntry entry = entries.get(i);
            // Worked example: value 50 with max 100 at radius 54 gives 27 px. Values above max
            // reach past the outer ring.
            float subRadius = (float) ((entry.value / entry.max) * radius);
            float x = (float) (centerX + subRadius * Math.cos(startDegree + i * spokeAngle));
            float y = (float) (centerY + subRadius * Math.sin(startDegree + i * spokeAngle));
            if (i == 0) {
                valuePath.moveTo(x, y);
            } else {
                valuePath.lineTo(x, y);
            }
            // draw cursor
            if (cursorType == 1) {
                canvas.drawCircle(x, y, cursorRadius, cursorPaint);
            } else {
                canvas.drawRect(x - cursorRadius, y - cursorRadius, x + cursorRadius, y + cursorRadius, cursorPaint);
            }
        }
        valuePath.close();
        // draw value
        canvas.drawPath(valuePath, valueStrokePaint);
        // The fill is painted after the stroke, so it covers the inner half of the outline.
        canvas.drawPath(valuePath, valueFillPaint);
    }

    /**
     * Copies the references into the internal list, so later changes to the caller's list do not
     * affect the chart. Changes to an entry's fields only show at the next redraw. Passing null or
     * an empty list clears the chart. Unlike refresh, this always invalidates, so a cleared chart
     * is redrawn blank.
     */
    public void setDatas(List<ChartEntry> entries) {
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
        postInvalidate();
    }

    public AbilityChartView setCursorRadius(int cursorRadius) {
        this.cursorRadius = cursorRadius;
        refresh();
        return this;
    }

    public AbilityChartView setCursorColor(int cursorColor) {
        this.cursorColor = cursorColor;
        refresh();
        cursorPaint.setColor(cursorColor);
        return this;
    }

    public AbilityChartView setCursorType(int cursorType) {
        this.cursorType = cursorType;
        refresh();
        return this;
    }

    public AbilityChartView setStartDegree(float startDegree) {
        this.startDegree = startDegree;
        refresh();
        return this;
    }

    /**
     * Skips invalidation while there is nothing to draw.
     */
    private void refresh() {
        if (entries != null && entries.size() > 0) {
            postInvalidate();
        }
    }

    /**
     * One spoke of the chart; the enclosing view reads its private fields directly. Defaults are
     * max 100, value 0, a white label and a text size of 16 px. A null or empty label is skipped
     * when measuring and drawing.
     */
    public static class ChartEntry {

        private double max = 100;
        private double value = 0;
        private String label;
        private int color = Color.WHITE;
        private int textSize = 16;

        public ChartEntry setMax(double max) {
            this.max = max;
            return this;
        }

        public double getMax() {
            return max;
        }

        public ChartEntry setValue(double value) {
            this.value = value;
            return this;
        }

        public ChartEntry setLabel(String label) {
            this.label = label;
            return this;
        }

        public ChartEntry setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public ChartEntry setColor(int color) {
            this.color = color;
            return this;
        }
    }
}
