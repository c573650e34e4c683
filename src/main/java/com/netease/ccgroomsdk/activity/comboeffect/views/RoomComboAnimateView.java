/*
 * Shows one combo-gift banner that slides in from the left, holds while its combo count grows,
 * then slides right while fading out, driving a digit badge and optional SVGA effects. A caller
 * starts a combo with playCombo, which binds the gift data, slides the banner in, and 300 ms later
 * may enqueue an SVGA effect. Later hits of the same combo go through showGift, which animates the
 * count and pushes back the hide timer. The state field moves IDLE, SLIDE_IN, HOLD, FADE_OUT and
 * back to IDLE, and WHAT_HIDE messages on the main-thread handler decide when the hold ends. When
 * the fade-out finishes, reset notifies the listener so a parent can start the next queued combo.
 */
package com.netease.ccgroomsdk.activity.comboeffect.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.thread.UiHandler;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.combo.ComboDrawables;
import com.netease.ccgroomsdk.activity.combo.ComboSvgaEffectUtil;
import com.netease.ccgroomsdk.activity.combo.ComboTiers;
import com.netease.ccgroomsdk.activity.gift.svga.GiftEffectData;
import com.netease.ccgroomsdk.activity.gift.svga.GiftSvgaPair;
import com.netease.ccgroomsdk.activity.gift.svga.SvgaEffectPair;
import com.netease.ccgroomsdk.activity.combo.svga.SvgaEffectManager;
import com.netease.ccgroomsdk.activity.effect.GiftView;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

/**
 * As the SVGA manager's end listener, the banner gets onEnd when an effect finishes and shows the
 * gift picture that triggerSvgaIfNeeded hid.
 */
public class RoomComboAnimateView extends RelativeLayout implements SvgaEffectManager.EndListener{


    /**
     * Resting translationX after the slide-in, converted from dp once when the class loads, using
     * the SDK's static context.
     */
    private static final int slideDistance = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 9.0F);

    private ComboAnimateListener listener;

    private AnimatorSet slideInSet;//滑入动画
    private AnimatorSet fadeOutSet;//淡出动画
    ImageView userCover;
    TextView nickName;
    TextView giftNum;
    RoomComboNumberView numberView;
    ImageView comboBackground;
    GiftView giftPic;

    private GiftEffectData currentGift;
    private SvgaEffectManager svgaEffectManager;

    /**
     * Each WHAT_HIDE check retries in 1 s while the number badge is still stepping, and in 2 s
     * while the SVGA manager is busy, after asking it to process its queue. Only when neither
     * blocks does the banner fade out.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void dispatchMessage(Message msg) {
            if(msg.what == WHAT_HIDE){
                if(numberView != null && numberView.isAnimating()){
                    handler.sendEmptyMessageDelayed(WHAT_HIDE, 1000);
                    return;
                }

                if(svgaEffectManager != null && svgaEffectManager.isBusy()){
                    svgaEffectManager.processQueue();
                    handler.sendEmptyMessageDelayed(WHAT_HIDE, 2000);
                    return;
                }
                startFadeOut();
            }
        }
    };

    /**
     * Always one of the STATE_ constants; isIdle and isSameCombo read it to decide whether a
     * parent may reuse this banner or merge a hit into it.
     */
    private int state = STATE_IDLE;

    /**
     * Chains the hold phase to the end of the slide-in; hideAndReset removes it before cancelling,
     * because cancel also ends the animator and would otherwise start a hold.
     */
    private Animator.AnimatorListener slideInEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            startHold();
        }
    };

    private Animator.AnimatorListener fadeOutEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            reset();
        }
    };

    public RoomComboAnimateView(Context context) {
        this(context, null);
    }

    /**
     * Runs only when the fade-out ends. State goes to IDLE and currentGift to null before the
     * listener is called, so a parent looking for an idle banner inside onComboAnimateEnd can pick
     * this one again.
     */
    private void reset(){
        setState(STATE_IDLE);
        currentGift = null;
        if(listener != null){
            listener.onComboAnimateEnd();
        }
        if(numberView != null){
            numberView.reset();
        }
    }

    /**
     * Starts off-screen to the left by the banner's own measured width and stops at slideDistance,
     * over 200 ms.
     */
    private void startSlideIn(){
        final float from = -getMeasuredWidth();
        final float to = slideDistance;

        slideInSet = new AnimatorSet();

        Animator slideIn = ObjectAnimator.ofFloat(this, "translationX", from, to);
        slideIn.setDuration(BASE_ANIM_SPEED);
        slideInSet.addListener(slideInEndListener);
        slideInSet.playTogether(slideIn);
        setState(STATE_SLIDE_IN);
        slideInSet.start();
    }

    /**
     * Moves translationX from 0 to 450 px while animating alpha down to 0, both accelerating over
     * 200 ms; its end listener runs reset.
     */
    private void startFadeOut(){
        fadeOutSet = new AnimatorSet();

        Animator alpha = ObjectAnimator.ofFloat(this, "alpha", 255, 0);
        alpha.setDuration(BASE_ANIM_SPEED);
        alpha.setInterpolator(new AccelerateInterpolator());

        Animator fadeOutAnim = ObjectAnimator.ofFloat(this, "translationX", 0, 450);
        fadeOutAnim.setInterpolator(new AccelerateInterpolator());
        fadeOutAnim.setDuration(BASE_ANIM_SPEED);

        fadeOutSet.addListener(fadeOutEndListener);
        fadeOutSet.playTogether(fadeOutAnim, alpha);

        setState(STATE_FADE_OUT);

        fadeOutSet.start();
    }

    /**
     * Arms the first hide check 2000 ms after the slide-in ends; the handler may push it further
     * back.
     */
    private void startHold(){
        setState(STATE_HOLD);
        handler.sendEmptyMessageDelayed(WHAT_HIDE, BASE_HOLD_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideAndReset();
    }

    public void setRoomComboAnimateViewListener(ComboAnimateListener listener){
        this.listener = listener;
    }

    /**
     * The manager must be non-null, since it is dereferenced at once; registering as its end
     * listener brings back the gift picture after each effect.
     */
    public void setRoomComboSvgaEffectManager(SvgaEffectManager svgaEffectManager){
        this.svgaEffectManager = svgaEffectManager;
        svgaEffectManager.setEndListener(this);
    }

    public RoomComboAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.ccgroomsdk__layout_room_combo_animate, this);

        userCover = findViewById(R.id.img_user_cover);
        nickName = findViewById(R.id.txt_nick_name);
        giftNum = findViewById(R.id.txt_gift_num);
        numberView = findViewById(R.id.room_combo_number_view);
        comboBackground = findViewById(R.id.img_combo_background);
        giftPic = findViewById(R.id.layout_img_gift_pic);
    }

    /**
     * Prepares for a new combo: a banner left GONE by hideAndReset, or at alpha 0 and 450 px after
     * a fade-out, becomes visible, opaque and off-screen left again.
     */
    private void resetState(){
        currentGift = null;
        clearAnimation();
        setTranslationX(-getMeasuredWidth());
        setAlpha(1);
        setVisibility(View.VISIBLE);
        setState(STATE_IDLE);
    }

    @Override
    public void onEnd() {
        setGiftVisible(true);
    }

    /**
     * Does nothing without a gift or gift model. For gifts with showSvga set, a stealth icon and
     * text replace the avatar and sender name. The count is set without animation to comboIndex.
     */
    private void bindGiftInfo(){
        if(currentGift == null || currentGift.giftModel == null){
            return;
        }
        if(currentGift.showSvga){
            // 隐身礼物特殊处理
            userCover.setImageResource(R.drawable.ccgroomsdk__icon_stealth);
            nickName.setText(R.string.ccgroomsdk__text_stealth);
        }else{
            // The avatar loads only when receiverName is non-empty; otherwise the previous image
            // stays.
            if(StringUtils.isNotEmpty(currentGift.receiverName)){
                ImageLoadHelper.displayFaceOrUrl(CCGRoomSDKMgr.mContext, userCover,currentGift.receiverName, currentGift.level, R.drawable.face_0);
            }
            nickName.setText(currentGift.senderName);
        }

        if(StringUtils.isNotEmpty(currentGift.giftModel.picUrl)){
            giftPic.showGift(currentGift.giftModel);
        }

        giftNum.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_room_combo_gift_num, currentGift.comboTotal));

        updateNumberView(currentGift.comboIndex, false);
    }

    /**
     * Handles a repeated hit on the running combo: cancels the pending hide, animates the count,
     * may trigger an effect, and re-arms the 2000 ms hide. currentGift is not replaced, so tier
     * and background stay those of the first gift.
     */
    public void showGift(GiftEffectData giftEffectData){
        handler.removeMessages(WHAT_HIDE);

        // update number
        updateNumber(giftEffectData);
        triggerSvgaIfNeeded(giftEffectData);

        handler.sendEmptyMessageDelayed(WHAT_HIDE, BASE_HOLD_TIME);
    }

    /**
     * Compares the current user's uid, parsed as an int (0 if unparsable), with the gift's type
     * field; false when no gift is showing.
     */
    public boolean isOwnCombo(){
        if(currentGift == null){
            return false;
        }
        return StringUtils.parseIntOrZero(UserInfoController.getInstance().uid) == currentGift.type;
    }


    /**
     * Listeners are removed before each cancel so the cancelled animators can't start a hold or
     * call reset, so the listener is not notified from here.
     */
    public void hideAndReset(){
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if(slideInSet != null){
            slideInSet.removeAllListeners();
            slideInSet.cancel();
        }
        if(fadeOutSet != null){
            fadeOutSet.removeAllListeners();
            fadeOutSet.cancel();
        }

        currentGift = null;
        clearAnimation();
        setState(STATE_IDLE);

        setVisibility(View.GONE);
        if(numberView != null){
            numberView.reset();
        }
    }

    /**
     * A hit merges only while the banner is sliding in or holding, and only for the same saleId
     * and type. During a fade-out a new hit is treated as a new combo. Both gifts' giftModel are
     * dereferenced.
     */
    public boolean isSameCombo(GiftEffectData giftEffectData){
        if(currentGift == null || giftEffectData == null){
            return false;
        }

        if(state != STATE_HOLD && state != STATE_SLIDE_IN){
            return false;
        }

        if(giftEffectData.giftModel.saleId != currentGift.giftModel.saleId){
            // 不是同一个礼物
            return false;
        }
        return currentGift.type == giftEffectData.type;
    }

    public boolean isIdle(){
        return this.state == STATE_IDLE;
    }

    private void updateNumber(GiftEffectData giftEffectData){
        updateNumberView(giftEffectData.comboIndex, true);
    }

    /**
     * Order matters: reset position and state, set the gift, bind views, drop effects still queued
     * from the previous combo, then slide in. The effect check is posted 300 ms later.
     */
    public void playCombo(final GiftEffectData gift){
        resetState();

        this.currentGift = gift;
        ComboTiers.getComboStep(gift.quantity);
        ComboTiers.getComboMultiplier(gift.quantity);

        bindGiftInfo();

        if(svgaEffectManager != null){
            svgaEffectManager.clearQueue();
        }

        startSlideIn();

        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                triggerSvgaIfNeeded(gift);
            }
        }, 300);
    }

    /**
     * Clamps comboIndex to at least 1, changing the passed gift. Both effects must exist, or it
     * logs and returns. The multiplier test wins over the step test. With multi 10 and step 5,
     * index 10 plays the normal effect, 5 plays the colour-egg effect and 7 plays nothing.
     */
    private void triggerSvgaIfNeeded(GiftEffectData gift){
        if(gift.comboIndex <= 0){
            gift.comboIndex = 1;
        }

        int multi = ComboTiers.getComboMultiplier(gift.quantity);
        int step = ComboTiers.getComboStep(gift.quantity);

        SvgaEffectPair comboSvgaEffect = ComboSvgaEffectUtil.getComboEffect(gift.giftModel);

        if(comboSvgaEffect == null || comboSvgaEffect.normalEffect == null || comboSvgaEffect.colorEggEffect == null){
            Log.error("combo_gift","checkAndTriggerSvgaAnimate return  getComboSvgaEffectOfGift is null", true);
            return;
        }

        if(gift.comboIndex % multi == 0){
            GiftSvgaPair pair = new GiftSvgaPair();
            pair.svgaEffect = comboSvgaEffect.normalEffect;
            pair.giftModel = gift.giftModel;
            svgaEffectManager.enqueue(pair);
            // The gift picture stays hidden while the effect plays, until onEnd shows it again.
            setGiftVisible(false);
        }else if(step > 0 && gift.comboIndex % step == 0){
            GiftSvgaPair pair = new GiftSvgaPair();
            pair.svgaEffect = comboSvgaEffect.colorEggEffect;
            pair.giftModel = gift.giftModel;
            svgaEffectManager.enqueue(pair);
            setGiftVisible(false);
        }
    }

    /**
     * The tier comes from the current gift's quantity (0 when none) and picks both the digit
     * colours and the background image.
     */
    private void updateNumberView(int number, boolean hasAnim){
        int tier = ComboTiers.getComboTier(currentGift == null ? 0 : currentGift.quantity);
        numberView.showCount(number, tier, hasAnim);

        comboBackground.setImageDrawable(ComboDrawables.getComboBackground(tier));
    }

    private void setState(int state){
        this.state = state;
    }

    private void setGiftVisible(boolean isVisible){
        if(giftPic == null){
            return;
        }
        giftPic.setVisibility(isVisible ? VISIBLE : GONE);
    }



    public interface ComboAnimateListener{
        /**
         * 连击结束回调
         */
        void onComboAnimateEnd();
    }

    // 状态: 0 空闲可用, 1 滑入 2 停留计数中， 3 消失中

    private final static int STATE_IDLE = 0;
    private final static int STATE_SLIDE_IN = 1;
    private final static int STATE_HOLD = 2;
    private final static int STATE_FADE_OUT = 3;

    private final static int BASE_ANIM_SPEED = 200;
    private final static int BASE_HOLD_TIME = 2000;

    private final static int WHAT_HIDE = 1001;
}
