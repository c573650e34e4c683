/*
 * Renders a combo count of up to four digits as digit images after an x-sign image, stepping the
 * shown value up one per scale pulse until it reaches the latest target. An animated showCount
 * raises targetCount and, if no pulse is running, jumps straight to it and pulses once. Increases
 * that arrive during a pulse are reached one step per animation end, through posts tagged with
 * this view as token. reset and detach remove those posts and zero the counts.
 */
package com.netease.ccgroomsdk.activity.comboeffect.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.thread.UiHandler;

import com.netease.cc.utils.AnimationEndListener;
import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.combo.ComboDrawables;

public class RoomComboNumberView extends LinearLayout {

    LinearLayout numLayout;
    ImageView xImage;
    ImageView firstDigit;
    ImageView tensDigit;
    ImageView hundredsDigit;
    ImageView thousandsDigit; //最高4位数

    /**
     * Counts lower than this are ignored in animated mode, so it only grows until reset.
     */
    private int targetCount; // 累加的目标数字
    private int displayedCount;

    Animation scaleAnimation;

    /**
     * True from a pulse start until displayedCount catches up with targetCount; the banner's hide
     * check waits on it.
     */
    private boolean animating;

    /**
     * Values 1, 2 and 3 pick the blue, red and yellow x image; any other value leaves the x image
     * unchanged but still reaches the digit drawables.
     */
    private int colorStyle; // 颜色

    public RoomComboNumberView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        UiHandler.removeMessagesWithToken(this);
    }

    public RoomComboNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ccgroomsdk__layout_combo_number_view, this);
        initViews();
    }

    private void initViews(){
        scaleAnimation = AnimationUtils.loadAnimation(CCGRoomSDKMgr.mContext, R.anim.ccgroomsdk__anim_scale_room_combo_number);
        numLayout = findViewById(R.id.num_layout);
        xImage = findViewById(R.id.img_x);
        firstDigit = findViewById(R.id.img_first_num);
        tensDigit = findViewById(R.id.img_tends_num);
        hundredsDigit = findViewById(R.id.img_hundreds_num);
        thousandsDigit = findViewById(R.id.img_kilobits_num);
    }

    /**
     * Detaches and rewinds the shared animation before reusing it, then draws displayedCount and
     * restarts the pulse.
     */
    private void startScaleAnimation(){
        if(numLayout == null){
            return;
        }
        if(scaleAnimation != null){
            scaleAnimation.setAnimationListener(null);
            scaleAnimation.reset();
        }
        animating = true;
        scaleAnimation.setAnimationListener(animationListener);
        showDigits(displayedCount);
        startAnimation(scaleAnimation);
    }

    /**
     * Counts go back to 0 so the next combo's first value is not rejected as lower than an old
     * target.
     */
    public void reset(){
        animating = false;
        clearAnimation();
        targetCount = 0;
        displayedCount = 0;
        UiHandler.removeMessagesWithToken(this);
    }

    public boolean isAnimating(){
        return animating;
    }

    /**
     *
     * @param count 数量
     * @param colorStyle 颜色,
     * @param hasAnim 是否需要累加
     */
    public void showCount(int count, int colorStyle, boolean hasAnim){
        // A count of 0 or 1 hides all digits and returns, leaving target and colour unchanged.
        if(count <= 1){
            // 必须超过 1个才展示
            numLayout.setVisibility(View.GONE);
            return;
        }else{
            numLayout.setVisibility(View.VISIBLE);
        }

        // Capped to fit the four digit views; for example 12345 shows as 9999.
        count = Math.min(count, 9999);
        if(colorStyle != this.colorStyle){
            this.colorStyle = colorStyle;
            setXColor(colorStyle);
        }

        if(hasAnim){
            // For example, with target 12, a late 11 is dropped and the display stays.
            if(count < targetCount){
                // 数字累积没有逆序
                return;
            }
            targetCount = count;
            if(!animating){
                clearAnimation();
                displayedCount = targetCount;
                showDigits(displayedCount);
                startScaleAnimation();
            }
        }else{
            // The non-animated path jumps straight to the count and ends any stepping state.
            clearAnimation();
            animating = false;
            targetCount = count;
            displayedCount = count;
            showDigits(targetCount);
        }
    }

    /**
     * Splits the value into decimal digits, and inner zeros stay visible. 305 shows 3, 0, 5, with
     * the tens 0 kept because hundreds is non-zero. 7 shows only the ones digit. 1004 shows all
     * four.
     */
    private void showDigits(int realDisplayCount){
        int firstDigitNum = realDisplayCount % 10;
        int tendsDigitNum = realDisplayCount / 10 % 10;
        int hundredsDigitNum =  realDisplayCount / 100 % 10;
        int kilobitsDigitNum =  realDisplayCount / 1000 % 10;

        setDigit(firstDigit, firstDigitNum, true);
        setDigit(tensDigit, tendsDigitNum, kilobitsDigitNum > 0 || hundredsDigitNum > 0);
        setDigit(hundredsDigit, hundredsDigitNum, kilobitsDigitNum > 0);
        setDigit(thousandsDigit, kilobitsDigitNum, false);
    }

    private void setXColor(int style){
        if (style == 1) {
            xImage.setImageDrawable(AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_x));
        } else if (style == 2) {
            xImage.setImageDrawable(AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_x));
        } else if (style == 3) {
            xImage.setImageDrawable(AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_x));
        }
    }

    /**
     * A digit is hidden only when it is 0 and not forced; the image comes from the digit and
     * current colorStyle.
     */
    private void setDigit(ImageView digitView, int digit, boolean alwaysShow){
        if (digit > 0 || alwaysShow) {
            digitView.setVisibility(View.VISIBLE);
            digitView.setImageDrawable(ComboDrawables.getComboDrawable(digit, colorStyle));
        } else {
            digitView.setVisibility(View.GONE);
        }
    }

    /**
     * Each pulse end advances displayedCount by one and posts the next pulse. If the target rises
     * from 5 to 8 during the pulse showing 5, three more pulses show 6, 7 and 8, then animating
     * turns false.
     */
    private AnimationEndListener animationListener = new AnimationEndListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (displayedCount < targetCount) {
                displayedCount++;
                UiHandler.postWithToken(new Runnable() {
                    @Override
                    public void run() {
                        startScaleAnimation();
                    }
                }, RoomComboNumberView.this);
            } else {
                // 数字赶上
                animating = false;
            }
        }
    };
}
