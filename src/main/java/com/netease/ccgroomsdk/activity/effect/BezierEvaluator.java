/*
 * Maps an animated fraction to a point on a cubic Bezier curve between the animated start and end
 * PointF values, using two control points fixed at construction, so a ValueAnimator moves along a
 * curve instead of a straight line.
 */
package com.netease.ccgroomsdk.activity.effect;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator{
    private  PointF controlPoint1;
    private  PointF controlPoint2;
    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    public PointF interpolate(float t, PointF pointstart, PointF pointend) {
        // Each coordinate is start·t1³ + 3·c1·t1²·t + 3·c2·t1·t² + end·t³ with t1 = 1 - t, so t =
        // 0 yields the start point and t = 1 the end point.
        float t1 = 1 - t;
        PointF pointCurrent = new PointF();
        pointCurrent.x = pointstart.x * t1 * t1 * t1
                + 3 * controlPoint1.x * t1 * t1 * t
                + 3 * controlPoint2.x * t1 * t * t
                + pointend.x * t * t * t;
        pointCurrent.y = pointstart.y * t1 * t1 * t1
                + 3 * controlPoint1.y * t1 * t1 * t
                + 3 * controlPoint2.y * t1 * t * t
                + pointend.y * t * t * t;
        return pointCurrent;
    }
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (PointF) startValue, (PointF) endValue);
    }
}
