/*
 * Flies a gift icon with its count from the lower middle of the screen up to one of three target x
 * positions along a randomised cubic Bezier path, fading it out over the last 70% of the run. The
 * constructor fills the interpolator array, loads the shared bitmaps once and computes the three
 * targets; init then calls createView to build a SendGiftEffectView and setupAnimation to compute
 * the coordinates and build the ValueAnimator, whose start and end callbacks are forwarded to the
 * effect listener. A static pathIndex shared by all instances rotates the target from one effect
 * to the next.
 */
package com.netease.ccgroomsdk.activity.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

import java.util.Random;

public class SendGiftEffect extends AbstractEffect {
    private Random random = new Random();
    private Animator animator;
    private Context context;
    private int startX;
    private int endX;
    private int startY;
    private int endY;
    private Interpolator[] interpolators;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private int interpolatorCount = 3;
    private int[] xPositions;//X轴上轮流使用的三个终点
    private int itemWidth = 150;
    private int giftCount;
    private GiftModel giftModel;

    /**
     * Static, so successive effects from any instance cycle through targets 0, 1, 2, 0 and so on.
     */
    private static int pathIndex = 0;
    /**
     * Loaded on first construction and kept for all later instances.
     */
    private static Bitmap mulBitmap;
    private static Bitmap[] numberBitmaps;

    public SendGiftEffect(Context context, int giftCount, GiftModel giftModel) {
        this.context = context;
        this.giftCount = giftCount;
        this.giftModel = giftModel;
        initResources();
    }

    private void initResources() {
        interpolators= new Interpolator[interpolatorCount];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = accelerateDecelerateInterpolator;

        // The null checks load each bitmap only once; the casts require the drawables to be bitmap
        // drawables.
        if (mulBitmap == null) {
            BitmapDrawable mulDrawable = (BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_mul);
            mulBitmap = mulDrawable.getBitmap();
        }
        if (numberBitmaps == null) {
            numberBitmaps = new Bitmap[10];
            numberBitmaps[0] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_0)).getBitmap();
            numberBitmaps[1] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_1)).getBitmap();
            numberBitmaps[2] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_2)).getBitmap();
            numberBitmaps[3] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_3)).getBitmap();
            numberBitmaps[4] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_4)).getBitmap();
            numberBitmaps[5] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_5)).getBitmap();
            numberBitmaps[6] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_6)).getBitmap();
            numberBitmaps[7] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_7)).getBitmap();
            numberBitmaps[8] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_8)).getBitmap();
            numberBitmaps[9] = ((BitmapDrawable) AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_effect_num_9)).getBitmap();
        }

        xPositions = new int[3];
        int screenWidth = AppResHelper.getScreenWidth();
        // Portrait spreads targets at 1/4, 1/2 and 3/4 of the width, landscape keeps them closer
        // at 3/8, 1/2 and 5/8; a 1080 px portrait width gives 270, 540 and 810.
        if (DeviceInfo.isPortrait(context)) {
            xPositions[0] = screenWidth / 4;
            xPositions[1] = screenWidth / 2;
            xPositions[2] = screenWidth * 3 / 4;
        } else {
            xPositions[0] = screenWidth * 3 / 8;
            xPositions[1] = screenWidth / 2;
            xPositions[2] = screenWidth * 5 / 8;
        }
    }

    /**
     * Builds a 150 dp by 40 dp view showing the gift and count; the MATCH_PARENT values given to
     * the layout params are overwritten by these sizes.
     */
    @SuppressLint("InflateParams")
    @Override
    public View createView() {
        SendGiftEffectView sendGiftEffectView = new SendGiftEffectView(context);
        sendGiftEffectView.showGiftCount(giftModel, giftCount);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = DensityUtil.dip2px(context, itemWidth);
        layoutParams.height = DensityUtil.dip2px(context, 40f);
        sendGiftEffectView.setLayoutParams(layoutParams);

        animationView = sendGiftEffectView;
        return sendGiftEffectView;
    }

    /**
     * Relies on init having run createView first, since the animator moves and fades
     * animationView.
     */
    @Override
    public void setupAnimation() {
        // For a 1920 px portrait screen, startY is 1280 and endY is 384; landscape ends higher, at
        // a sixth of the height.
        int screenHeight = AppResHelper.getScreenHeight();
        //起点Y坐标
        startY = screenHeight * 2 / 3;
        //终点Y坐标
        if (DeviceInfo.isPortrait(context)) {
            endY = screenHeight / 5;
        } else {
            endY = screenHeight / 6;
        }

        // Both x values subtract half of itemWidth; with width 1080, portrait and pathIndex 0,
        // startX is 465 and endX is 195, then pathIndex moves to 1.
        startX = AppResHelper.getScreenWidth() / 2 - itemWidth / 2;
        endX = xPositions[pathIndex] - itemWidth / 2;
        pathIndex++;
        if (pathIndex >= 3) {
            pathIndex = 0;
        }

        ValueAnimator valueAnimator = createAnimator(animationView);
        // Each effect picks one of the three interpolators at random, so effects differ in pacing.
        valueAnimator.setInterpolator(interpolators[random.nextInt(interpolatorCount)]);
        valueAnimator.setTarget(animationView);
        animator = valueAnimator;
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (effectListener != null) {
                    effectListener.onEffectStart(animationView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (effectListener != null) {
                    effectListener.onEffectEnd(animationView);
                }
            }
        });
    }

    @Override
    public void start() {
        animator.start();
    }

    /**
     * 创建属性动画
     *
     * @return ValueAnimator 属性动画
     */
    private ValueAnimator createAnimator(View view) {
        // The path gets two control points from generatePoint; the run lasts 2200 ms in portrait
        // and 1500 ms in landscape.
        PointF point1 = generatePoint(1, startX, endX, startY, endY);
        PointF point2 = generatePoint(2, startX, endX, startY, endY);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(point1, point2), new PointF(startX, startY), new PointF(endX, endY));
        valueAnimator.addUpdateListener(new MoveAlphaUpdater(view));
        valueAnimator.setTarget(view);
        if (DeviceInfo.isPortrait(context)) {
            valueAnimator.setDuration(2200);
        } else {
            valueAnimator.setDuration(1500);
        }

        return valueAnimator;
    }

    //生成贝塞尔曲线的控制点
    private PointF generatePoint(int mPointType, int startX, int endX, int startY, int endY) {
        // With equal start and end x the control points sit 50 px either side of startX; otherwise
        // point 1 lies at endX and point 2 a third of the way from startX. For y, point 1 falls in
        // the middle third of the span and point 2 in the third nearest the end: startY 1280 and
        // endY 384 give difY/3 = 298, point 1 y in 682–979 and point 2 y in 384–681. nextInt needs
        // a positive bound, so startY - endY must be at least 3.
        PointF point = new PointF();
        if (endX == startX) {
            if (mPointType == 1) {
                point.x = startX - 50;
            } else {
                point.x = startX + 50;
            }
        } else {
            if (mPointType == 1) {
                point.x = endX;
            } else {
                int difX=endX-startX;
                point.x = startX + difX/3;
            }
        }
        int difY = startY - endY;
        if (mPointType == 1) {
            point.y = endY+difY / 3 + random.nextInt( difY/3);
        } else {
            point.y = endY + random.nextInt(difY / 3);
        }
        return point;
    }

    private class MoveAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
        private View targetView;

        private MoveAlphaUpdater(View targetView) {
            this.targetView = targetView;
        }

        /**
         * Moves the view to the evaluated point; alpha is left unchanged for the first 30%, then
         * falls linearly to 0, e.g. fraction 0.65 gives 1 - 0.35/0.7 = 0.5.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF point = (PointF) animation.getAnimatedValue();
            targetView.setX(point.x);
            targetView.setY(point.y);
            //在前面30%之后，开始逐渐透明
            float ratio = animation.getAnimatedFraction();
            if (ratio > 0.3) {
                ratio = 1 - (ratio - 0.3f) * (1f / 0.7f);
                targetView.setAlpha(ratio);
            }
        }
    }
}
