/*
 * Stacks two combo banners vertically and routes each incoming combo gift to one of them or to a
 * FIFO queue. playOrQueue first merges a hit into a banner already showing the same combo, and
 * otherwise starts it on an idle banner. If canSendDirectly is set it may instead start the gift
 * on a busy banner, and failing all that it queues the gift. Each banner calls onComboAnimateEnd
 * after fading out, which takes the next queued gift. setSvgaManagers gives each banner its own
 * SVGA manager.
 */
package com.netease.ccgroomsdk.activity.comboeffect.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.activity.gift.svga.GiftEffectData;
import com.netease.ccgroomsdk.activity.combo.svga.SvgaEffectManager;

import java.util.LinkedList;
import java.util.Queue;

public class RoomComboBallisticView extends LinearLayout implements RoomComboAnimateView.ComboAnimateListener{
    private RoomComboAnimateView animateViewA;
    private RoomComboAnimateView animateViewB;

    private SvgaEffectManager svgaManagerA;
    private SvgaEffectManager svgaManagerB;

    /**
     * Unbounded; drained one gift per banner end, and cleared when hidden or when a dequeued gift
     * can't be placed.
     */
    private Queue<GiftEffectData> pendingGifts = new LinkedList<>();

    public RoomComboBallisticView(Context context) {
        this(context, null);
    }

    /**
     * Chooses by ownership, not by state: A when A is not showing the current user's combo, else B
     * when B is, else null. The chosen banner may be busy, and playCombo then restarts it.
     */
    private RoomComboAnimateView findIdleView(){
        if(!animateViewA.isOwnCombo()){
            return animateViewA;
        }else if(animateViewB.isOwnCombo()){
            return animateViewB;
        }
        return null;
    }

    public void setSvgaManagers(SvgaEffectManager managerA, SvgaEffectManager managerB){
        this.svgaManagerA = managerA;
        this.svgaManagerB = managerB;

        if(animateViewA != null){
            animateViewA.setRoomComboSvgaEffectManager(managerA);
        }

        if(animateViewB != null){
            animateViewB.setRoomComboSvgaEffectManager(svgaManagerB);
        }
    }

    /**
     * The calling banner has just become idle, so tryPlay is expected to place the gift; if it
     * can't, the rest of the queue is dropped and logged.
     */
    @Override
    public void onComboAnimateEnd() {
        if(pendingGifts.isEmpty()){
            return; // 队列为空不管
        }
        GiftEffectData data = pendingGifts.poll();
        boolean isPlayed = tryPlay(data);

        if(!isPlayed){
            // 不应该找不到 view
            Log.error("combo_gift", "RoomComboBallisticView.onComboAnimateEnd mComboGiftQueue not empty" +
                    "roomComboAnimateView == null " +
                    pendingGifts.size(), true);
            pendingGifts.clear();
        }
    }

    public RoomComboBallisticView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initViews(context);
    }

    /**
     * A is checked before B, so a combo matching both goes to A.
     */
    private RoomComboAnimateView findMatchingView(GiftEffectData giftEffectData){
        if(animateViewA.isSameCombo(giftEffectData)){
            return animateViewA;
        }

        if(animateViewB.isSameCombo(giftEffectData)){
            return animateViewB;
        }

        return null;
    }

    /**
     * Null data or a null gift model is ignored. Otherwise it tries, in order, to merge into a
     * matching banner, start on an idle banner, replace via findIdleView if canSendDirectly, and
     * finally queue.
     */
    public void playOrQueue(GiftEffectData giftEffectData, boolean canSendDirectly){
        if(giftEffectData == null || giftEffectData.giftModel == null){
            return;
        }

        RoomComboAnimateView animateView = findMatchingView(giftEffectData);
        if(animateView != null){
            // 同样的
            animateView.showGift(giftEffectData);
            return;
        }else{
            // 是否有可以播放的 view
            animateView = findAvailableView();
            if(animateView != null){
                animateView.playCombo(giftEffectData);
                return;
            }
        }

        if(canSendDirectly){
            animateView = findIdleView();
            if(animateView != null){
                animateView.playCombo(giftEffectData);
                return;
            }
        }

        pendingGifts.add(giftEffectData);
    }

    /**
     * Hiding resets both banners and drops the queue. Showing only makes the container visible,
     * and the banners stay GONE until their next playCombo.
     */
    public void setHidden(boolean isHidden){
        if(isHidden){
            if(animateViewA != null){
                animateViewA.hideAndReset();
            }
            if(animateViewB != null){
                animateViewB.hideAndReset();
            }
            pendingGifts.clear();
            setVisibility(View.GONE);
        }else{
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same first two steps as playOrQueue, without the direct-send fallback.
     */
    private boolean tryPlay(GiftEffectData data){
        RoomComboAnimateView animateView = findMatchingView(data);
        if(animateView != null){
            animateView.showGift(data);
            return true;
        }
        animateView = findAvailableView();
        if(animateView != null){
            animateView.playCombo(data);
            return true;
        }
        return false;
    }

    private RoomComboAnimateView findAvailableView(){
        if(animateViewA.isIdle()){
            return animateViewA;
        }
        if(animateViewB.isIdle()){
            return animateViewB;
        }
        return null;
    }

    /**
     * Both banners start GONE; resetState in playCombo makes a banner visible.
     */
    private void initViews(final Context context){
        animateViewA = new RoomComboAnimateView(context);

        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(animateViewA, layoutParams);

        animateViewB = new RoomComboAnimateView(context);

        LayoutParams layoutParamsB = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(animateViewB, layoutParamsB);

        animateViewA.setVisibility(View.GONE);
        animateViewB.setVisibility(View.GONE);

        animateViewA.setRoomComboAnimateViewListener(this);
        animateViewB.setRoomComboAnimateViewListener(this);
    }
}
