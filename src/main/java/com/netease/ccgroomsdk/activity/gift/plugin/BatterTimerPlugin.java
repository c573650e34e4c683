/*
 * Runs a ten-second countdown overlay in the gift panel and lets a tap on it send the selected
 * gift. setTimerRunning(true) stamps a start time and draws the first tick at once; each later
 * tick is a delayed main-thread message carrying the seconds left and that stamp, so ticks from an
 * earlier run are dropped. The last ticks shake the box image, and the zero tick plays a final
 * shake whose end hides the whole container. setTimerRunning(false) and release() cancel pending
 * ticks.
 */
package com.netease.ccgroomsdk.activity.gift.plugin;

import app.ui.ViewVisibilityUtil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.utils.AnimationEndListener;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.ui.gift.plugin.GiftPlugin;

import java.util.Locale;

public class BatterTimerPlugin extends GiftPlugin {

    private TextView timerText;
    private ImageView boxImage;

    /**
     * Stamp of the current run; null while stopped, so no tick passes the stamp check in
     * updateCountdown.
     */
    private Long startTime = null;


    // message 14 is one countdown tick: arg1 = seconds left, obj = start time of the run
    Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 14:{
                    updateCountdown(msg.arg1,(Long) msg.obj);
                    break;
                }
            }
        }
    };

    private RelativeLayout container;


    /**
     * Null when the plugin has no fragment or the fragment is not attached to an activity.
     */
    private Activity hostActivity() {
        return getFragment() != null ? getFragment().getActivity() : null;
    }

    /**
     * Trace from 10: shows "10s" and posts 9 one second later, and so on; when timeLeft is 3 the
     * next value 2 is below 3, so shakes start there and repeat at 2 and 1, then 0 takes the final
     * branch. The zero branch is tested before the stamp check.
     */
    private void updateCountdown(int timeLeft, Long time) {
        if (timeLeft == 0) {
            ViewVisibilityUtil.setVisibility(timerText, View.GONE);
            playBatterAnimation(true);
        } else if (startTime != null && startTime.longValue() == time.longValue()) {
            if (timerText != null) {
                timerText.setText(String.format(Locale.getDefault(), "%ds", timeLeft));
                timerText.setVisibility(View.VISIBLE);
            }
            uiHandler.sendMessageDelayed(Message.obtain(uiHandler,14, timeLeft - 1, 0, time), 1000);

            if (timeLeft - 1 < 3) {
                playBatterAnimation(false);
            }
        }
    }

    private void playBatterAnimation(final boolean finalState) {
        // A Context is needed to load the animation, hence the early return without an activity.
        if (hostActivity() == null || boxImage == null) {
            return;
        }
        Animation shake = AnimationUtils.loadAnimation(hostActivity(), R.anim.ccgroomsdk__anim_gift_batter);
        shake.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (boxImage != null) {
                    boxImage.setScaleType(ImageView.ScaleType.CENTER);
                    // The box2 image marks the final shake, box1 the warning shakes.
                    boxImage.setImageResource(finalState ? R.drawable.ccgroomsdk__bg_batter_timer_box2 : R.drawable.ccgroomsdk__bg_batter_timer_box1);
                    boxImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewVisibilityUtil.setVisibility(boxImage, View.INVISIBLE);

                if (finalState) {
                    // Ends the run: any tick still queued is dropped and the container hides.
                    uiHandler.removeMessages(14);
                    ViewVisibilityUtil.setVisibility(container, View.GONE);
                }
            }
        });
        boxImage.startAnimation(shake);
    }

    @Override
    public void release() {
        super.release();
        setTimerRunning(false);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timerText = (TextView) view.findViewById(R.id.tv_batter_timer);
        boxImage = (ImageView) view.findViewById(R.id.img_batter_box);
        container = (RelativeLayout) view.findViewById(R.id.container_batter);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the fragment reports an animation in progress.
                if(!getFragment().isAnimating()){
                    getFragment().sendSelectedGift();
                }
            }
        });
    }

    public void setTimerRunning(boolean isRunning) {
        if (isRunning) {
            // Clearing queued ticks first keeps two chains from counting down at once after a
            // restart.
            uiHandler.removeMessages(14);
            startTime = System.currentTimeMillis();
            updateCountdown(10, startTime);
            ViewVisibilityUtil.setVisibility(container, View.VISIBLE);

        } else {
            startTime = null;
            uiHandler.removeMessages(14);
            ViewVisibilityUtil.setVisibility(container, View.GONE);

        }
    }


}
