/*
 * Draws the scan box: a frame image inset by margin on each side and a line image that sweeps from
 * the top to the bottom of the box while fading in and out. On every size change the box rectangle
 * is recomputed and pushed to the ScanRectListener, and the animation set is rebuilt, because its
 * travel depends on the box. startAnimation before the first sized layout only sets pendingStart,
 * and the rebuild in onSizeChanged then starts the animation.
 */
package com.netease.gameforums.ui.widget.qrcode;

import app.res.ids.DrawableIds;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.UIHelper;

public class ScanView extends FrameLayout {
    ImageView frameImage;
    ImageView lineImage;
    AnimatorSet animatorSet;
    ScanRectListener rectListener;
    /**
     * Scan box in this view's coordinates, inset by margin on all four sides; getBounds hands out
     * copies.
     */
    Rect scanRect = new Rect();
    int margin = UIHelper.DP24;
    long scanDuration = 2500L;
    /**
     * Set when startAnimation runs before any animation set exists; consumed by the next
     * onSizeChanged with a positive height.
     */
    boolean pendingStart;

    public ScanView(@NonNull Context context) {
        this(context, null);
    }

    public ScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        frameImage = new ImageView(context);
        lineImage = new ImageView(context);
        //frame image
        int size = -1;
        // Size -1 is MATCH_PARENT, so the frame fills the view minus the margins; the line below
        // uses -2, WRAP_CONTENT, for its height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.bottomMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        frameImage.setImageResource(DrawableIds.bg_scan_frame);
        addView(frameImage, layoutParams);

        //line image
        layoutParams = new FrameLayout.LayoutParams(-1, -2);
        lineImage.setImageResource(DrawableIds.bg_scan_line);
        // Starts invisible; the alpha animator fades it in once the animation runs.
        lineImage.setImageAlpha(0);
        addView(lineImage, layoutParams);
    }

    public void startAnimation() {
        if (null != animatorSet) {
            animatorSet.start();
        } else {
            pendingStart = true;
        }
    }

    public void cancelAnimation() {
        if (null != animatorSet) {
            animatorSet.cancel();
        }
    }

    public ScanView setRectListener(ScanRectListener rectListener) {
        this.rectListener = rectListener;
        return this;
    }

    @NonNull
    Rect getBounds() {
        // A copy, so callers cannot change scanRect.
        return new Rect(scanRect);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
        if (null != animatorSet) {
            for (Animator animator : animatorSet.getChildAnimations()) {
                animator.removeAllListeners();
            }
        }
        // Listeners were removed from the old children first; clearing the field makes the next
        // onSizeChanged build a fresh set.
        animatorSet = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scanRect.set(margin, margin, w - margin, h - margin);
        if (rectListener != null) {
            rectListener.onScanRectChanged(scanRect);
        }
        // Zero height skips building, so no animation is made for an unsized view.
        if (h > 0) {
            // Remembers whether the old set was running so the rebuilt one resumes it.
            boolean wasRunning = null != animatorSet && animatorSet.isStarted();
            cancelAnimation();
            animatorSet = new AnimatorSet();
            //line v anim
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(lineImage, View.TRANSLATION_Y, scanRect.top - lineImage.getMeasuredHeight(), scanRect.bottom - lineImage.getMeasuredHeight());
            translationAnimator.setDuration(scanDuration);
            translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            translationAnimator.setRepeatMode(ValueAnimator.RESTART);
            translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            //line alpha anim, fade in and fade out
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 255);
            alphaAnimator.addUpdateListener(animation -> {
                int alpha = (int) animation.getAnimatedValue();
                if (lineImage != null) {
                    lineImage.setImageAlpha(alpha);
                }
            });
            alphaAnimator.setDuration(scanDuration * 3 / 2);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
            // Half a sine cycle turns progress 0 to 1 into alpha 0, rising to 255 at the midpoint
            // and back to 0, over 1.5 times the sweep duration (3750 ms for 2500 ms).
            alphaAnimator.setInterpolator(new CycleInterpolator(0.5f));

            animatorSet.playTogether(translationAnimator, alphaAnimator);
            if (pendingStart || wasRunning) {
                pendingStart = false;
                animatorSet.start();
            }
        }
    }

    public interface ScanRectListener {
        void onScanRectChanged(Rect scanRect);
    }

}
