/*
 * Drives the room's info overlay: the hot score text, the game type label and a live title strip
 * that scrolls across the video. Events are subscribed in onCreate and dropped in onDestroyView.
 * Video event 100 triggers showVideoTitle, which delays the scroll until at least 5 s after the
 * room view was created. scrollRunnable then inflates the title view once into the video plugin's
 * layer and slides it from the right edge past the left. Game type refreshes come from video codes
 * 0 and 300, plugin event 1 and GameTypeEvent, and apply on the main thread only when the web
 * plugin flag is on.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.AnimationEndListener;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import app.ui.ViewVisibilityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.auditorium.NobleBadge;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.controller.roomdata.model.GameClassifyInfoModel;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.roomentry.EnterRoomEvent;
import com.netease.ccgroomsdk.roomdata.GameClassifyInfoManager;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;
import com.netease.ccgroomsdk.roomvideo.GameTypeEvent;
import com.netease.ccgroomsdk.roomvideo.RoomVideoController;
import com.netease.ccgroomsdk.roomvideo.VideoEvent;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 频道标题插件
 * 横向竖向都有展示
 */

public class RoomLiveInfoPlugin extends RoomPluginBase {
    private View titleView; // 频道标题控件
    private TextView hotScoreView; // 人气值
    private TextView gameTypeView; // 游戏类型
    /**
     * Set in onRoomViewCreated and reset to 0 in onDestroyView; with 0 the elapsed time far
     * exceeds 5 s, so a title would run at once.
     */
    private long openTime;// 打开该界面的时间，用于显示title，距打开不足5秒时，延迟到满5秒后再显示

    /**
     * 频道标题正在飞
     */
    private boolean animating = false;
    // 5秒后再显示标题
    private static final int DELAY_TIME = 5000;

    // 标题宽度
    private int titleWidth = 0;

    /**
     * 频道标题飞的runnable
     */
    private Runnable scrollRunnable = new Runnable() {
        // Runs on the main thread, posted immediately or after the remaining delay by
        // showVideoTitle.
        @Override
        public void run() {
            if (getRoomActivity() == null) {
                // Leaves animating false, so a later title can try again.
                return;
            }

            // Set before the title view is added, so showVideoTitle ignores further titles until
            // onDestroyView clears the flag. The flag is not cleared when the animation ends.
            animating = true;

            //  频道标题没有添加过，则添加，否则只执行动画
            addTitleView();

            // In pixels; the strip starts just beyond the right edge.
            final int srcWidth = AppResHelper.getScreenWidth();
            int time;
            // 达到的时间
            if (DeviceInfo.isPortrait(getRoomActivity())) {
                time = 6000;
            } else {
                time = 10000;
            }
            // Milliseconds per pixel, so the speed is fixed per orientation: one screen width
            // takes 6 s in portrait or 10 s in landscape. With a width of 1080 and titleWidth 600
            // in portrait, the duration is 1680 × 6000 / 1080 ≈ 9333 ms.
            float scale = 1.0f * time / srcWidth;

            // Moves horizontally from x = screen width to x = -titleWidth, so the strip enters
            // fully off-screen right and leaves fully off-screen left; y stays 0.
            Animation animation = new TranslateAnimation(Animation.ABSOLUTE, srcWidth, Animation.ABSOLUTE, -titleWidth, 0, 0, 0, 0);
            animation.setDuration((int) ((srcWidth + titleWidth) * scale));
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // The strip is visible only while the slide runs.
                    ViewVisibilityUtil.setVisibility(titleView, View.GONE);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    titleView.setVisibility(View.VISIBLE);
                }
            });

            // Drops any earlier slide before attaching the new one, so repeated runs replace
            // rather than stack.
            titleView.clearAnimation();
            titleView.setAnimation(animation);


        }
    };

    /**
     * 开播标题弹条的处理
     */
    @SuppressLint("InflateParams")
    private void addTitleView() {
        //仅未加载时执行添加，已加载时不做操作
        if (titleView != null) {
            // An existing view keeps the text and width measured when it was inflated.
            return;
        }
        RoomVideoPlugin pluginBase = (RoomVideoPlugin) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomVideoPlugin");

        if (pluginBase == null) {
            // Without the video plugin nothing is added and titleWidth keeps its previous value.
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = LayoutInflater.from(CCGRoomSDKMgr.mContext).inflate(R.layout.ccgroomsdk__layout_room_live_title, null);
        TextView textView = (TextView) titleView.findViewById(R.id.ccgroomsdk__tv_live_title);
        TextView lbl_title = (TextView) titleView.findViewById(R.id.ccgroomsdk__lbl_live_title);
        // The text comes from RoomVideoController's videoTitle; the string passed to
        // showVideoTitle is only logged.
        textView.setText(RoomVideoController.getInstance().videoTitle);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Pins the text width to its measured width so the strip does not wrap or stretch.
        titleParams.width = (int) ViewVisibilityUtil.measureWidth(textView);
        textView.setLayoutParams(titleParams);
        // Label width plus text width plus 45 dp of padding. With a label of 120 px, text of 400
        // px and density 3, this is 120 + 400 + 135 = 655 px.
        titleWidth = (int) (ViewVisibilityUtil.measureWidth(lbl_title) + titleParams.width + DensityUtil.dp2px(CCGRoomSDKMgr.mContext, 45));
        layoutParams.height = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_live_title_height);
        layoutParams.width = titleWidth;
        layoutParams.topMargin = DensityUtil.dp2px(CCGRoomSDKMgr.mContext, 10);
        // Placed into the video plugin's view layer, 10 dp from the top.
        pluginBase.addVideoView(titleView, layoutParams);
    }

    /**
     * 刷新游戏分类
     */
    private void refreshGameType() {
        // Skipped entirely when the web plugin flag is off. Callers include background-thread
        // subscribers, so the label update is posted to the main thread.
        if (ProductProfile.enableWebPlugin) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The anchor ccid is read when the runnable runs, not when the refresh was
                    // requested.
                    updateGameTypeVisibility(SdkConfig.getInstance().getAnchorCcid());
                }
            });
        }
    }

    /**
     * 移除标题弹条
     */
    private void removeTitleView() {
        Log.info("TAG_ROOM_LIVE_INFO", "remove title view", false);

        if (titleView != null) {
            RoomVideoPlugin pluginBase = (RoomVideoPlugin) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomVideoPlugin");
            // Stops the slide before detaching; nulling the field below lets the next run inflate
            // a fresh view.
            titleView.clearAnimation();
            if (pluginBase != null) {
                pluginBase.removeVideoView(titleView);
            }
            titleView = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters first so no event arrives while the fields below are being reset.
        EventBusUtils.unregister(this);
        animating = false;
        openTime = 0L;
        // Once nulled, any later showVideoTitle posts null and the title never shows again in this
        // instance; it is not rebuilt in onCreate.
        scrollRunnable = null;
        removeTitleView();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomPluginEvent event) {
        // Only plugin event id 1 is handled here; other ids are ignored.
        short eventId = event.eventId;
        switch (eventId) {
            case 1:
                refreshGameType();
                break;
        }
    }

    private void updateHotScore(int watchNum) {
        if (hotScoreView != null) {
            String score = StringUtils.formatWan(100000, watchNum);
            hotScoreView.setText(score);
        }
    }

    /**
     * 获取游戏分类名称
     */
    private String getGameTypeName(int typeId) {
        // Falls back to the localized "other" string when no model exists or its name is empty.
        GameClassifyInfoModel gameClassifyInfo = GameClassifyInfoManager.getInstance().getGameClassifyInfo(typeId);
        String gameName = "";
        if (gameClassifyInfo != null && StringUtils.isNotEmpty(gameClassifyInfo.gamename)) {
            gameName = gameClassifyInfo.gamename;
        } else {
            // 无法匹配分类名称，显示其它
            gameName = AppResHelper.getString(R.string.ccgroomsdk__txt_other, new Object[0]);
        }
        return gameName;
    }

    @Override
    public void onRoomViewCreated(View roomView, Bundle savedInstanceState) {
        super.onRoomViewCreated(roomView, savedInstanceState);
        hotScoreView = (TextView) roomView.findViewById(R.id.ccgroomsdk__tv_hot_score);
        gameTypeView = (TextView) roomView.findViewById(R.id.ccgroomsdk__tv_gametype);
        // Starts the 5 s window that showVideoTitle measures against.
        openTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更新游戏类型
     */
    private void updateGameTypeVisibility(int anchorCcid) {
        // Read before the visibility check, though it is used only when the label is shown.
        int typeId = RoomVideoController.getInstance().getLiveGameType();
        // The game type is hidden when the anchor ccid is 0 or when the first speaker uid is
        // the string "0".
        if (anchorCcid == 0 || "0".equals(MicQueueController.getInstance().getFirstSpeakerUid())) {
            ViewVisibilityUtil.setVisibility(gameTypeView, View.GONE);
        } else {
            ViewVisibilityUtil.setVisibility(gameTypeView, View.VISIBLE);
            String gameName = getGameTypeName(typeId);
            // Text is updated only when the label is visible; a hidden label keeps its old text.
            gameTypeView.setText(gameName);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(VideoEvent event) {
        // Delivered on a background thread; for code 100 the payload is cast to String.
        switch (event.code) {
            case 0:
            case 300:
                // 游戏类型变化
                refreshGameType();
                break;
            case 100://直播标题变化
                showVideoTitle((String) event.payload);
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate but unregistered in onDestroyView, so the plugin stops receiving
        // events once its view is destroyed.
        EventBusUtils.register(this);
    }

    private void onTemplateTypeChanged(final int templateType) {
        // For event type 3 the template type travels in the event's appId field.
        Log.info("TAG_ROOM_LIVE_INFO", String.format(Locale.getDefault(), "receive channel template type change:%d", templateType), true);
        // Posted to the main thread because it drives the video plugin's UI.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                RoomVideoPlugin roomVideoPlugin = (RoomVideoPlugin) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomVideoPlugin");
                if (roomVideoPlugin != null) {
                    roomVideoPlugin.stopAndShowRest();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EnterRoomEvent event) {
        // Only type 3 is handled; other enter-room events are ignored.
        switch (event.type) {
            case 3:
                onTemplateTypeChanged(event.appId);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(GameTypeEvent gameTypeEvent) {
        refreshGameType();
    }

    @Override
    public void onVisibilityChanged(boolean isLandscape) {
        super.onVisibilityChanged(isLandscape);
        // Removes the strip so that the next title inflates a view measured for the new
        // orientation.
        removeTitleView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameTypeView.getLayoutParams();
        // The left margin is reloaded from the dimension resource on each visibility change.
        int marginStart = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_gametype_left);
        params.leftMargin = marginStart;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NobleBadge nobleBadge) {
        // For type 5 the badge's level field carries the watch count used as the hot score.
        switch (nobleBadge.type) {
            case 5:
                updateHotScore(nobleBadge.level);
                break;
            default:
                break;
        }
    }

    /**
     * 显示直播标题
     */
    private void showVideoTitle(String title) {
        Log.info("TAG_ROOM_LIVE_INFO", String.format("receive video title:%s", title), false);

        // While the flag is set, incoming titles are only logged.
        if (animating) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // With openTime at 10,000 ms, a title at 12,000 has 2,000 ms elapsed and is posted with a
        // 3,000 ms delay. A title at 16,000 has 6,000 ms elapsed and runs at once.
        if (currentTime - openTime >= DELAY_TIME) {
            runOnMain(scrollRunnable);
        } else {
            // animating is set only when the runnable runs. Two titles arriving inside the delay
            // therefore both schedule it, and the second run restarts the slide on the same view.
            runDelayed(scrollRunnable, DELAY_TIME - (currentTime - openTime));
        }
    }
}
