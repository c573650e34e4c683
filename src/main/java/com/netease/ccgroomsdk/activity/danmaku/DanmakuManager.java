/*
 * Shows live bullet comments over an Activity through a DanmakuView from the DanmakuFlameMaster
 * library. The view is created lazily by the first setEnabled call. Until that call, sendDanmaku
 * silently drops messages, and after release it drops them again. Each sent comment carries its
 * own alpha in a JSONObject tag, which the custom DanmakuDrawer reads back when painting. Comments
 * whose userId equals the manager's targetType also get a translucent rounded white background.
 * Playback pauses when drawing finishes or when the manager is disabled, and resumes only when a
 * new comment arrives while the view is shown.
 */
package com.netease.ccgroomsdk.activity.danmaku;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.widget.FrameLayout;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

import java.util.HashMap;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuManager {

    /**
     * Computed once when the class loads, so CCGRoomSDKMgr.mContext must already be set by then.
     * The same holds for the other dp-based sizes.
     */
    private static final int MIN_TEXT_SIZE = DensityUtil.dip2px(CCGRoomSDKMgr.mContext, 9f);
    private static final int MAX_TEXT_SIZE = DensityUtil.dip2px(CCGRoomSDKMgr.mContext, 27f);
    private static final int CORNER_RADIUS = DensityUtil.dip2px(CCGRoomSDKMgr.mContext, 25f);
    /**
     * Compared with each comment's userId in drawBackground to decide which comments get the
     * highlight background.
     */
    private int targetType;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private Activity activity;
    private FrameLayout container;
    private boolean enabled = true;

    private int alpha = 255;

    /**
     * Not clamped: the [25, 255] range holds only for percent in [0, 1]. For example, 0 gives 25,
     * 0.5 gives 140 and 1 gives 255. The value applies only to comments sent after the call.
     */
    public void setDanmakuAlpha(float percent) {
        // 透明度取值范围 [25, 255]
        this.alpha = (int) (25 + 230 * percent);
    }

    private int shadowColor = 0xff000000;
    private int shadowOffset = DensityUtil.dip2px(CCGRoomSDKMgr.mContext, 1);
    /**
     * Default 0.5 gives a text size halfway between 9dp and 27dp, which is 18dp.
     */
    private float textScale = 0.5F;

    private Random random = new Random();

    public DanmakuManager(Activity activity, FrameLayout container, int targetType) {
        this.activity = activity;
        this.container = container;
        this.targetType = targetType;
        danmakuContext = DanmakuContext.create();
    }

    private void initView() {
        danmakuView = new DanmakuView(activity);
        // Paused from the start, so nothing plays until sendDanmaku resumes it.
        setPlaying(false);
        if (container != null) {
            container.addView(danmakuView);
        }
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Type 1 is the type sendDanmaku creates; mapping it to null sets no line maximum for it.
        maxLinesPair.put(1, null);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, false);

        danmakuContext.setDuplicateMergingEnabled(false);
        danmakuContext.setDanmakuMargin(0);
        danmakuContext.setMaximumLines(maxLinesPair);
        danmakuContext.setDanmakuStyle(0, new float[]{});
        // Installs the inner drawer, which applies per-comment alpha, shadow and the targetType
        // background.
        danmakuContext.setCacheStuffer(new DanmakuDrawer(), null);
        danmakuContext.preventOverlapping(overlappingEnablePair);
        danmakuContext.setScrollSpeedFactor(10f);

        // The parser supplies an empty collection, so no comments are preloaded; every comment
        // arrives through addDanmaku.
        danmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return createResult();
            }

            protected Danmakus createResult() {
                return new Danmakus();
            }
        }, danmakuContext);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void drawingFinished() {
                // When nothing is left to draw, playback is paused; sendDanmaku resumes it.
                setPlaying(false);
            }

            @Override
            public void danmakuShown(BaseDanmaku danmakuParams) {
            }

            @Override
            public void prepared() {
                // Starting is deferred until the view reports it is prepared.
                danmakuView.start();
            }


            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {
            }
        });

    }

    private void setPlaying(boolean playing) {
        // Guards calls made before initView or after release.
        if (danmakuView == null) {
            return;
        }
        if (!playing) {
            danmakuView.pause();
        } else {
            danmakuView.resume();
        }
    }

    public void setEnabled(boolean enabled) {
        // Only the first call creates the view, so setEnabled must be called once before any
        // comment can appear.
        if (danmakuView == null) {
            initView();
        }
        this.enabled = enabled;
        if (!enabled) {
            // Disabling pauses playback. Enabling does not resume it; sendDanmaku resumes only
            // when the view is shown.
            setPlaying(enabled);
        }
    }

    public void setTextScale(float scale) {
        this.textScale = scale;
    }

    public void sendDanmaku(String danmaku, int targetType) {
        // The view being null covers both before setEnabled and after release.
        if (danmakuView == null || StringUtils.isEmptyOrNull(danmaku)) {
            return;
        }
        if (!enabled) {
            return;
        }
        // Resuming only when visible keeps a hidden view paused, even though the comment is still
        // queued below.
        if (danmakuView.isShown()) {
            setPlaying(true);
        }
        //初始化弹幕，设置弹幕文本内容,弹幕类型
        BaseDanmaku danmakuModel = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);
        // One space on each side widens the measured text and with it the rounded background,
        // which is sized from paintWidth.
        danmakuModel.text = new SpannableStringBuilder(" " + danmaku + " ");
        // The caller's targetType, not the field, is stored here; drawBackground compares the two.
        danmakuModel.userId = targetType;
        danmakuModel.setTime(danmakuView.getCurrentTime());//设置弹幕出现时间
        danmakuModel.priority = 1;
        danmakuModel.isLive = true;
        // Scale 0 gives 9dp and scale 1 gives 27dp, and the scale is applied as a linear blend
        // between them.
        danmakuModel.textSize = MIN_TEXT_SIZE + ((MAX_TEXT_SIZE - MIN_TEXT_SIZE) * textScale);
        danmakuModel.textColor = Color.WHITE;
        danmakuModel.textShadowColor = 0xFF000000;
        // nextInt(4001) gives 0 to 4000, so each comment stays on screen 4000 to 8000 ms.
        danmakuModel.setDuration(new Duration(4000L + random.nextInt(4001)));
        // 每条弹幕单独保存 alpha
        try {
            JSONObject extra = new JSONObject();
            extra.put("alpha", alpha);
            danmakuModel.tag = extra;
        } catch (JSONException e) {
            Log.e("GameDanmakuManager", "sendDanmaku set extra error : " + e.getMessage(), false);
        }

        //发送弹幕
        danmakuView.addDanmaku(danmakuModel);
    }

    private class DanmakuDrawer extends SpannedCacheStuffer {
        final Paint bgPaint = new Paint();

        @Override
        protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // Only matching comments get the half-transparent (alpha 128) white rounded rectangle,
            // inset 1px from the top, bottom and right of the comment's painted bounds.
            if (danmaku.userId == targetType) {
                bgPaint.setColor(Color.WHITE);
                bgPaint.setAlpha(128);
                bgPaint.setShadowLayer(1, shadowOffset, shadowOffset, shadowColor);
                RectF rectF = new RectF(left, top + 0f + 1, left + danmaku.paintWidth - 1, top + danmaku.paintHeight - 0f - 1);
                canvas.drawRoundRect(rectF, CORNER_RADIUS, CORNER_RADIUS, bgPaint);
            }
        }

        @Override
        public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
            JSONObject extraJsonObj = (JSONObject) danmaku.tag;
            if (extraJsonObj != null) {
                // Defaults to fully opaque if the tag lacks the alpha key.
                paint.setAlpha(extraJsonObj.optInt("alpha", 255));
            }
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setShadowLayer(1, shadowOffset, shadowOffset, shadowColor);
            super.drawText(danmaku, lineText, canvas, left, top, paint, fromWorkerThread);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {

        }
    }

    /**
     * After this, sendDanmaku returns early because the view is null.
     */
    public void release() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        activity = null;
        container = null;
        danmakuContext = null;
    }
}
