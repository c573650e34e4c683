/*
 * An ImageView that animates its bitmap between a small rectangle set by setOriginalRect and a
 * centred rectangle fitted to the view, over a black background whose alpha fades with it.
 * startEnterAnimation or startExitAnimation sets the mode and a pending flag, then invalidates. On
 * the next onDraw, prepareTransform builds a TransformState, which needs a BitmapDrawable, a
 * laid-out view and setOriginalRect already called. onDraw then resets the current rectangle to
 * one end, draws that frame and starts a 250 ms animator that interpolates scale, rectangle and
 * alpha and redraws on each step. When the animation ends, enter returns the view to STATE_NORMAL
 * and the listener receives the mode.
 */
package com.netease.cc.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class SmoothImageView extends ImageView {
    /**
     * 暂时没有动画
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 开启时候的动画
     */
    public static final int STATE_TRANSFORM_IN = 1;
    /**
     * 关闭的时候的动画
     */
    public static final int STATE_TRANSFORM_OUT = 2;

    /**
     * Holds one of the STATE constants: IN and OUT take the custom drawing path in onDraw, and
     * NORMAL uses plain ImageView drawing over an opaque black fill.
     */
    private int mAnimationMode = STATE_NORMAL;
    private Paint mPaint;
    private OnTransformListener mTransformListener;
    /**
     * Set by the start methods and cleared in onDraw only after geometry exists and the first
     * frame is drawn, so the animator always starts from a drawn frame.
     */
    private boolean mIsNeedTransform = false;
    private Matrix mMatrix;
    /**
     * The bitmap the cached geometry was built for; a different bitmap in the drawable discards
     * mTransformInfo so it is rebuilt.
     */
    private Bitmap mBitmap;
    /**
     * Small-image rectangle in view coordinates, with the status bar height already subtracted
     * from its top.
     */
    private FrameRect mOriginalRect;
    /**
     * Its decor view is invalidated on every animation step; it is cleared on detach.
     */
    private Window mWindow;
    /**
     * Background alpha, from 0 to 255: it starts at 0 for enter, is forced to 255 by exit, and is
     * then driven by the animator.
     */
    private int mAlpha = 0;
    private TransformState mTransformInfo;

    /**
     * Geometry for both animation directions; built by prepareTransform for the current bitmap and
     * reused by later enter and exit runs until the bitmap changes.
     */
    private class TransformState {
        /**
         * 小图上的宽高(和其在原图里的图片等比例，所以知道这个也就知道图片大小信息)
         */
        FrameRect mStartRect;
        /**
         * Bitmap rectangle when fully open: fitted into the view and centred.
         */
        FrameRect mEndRect;
        /**
         * 缩放比例
         */
        float mScale;
        /**
         * Rectangle drawn in the current frame; the animator overwrites its fields on each update.
         */
        FrameRect mCurrentRect;
        /**
         * 看图前的初始状态缩放比例
         */
        float mInitialScale;
        /**
         * Scale that fits the bitmap inside the view; it is never above 1.
         */
        float mFinalScale;

        /**
         * Copies the start rectangle so that animator writes to mCurrentRect never change
         * mStartRect, which is the same object as mOriginalRect; FrameRect is Cloneable, so the
         * catch is not reached.
         */
        void resetToStart() {
            mScale = mInitialScale;
            try {
                mCurrentRect = (FrameRect) mStartRect.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        void resetToEnd() {
            mScale = mFinalScale;
            try {
                mCurrentRect = (FrameRect) mEndRect.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Float rectangle given by its left, top, width and height rather than by its right and
     * bottom; a shallow clone is a full copy because every field is primitive.
     */
    private class FrameRect implements Cloneable {
        float left;
        float top;
        float width;
        float height;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public String toString() {
            return "[left:" + left + " top:" + top + " width:" + width + " height:" + height + "]";
        }
    }

    /**
     * Builds geometry once per bitmap. If there is no drawable or the view has no size yet, it
     * returns with mTransformInfo still null, so onDraw falls back to super and retries on a later
     * draw.
     */
    private void prepareTransform() {
        if (getDrawable() == null) {
            return;
        }
        // Fetches the bitmap again if the cached one was recycled or replaced, and rebuilds the
        // geometry for the new one.
        Bitmap currentBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        if (mBitmap != currentBitmap) {
            mBitmap = currentBitmap;
            mTransformInfo = null;
        }
        /*
        已经装配好了
         */
        if (mTransformInfo != null) {
            return;
        }

        //            视图还没开始布局下
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mTransformInfo = new TransformState();

        // Picks the larger ratio, so the scaled bitmap covers the original rectangle and the
        // overflow is clipped. Example: a 400x200 bitmap in a 100x100 rectangle gives 0.25 and
        // 0.5, so 0.5 is used, making it 200x100 cropped to 100x100.
        float initialScale1 = mOriginalRect.width / mBitmap.getWidth();
        float initialScale2 = mOriginalRect.height / mBitmap.getHeight();
        mTransformInfo.mInitialScale = initialScale1 > initialScale2 ? initialScale1 : initialScale2;
        mTransformInfo.mFinalScale = getScaleRatio(
                new int[]{mBitmap.getWidth(), mBitmap.getHeight()},
                new int[]{getWidth(), getHeight()});

        // Shares the mOriginalRect object, so a later setOriginalRect call has no effect until the
        // bitmap changes and this is rebuilt.
        mTransformInfo.mStartRect = mOriginalRect;
        mTransformInfo.mEndRect = new FrameRect();
        int[] fitSize = getFitSize(
                new int[]{mBitmap.getWidth(), mBitmap.getHeight()},
                new int[]{getWidth(), getHeight()});
        // Centres with integer division. Example: a 2000x1000 bitmap in a 1080x1920 view fits as
        // 1080x540, giving left 0 and top 690 plus half the status bar height.
        mTransformInfo.mEndRect.left = (getWidth() - fitSize[0]) / 2;
        mTransformInfo.mEndRect.top = (getHeight() - fitSize[1]) / 2 + getStatusBarHeight(getContext()) / 2;

        mTransformInfo.mEndRect.width = fitSize[0];
        mTransformInfo.mEndRect.height = fitSize[1];

        // Placeholder until onDraw calls resetToStart or resetToEnd.
        mTransformInfo.mCurrentRect = new FrameRect();
    }

    /**
     * Fills mMatrix so the bitmap, scaled by mScale, has its centre on the centre of the current
     * rectangle in the rectangle's own coordinates. Example: scale 0.5 on a 400x200 bitmap gives
     * 200x100, and in a 100x100 rectangle that translates by -50 and 0.
     */
    private void getBmpMatrix() {
        if (getDrawable() == null) {
            return;
        }
        if (mTransformInfo == null) {
            return;
        }
        // Reloads the bitmap from the drawable if the cached one is missing or recycled, so the
        // width and height read below are usable.
        if (mBitmap == null || mBitmap.isRecycled()) {
            mBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }
        mMatrix.setScale(mTransformInfo.mScale, mTransformInfo.mScale);
        mMatrix.postTranslate(-(mTransformInfo.mScale * mBitmap.getWidth() / 2 - mTransformInfo.mCurrentRect.width / 2
                ), -(mTransformInfo.mScale * mBitmap.getHeight() / 2 - mTransformInfo.mCurrentRect.height / 2));
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropped here so that a running animator stops invalidating a window this view has left.
        mWindow = null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        if (mAnimationMode == STATE_TRANSFORM_IN || mAnimationMode == STATE_TRANSFORM_OUT) {
            /*
            首先是对ImageView真正绘制到屏幕上的图片实际尺寸的测量
             */
            if (mIsNeedTransform) {
                prepareTransform();
            }
            /*
            没有拿宽高的时候拿不到TransformInfo
             */
            if (mTransformInfo == null) {
                super.onDraw(canvas);
                return;
            }

            // Resets only on the first frame of a run; later frames draw the values the animator
            // has written.
            if (mIsNeedTransform) {
                //进行基本信息重置
                if (mAnimationMode == STATE_TRANSFORM_IN) {
                    mTransformInfo.resetToStart();
                } else {
                    mTransformInfo.resetToEnd();
                }
            }
            //                背景绘制
            mPaint.setAlpha(mAlpha);
            canvas.drawPaint(mPaint);
            // The save count is taken before save, so the translate, clip and concat below are all
            // undone afterwards.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            //                根据currentRect的宽高对bitmap进行缩放
            // 将Bitmap的配置设置到画布trasnformInfo.mCurrentRect的top和left
            getBmpMatrix();
            // The order matters: move to the rectangle's origin, clip to its size, then apply the
            // bitmap matrix, so the scaled bitmap is cropped to the rectangle.
            canvas.translate(mTransformInfo.mCurrentRect.left, mTransformInfo.mCurrentRect.top);
            canvas.clipRect(0, 0, mTransformInfo.mCurrentRect.width, mTransformInfo.mCurrentRect.height);
            canvas.concat(mMatrix);
            getDrawable().draw(canvas);
            canvas.restoreToCount(saveCount);
            // Starts the animator only after the first frame at the reset position has been drawn.
            if (mIsNeedTransform) {
                mIsNeedTransform = false;
                runTransformAnimation(mAnimationMode);
            }
        } else {
            // Not animating: opaque black background, then the normal ImageView drawing.
            mPaint.setAlpha(255);
            canvas.drawPaint(mPaint);
            super.onDraw(canvas);
        }

    }

    /**
     * Returns the same input array when both sides already fit; otherwise it scales and truncates
     * to ints, so 2000x1000 in 1080x1920 becomes 1080x540 at scale 0.54.
     */
    public int[] getFitSize(int[] localSize, int[] targetSize) {
        if (localSize[0] <= targetSize[0] && localSize[1] <= targetSize[1]) {
            return localSize;
        }
        float scale = getScaleRatio(localSize, targetSize);
        return new int[]{(int) (localSize[0] * scale), (int) (localSize[1] * scale)};
    }

    /**
     * Only shrinks: it returns the smaller of the two target/source ratios when either side is too
     * large, and 1 otherwise, so small bitmaps are never enlarged.
     */
    public float getScaleRatio(int[] localSize, int[] targetSize) {
        if (localSize[0] > targetSize[0] || localSize[1] > targetSize[1]) {
            return Math.min((float) targetSize[0] / localSize[0], (float) targetSize[1] / localSize[1]);
        } else {
            return 1.0f;
        }
    }

    public interface OnTransformListener {
        void onTransform(int mode);
    }

    public void setOnTransformListener(OnTransformListener listener) {
        mTransformListener = listener;
    }

    private void initPaint() {
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Reads the status bar height through reflection on the platform's internal dimen class; any
     * exception is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Must be called before the first animated draw; the top is shifted up by the status bar
     * height.
     */
    public void setOriginalRect(int width, int height, int left, int top, Window window) {
        mOriginalRect = new FrameRect();
        mOriginalRect.left = left;
        mOriginalRect.top = top - getStatusBarHeight(getContext());
        mOriginalRect.width = width;
        mOriginalRect.height = height;
        mWindow = window;
    }

    public void startEnterAnimation() {
        mAnimationMode = STATE_TRANSFORM_IN;
        mIsNeedTransform = true;
        invalidate();
    }

    public void startExitAnimation() {
        mAnimationMode = STATE_TRANSFORM_OUT;
        mIsNeedTransform = true;
        // Exit begins from a fully black background, since alpha runs from 255 down to 0.
        mAlpha = 255;
        invalidate();
    }

    /**
     * Both directions use the same six named values with their endpoints swapped. Exit ends in
     * STATE_TRANSFORM_OUT, so later draws keep showing the small rectangle over a transparent
     * background.
     */
    private void runTransformAnimation(final int mode) {
        if (mTransformInfo == null) {
            return;
        }
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(250);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (mode == STATE_TRANSFORM_IN) {
            PropertyValuesHolder[] propertyValuesHolders = new PropertyValuesHolder[6];
            propertyValuesHolders[0] = PropertyValuesHolder.ofFloat("scale",

                    mTransformInfo.mInitialScale, mTransformInfo.mFinalScale);
            propertyValuesHolders[1] = PropertyValuesHolder.ofFloat("left", mTransformInfo.mStartRect.left,
                    mTransformInfo.mEndRect.left);
            propertyValuesHolders[2] = PropertyValuesHolder.ofFloat("top", mTransformInfo.mStartRect.top,
                    mTransformInfo.mEndRect.top);
            propertyValuesHolders[3] = PropertyValuesHolder.ofFloat("width", mTransformInfo.mStartRect.width,
                    mTransformInfo.mEndRect.width);
            propertyValuesHolders[4] = PropertyValuesHolder.ofFloat("height", mTransformInfo.mStartRect.height,
                    mTransformInfo.mEndRect.height);
            propertyValuesHolders[5] = PropertyValuesHolder.ofInt("alpha", 0, 255);
            valueAnimator.setValues(propertyValuesHolders);
        } else {
            PropertyValuesHolder[] propertyValuesHolders = new PropertyValuesHolder[6];
            propertyValuesHolders[0] = PropertyValuesHolder.ofFloat("scale",
                    mTransformInfo.mFinalScale, mTransformInfo.mInitialScale);
            propertyValuesHolders[1] = PropertyValuesHolder.ofFloat("left", mTransformInfo.mEndRect.left,
                    mTransformInfo.mStartRect.left);
            propertyValuesHolders[2] = PropertyValuesHolder.ofFloat("top", mTransformInfo.mEndRect.top,
                    mTransformInfo.mStartRect.top);
            propertyValuesHolders[3] = PropertyValuesHolder.ofFloat("width", mTransformInfo.mEndRect.width,
                    mTransformInfo.mStartRect.width);
            propertyValuesHolders[4] = PropertyValuesHolder.ofFloat("height", mTransformInfo.mEndRect.height,
                    mTransformInfo.mStartRect.height);
            propertyValuesHolders[5] = PropertyValuesHolder.ofInt("alpha", 255, 0);
            valueAnimator.setValues(propertyValuesHolders);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The names must match the PropertyValuesHolder names above. Scale, rectangle and
                // alpha are all read before invalidating, so each frame uses one consistent set.
                mTransformInfo.mScale = (float) animator.getAnimatedValue("scale");
                mTransformInfo.mCurrentRect.left = (float) animator.getAnimatedValue("left");
                mTransformInfo.mCurrentRect.top = (float) animator.getAnimatedValue("top");
                mTransformInfo.mCurrentRect.width = (float) animator.getAnimatedValue("width");
                mTransformInfo.mCurrentRect.height = (float) animator.getAnimatedValue("height");
                mAlpha = (int) animator.getAnimatedValue("alpha");
                invalidate();
                if (mWindow != null) {
                    mWindow.getDecorView().invalidate();
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only enter returns to NORMAL; the listener is called for both modes with the
                // mode that finished.
                if (mode == STATE_TRANSFORM_IN) {
                    mAnimationMode = STATE_NORMAL;
                }
                if (mTransformListener != null) {
                    mTransformListener.onTransform(mode);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Each constructor calls initPaint, so mMatrix and mPaint exist before any onDraw.
     */
    public SmoothImageView(Context context) {
        super(context);
        initPaint();
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
