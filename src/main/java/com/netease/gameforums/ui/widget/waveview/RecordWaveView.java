/*
 * Draws a stack of stroked cubic Bézier wave lines whose height follows a recording volume.
 * setVolume animates animatedVolume from the value currently shown to the new target over 500 ms
 * with deceleration, and each animation frame requests a redraw while the view is visible. On its
 * first draw, onDraw builds a fixed seven-point wave shape from the view size. Every draw then
 * scales each point's vertical offset by animatedVolume / maxVolume, clamped to 0..1. One path is
 * drawn per path/paint pair, and each later line is flatter and fainter by the attenuation step,
 * which setLineCounts and updatePathStyles set up.
 */
package com.netease.gameforums.ui.widget.waveview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音波形组件
 */
public class RecordWaveView extends View {
    /**
     * One knot of the wave: its end point plus two control points. When this point starts a
     * segment, ctrl1 is that segment's first control point; when it ends a segment, ctrl2 is the
     * second control point.
     */
    static class WavePoint {
        int endX;
        int endY;
        int ctrl1X;
        int ctrl1Y;
        int ctrl2X;
        int ctrl2Y;
    }

    private int lineColor = Color.parseColor("#FFBBBBBB");
    private int lineWidth = UIHelper.dip2px(1.5f);

    /**
     * Stays null until the first onDraw and is never rebuilt after that, so the shape keeps the
     * size the view had at that first draw.
     */
    private List<WavePoint> wavePoints;
    /**
     * pair<Path, Paint>
     */
    private List<Pair<Path, Paint>> paths = new ArrayList<>();

    private ValueAnimator animator;
    private int volume;
    /**
     * The value actually drawn, moved by the animator toward the last target passed to setVolume,
     * which volume holds.
     */
    private int animatedVolume;
    // 每条线的透明度和振幅按此比例递减
    private float attenuation = 0.25f;
    /**
     * Volume that gives full amplitude; larger animated values are clamped to full height in
     * onDraw.
     */
    private double maxVolume = 91d;

    public RecordWaveView(Context context) {
        this(context, null);
    }

    public RecordWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLineCounts(4);

        animator = new ValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive while the view is not visible are dropped, so animatedVolume
                // keeps its earlier value until a visible frame comes.
                int vis = getVisibility();
                if (vis != VISIBLE) return;

                animatedVolume = (int) animation.getAnimatedValue();
                // invalidate is for the UI thread only, so calls from any other thread go through
                // postInvalidate.
                if (ToolUtil.isMainThread()) {
                    invalidate();
                } else {
                    postInvalidate();
                }
            }
        });

        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further update callbacks from requesting redraws on a detached view.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Applies the shared color and width to every paint, with alpha falling by attenuation per
     * line. With 0.25 the alphas are 255, 191, 128 and 64, and a fifth line would reach 0.
     */
    private void updatePathStyles() {
        if (ToolUtil.isEmpty(paths)) return;

        int i = 0;

        for (Pair<Path, Paint> pair : paths) {
            pair.second.setColor(lineColor);
            pair.second.setStrokeWidth(lineWidth);
            // 透明度递减
            pair.second.setAlpha(Math.max(0, Math.round(255 * (1 - i * attenuation))));

            i++;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ToolUtil.isEmpty(paths)) return;

        if (wavePoints == null) {
            initWavePoints();
        }

        int viewHeight = getHeight();
        int viewValidHeight = viewHeight - getPaddingTop() - getPaddingBottom();

        // Moves y = 0 to half the padded height, so wave Y values are offsets above (negative) or
        // below (positive) the midline.
        canvas.translate(0, viewValidHeight >> 1);
        // Example: animatedVolume 45 with maxVolume 91 gives a scale of about 0.49. A volume of
        // 120 would be clamped to 1.
        float volumeScale = NumberUtils.range((float)(animatedVolume / maxVolume), 0f, 1f);

        for (int i = 0; i < paths.size(); i++) {
            Pair<Path, Paint> p = paths.get(i);
            // Each frame rebuilds the path from scratch, and rewind clears it while keeping its
            // storage.
            p.first.rewind();

            WavePoint lastPoint = null;
            WavePoint point;
            // Joins knot j to knot j + 1 with one cubic curve. For the last knot, point stays
            // equal to lastPoint, so the final curve has zero length. Line i scales each Y by
            // volumeScale * (1 - i * attenuation). For example, with endY -40, scale 0.5 and i =
            // 1, the result is 0.5 * (-40 + 10) = -15.
            for (int j = 0; j < wavePoints.size(); j++) {
                if (lastPoint == null) {
                    lastPoint = wavePoints.get(0);
                }

                if (j < wavePoints.size() - 1) {
                    point = wavePoints.get(j + 1);
                } else {
                    point = lastPoint;
                }

                if (j == 0) {
                    p.first.moveTo(lastPoint.endX, lastPoint.endY);
                }

                p.first.cubicTo(
                        lastPoint.ctrl1X,
                        volumeScale * (lastPoint.ctrl1Y - lastPoint.ctrl1Y * (i * attenuation)),
                        point.ctrl2X,
                        volumeScale * (point.ctrl2Y - point.ctrl2Y * (i * attenuation)),
                        point.endX,
                        volumeScale * (point.endY - point.endY * (i * attenuation)));

                lastPoint = point;
            }

            canvas.drawPath(p.first, p.second);
        }
    }

    /**
     * Splits the padded width into 20 units and places seven knots: flat at both ends, a peak up
     * at 4.375/20, a trough down at 10.625/20, and a smaller peak up at 16.5/20, about 0.63 of the
     * half-height. The first two peaks stop lineWidth short of the half-height, so the stroke
     * stays inside the view at full volume. Control points share their knot's Y, which flattens
     * the tops. For a 200 px width, the first peak sits at x = 43.
     */
    private void initWavePoints() {
        wavePoints = new ArrayList<>();

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int viewValidWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        int viewValidHeight = viewHeight - getPaddingTop() - getPaddingBottom();

        WavePoint point;

        point = new WavePoint();
        point.endX = 0;
        point.endY = 0;
        point.ctrl1X = (int) ((double) viewValidWidth * (0.5 / 20));
        point.ctrl1Y = 0;
        point.ctrl2X = 0;
        point.ctrl2Y = 0;
        wavePoints.add(point);

        point = new WavePoint();
        point.endX =  (int) ((double) viewValidWidth * (0.5 / 20));
        point.endY = 0;
        point.ctrl1X = (int) ((double) viewValidWidth * (2.125 / 20));
        point.ctrl1Y = 0;
        point.ctrl2X = 0;
        point.ctrl2Y = 0;
        wavePoints.add(point);

        point = new WavePoint();
        point.endX =  (int) ((double) viewValidWidth * (4.375 / 20));
        point.endY = -((viewValidHeight >> 1) - lineWidth);
        point.ctrl1X = (int) ((double) viewValidWidth * (6.0 / 20));
        point.ctrl1Y = point.endY;
        point.ctrl2X = (int) ((double) viewValidWidth * (2.75 / 20));
        point.ctrl2Y = point.endY;
        wavePoints.add(point);

        point = new WavePoint();
        point.endX =  (int) ((double) viewValidWidth * (10.625 / 20));
        point.endY = (viewValidHeight >> 1) - lineWidth;
        point.ctrl1X = (int) ((double) viewValidWidth * (13.25 / 20));
        point.ctrl1Y = point.endY;
        point.ctrl2X = (int) ((double) viewValidWidth * (8.0 / 20));
        point.ctrl2Y = point.endY;
        wavePoints.add(point);

        point = new WavePoint();
        point.endX =  (int) ((double) viewValidWidth * (16.5 / 20));
        point.endY = -(int) ((double) (viewValidHeight >> 1) * 0.6315);
        point.ctrl1X = (int) ((double) viewValidWidth * (17.875 / 20));
        point.ctrl1Y = point.endY;
        point.ctrl2X = (int) ((double) viewValidWidth * (15.0 / 20));
        point.ctrl2Y = point.endY;
        wavePoints.add(point);

        point = new WavePoint();
        point.endX =  (int) ((double) viewValidWidth * (19.375 / 20));
        point.endY = 0;
        point.ctrl1X = viewValidWidth;
        point.ctrl1Y = 0;
        point.ctrl2X = (int) ((double) viewValidWidth * (18.75 / 20));
        point.ctrl2Y = 0;
        wavePoints.add(point);

        point = new WavePoint();
        point.endX = viewValidWidth;
        point.endY = 0;
        point.ctrl1X = viewValidWidth;
        point.ctrl1Y = 0;
        point.ctrl2X = (int) ((double) viewValidWidth * (19.375 / 20));
        point.ctrl2Y = 0;
        wavePoints.add(point);
    }

  
    /**
     * Returns early when the count already matches. Otherwise every pair is recreated with a fresh
     * anti-aliased stroke paint, and styles are reapplied.
     */
    public void setLineCounts(int counts) {
        counts = NumberUtils.range(counts, 1, counts);

        if (paths != null && paths.size() == counts) {
            return;
        }

        paths.clear();

        for (int i = 0; i < counts; i++) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            p.setStyle(Paint.Style.STROKE);
            paths.add(Pair.create(new Path(), p));
        }

        updatePathStyles();
    }

    /**
     * The animation starts from the value currently shown, so a new target during an animation
     * carries on from the current height without a jump. A target equal to the last one is
     * ignored.
     */
    public void setVolume(int vol) {
        if (this.volume == vol) return;

        animator.cancel();
        animator.setIntValues(animatedVolume, vol);
        animator.start();

        this.volume = vol;
    }

    /**
     * Zeroes the drawn height without requesting a redraw, and volume keeps its last target, so
     * calling setVolume again with that same value does nothing.
     */
    public void stop() {
        animator.cancel();
        animatedVolume = 0;
    }

    /**
     * Returns this so calls can be chained.
     */
    public RecordWaveView setMaxVolume(double maxVolume) {
        this.maxVolume = maxVolume;
        return this;
    }
}
