/*
 * Runs the room's live video area. It owns a PlayerWrapper bound to a PlayerView, gets a stream
 * URL (a mobile URL read directly or a TCP path request), and switches the overlay between
 * loading, anchor-rest, anchor-photo, load-error, buffering and network-off states. EventBus video
 * results arrive on background threads and are reposted to a main-looper Handler; its message code
 * becomes videoPathState and picks the view state. Player callbacks drive the buffering view
 * through runOnMain. needPauseVideo and needStopVideo, set by onPause, stopVideo and the
 * EnterRoomEvent handler, gate every start through canPlay.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cc.ccplayerwrapper.PlayerStatInfo;
import com.netease.cc.ccplayerwrapper.PlayerView;
import com.netease.cc.ccplayerwrapper.PlayerWrapper;
import com.netease.cc.ccplayerwrapper.VideoConfig;
import com.netease.cc.common.log.Log;
import com.netease.cc.common.widget.CircleProgressBar;
import com.netease.cc.tcpclient.TcpResultEvent;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.widget.svgaimageview.CCSVGAImageView;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.msgarea.IndexHolder;
import com.netease.ccgroomsdk.activity.player.PlayerCmdSender;
import com.netease.ccgroomsdk.activity.player.SvgaViewSwitcher;
import com.netease.ccgroomsdk.activity.video.model.VbrModel;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.roomentry.EnterRoomEvent;
import com.netease.ccgroomsdk.roomvideo.GameTypeEvent;
import com.netease.ccgroomsdk.roomvideo.RoomVideoController;
import com.netease.ccgroomsdk.roomvideo.VbrLineController;
import com.netease.ccgroomsdk.roomvideo.VideoEvent;
import com.netease.ccgroomsdk.userinfo.UserInfoController;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.audio.focus.AudioFocusChangedEvent;
import app.audio.focus.AudioFocusManager;
import app.ui.ToastUtil2;
import app.ui.ViewVisibilityUtil;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频Plugin
 */
public class RoomVideoPlugin extends RoomRxPlugin {

    /** 视频播放的RootView */
    private FrameLayout videoLayout;
    /** 播放器View: 即真正显示播放视频画面的View */
    private PlayerView playerView;
    /** 缓冲中View容器 */
    private RelativeLayout bufferLayout;
    /** 状态图标小loading */
    private CCSVGAImageView progressIcon;
    /** 状态图标 */
    private ImageView tipIcon;
    /** 状态文字 */
    private TextView tipText;
    /** 麦位上麦显示的照片 */
    private ImageView micCardImage;
    /** 点击重新加载的按钮 */
    private Button reloadButton;

    /**
     * Set to true in onRoomEntered and never reset in this class. It gates the TCP path request in
     * loadVideoPath and in the onRoomEntered callable.
     */
    private AtomicBoolean loginActive = new AtomicBoolean(false);
    /**是否需要停视频*/
    private boolean needStopVideo = false;

    /**
     * True while the view is destroyed and playback must not continue in the background. It is
     * read by canPlay and cleared in onResume.
     */
    private boolean needPauseVideo = false;
    /** 视频流路径状态 */
    private int videoPathState = 1;
    /** 上次记录的首麦uid */
    private String lastVideoUrl = "0";

    /**
     * Null until initPlayer finds a PlayerView, and null again after releasePlayer; the methods
     * that start, reset or mute playback check it first.
     */
    private PlayerWrapper videoPlayer = null;

    /**
     * Turns player callbacks into overlay updates; consume is never set, so every event returns
     * false.
     */
    private IMediaPlayer.OnPlayerEventListener playerEventListener = new IMediaPlayer.OnPlayerEventListener() {

        @Override
        public boolean onEvent(int event, int arg1, final int arg2, Object arg3) {
            boolean consume = false;
            switch (event) {
                // Logged as MEDIA_ERROR only; the overlay is not changed here, so error views come
                // from handler codes instead.
                case 100:
                    Log.info("TAG_ROOM_VIDEO", String.format(Locale.getDefault(), "MEDIA_ERROR : %d", arg1), true);
                    break;
                case 2:
                    Log.info("TAG_ROOM_VIDEO", String.format(Locale.getDefault(), "MEDIA_PLAYBACK_COMPLETE : %d", arg1), true);
                    break;
                // Logged as MEDIA_BUFFERING_UPDATE; arg1 is passed on as the percent drawn by
                // updateBufferProgress.
                case 3:
                    Log.info("TAG_ROOM_VIDEO", String.format(Locale.getDefault(), "MEDIA_BUFFERING_UPDATE : %d", arg1), false);
                    updateBufferProgress(arg1);
                    break;
                // For this event arg1 selects the sub-event named in the logs: buffering end
                // removes the spinner, buffering start adds it, and restore-play is handled like a
                // prepared stream.
                case 200:
                    switch (arg1) {
                        case 702:
                            Log.info("TAG_ROOM_VIDEO", "MEDIA_INFO_BUFFERING_END");
                            onBufferingEnd();
                            break;
                        case 701:
                            Log.info("TAG_ROOM_VIDEO", "MEDIA_INFO_BUFFERING_START");
                            onBufferingStart();
                            break;
                        case 2001:
                            Log.info("TAG_ROOM_VIDEO", "MEDIA_INFO_RESTORE_VIDEO_PLAY");
                            onMediaPrepared();
                            break;
                        default:
                            break;
                    }
                    break;
                // arg3 is cast to JSONObject and handed to VbrLineController, so this event must
                // carry a JSONObject payload or the cast throws ClassCastException.
                case 20001:
                    VbrLineController.getInstance().handleGetVbrInfo((JSONObject) arg3);
                    break;
                default:
                    break;
            }
            return consume;
        }
    };

    /**
     * Bound to the main looper so that codes posted from background bus threads change views on
     * the UI thread. msg.what is the stream state, and for -4, 1, -2 and 2 it is stored through
     * setVideoPathState before the view changes.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code -4 is stored and shows the load-error view with the reload button.
                case -4:
                    Log.info("TAG_ROOM_VIDEO", "RoomVideoPlugin showVideoLoadError ", true);
                    setVideoPathState(msg.what);
                    showVideoLoadError();
                    break;
                // Codes 1 and -2 share one path: the state is stored first because
                // handleVideoStatus reads it to choose rest, photo or error, then any buffering
                // spinner is removed.
                case 1:
                case -2:
                    Log.info("TAG_ROOM_VIDEO", String.format(Locale.getDefault(), "RoomVideoPlugin no video or error : %d", msg.what), true);
                    setVideoPathState(msg.what);
                    handleVideoStatus();
                    removeVideoBufferingView();
                    break;
                // Code 3 only re-sends the current bitrate selection to the player; videoPathState
                // is left unchanged.
                case 3:
                    changeVideoVbr();
                    break;
                // Code 2 carries a URL in msg.obj. The state is set to 2 before playback so
                // isPlayerReady, onResume and restoreVideo treat the stream as playable.
                case 2:
                    Log.info("TAG_ROOM_VIDEO", String.format("RoomVideoPlugin handle video : %s", msg.obj), true);
                    setVideoPathState(2);
                    if (msg.obj != null) {
                        startPlayByUrl(msg.obj.toString());
                    } else {
                        // A code 2 message without a URL is requeued as code 1 and handled on a
                        // later pass as the no-video case.
                        sendEmptyMessage(1);
                    }
                    break;
            }
        }
    };

    /**
     * Drops the network-off banner found by id; when it is absent or the layout is unbound, the
     * call only logs.
     */
    private void removeNetworkOffView() {
        Log.info("TAG_ROOM_VIDEO", "RoomVideoPlugin removeNetworkOffView", true);
        if (videoLayout != null) {
            RelativeLayout layout = (RelativeLayout) videoLayout.findViewById(R.id.ccgroomsdk__layout_room_video_network_error);
            if (layout != null) {
                videoLayout.removeView(layout);
                Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin removeNetworkOffView ok", false);
            } else {
                Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin removeNetworkOffView not exist !", false);
            }
        } else {
            Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin removeNetworkOffView fail .. layoutVideo is null !", false);
        }
    }

    /**
     * Adds the centered buffering indicator once. The id lookup keeps repeated buffering-start
     * events from stacking duplicate overlays.
     */
    @SuppressLint("InflateParams")
    private void addVideoBufferingView() {
        if (videoLayout != null) {
            LinearLayout layout = (LinearLayout) videoLayout.findViewById(R.id.ccgroomsdk__layout_room_video_buffering);
            if (layout == null) {
                // Inflated without a parent, so the layout params are supplied at addView instead
                // of coming from a container.
                LinearLayout linear = (LinearLayout) LayoutInflater.from(CCGRoomSDKMgr.mContext).inflate(R.layout.ccgroomsdk__layout_room_video_buffering, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                videoLayout.addView(linear, params);
                Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin addVideoBufferingView ok", false);
            } else {
                Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin addVideoBufferingView has added !", false);
            }
        } else {
            Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin addVideoBufferingView fail .. layoutVideo is null !", false);
        }
    }

    /**
     * Sends the current bitrate choice to the player, falling back to "standard" when
     * VbrLineController has no model or no selection.
     */
    private void changeVideoVbr() {
        if (videoPlayer != null) {
            String defVbr = "standard";

            VbrModel model = VbrLineController.getInstance().getVbrModel();
            if (model != null && model.mVbrSel != null) {
                defVbr = model.mVbrSel;
            }

            Log.info("TAG_ROOM_VIDEO", String.format("RoomVideoPlugin changeVideoVbr:%s", defVbr), true);
            PlayerCmdSender sender = PlayerCmdSender.create();
            sender.put("cmd", 202);
            sender.put("vbr", defVbr);
            sender.send(videoPlayer);
        }
    }

    /**
     * Counterpart of addVideoBufferingView; buffering end, prepared, code 1 and code -2 all call
     * it, and it only logs when nothing is shown.
     */
    private void removeVideoBufferingView() {
        if (videoLayout != null) {
            LinearLayout layout = (LinearLayout) videoLayout.findViewById(R.id.ccgroomsdk__layout_room_video_buffering);
            if (layout != null) {
                videoLayout.removeView(layout);
                Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin removeVideoBufferingView ok", false);
            } else {
                Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin removeVideoBufferingView not exist !", false);
            }
        } else {
            Log.debug("TAG_ROOM_VIDEO", "removeVideoBufferingView fail... layoutVideo is null !", false);
        }
    }

    /**
     * Adds the network-off banner once, pinned to the bottom-start corner with margins from
     * dimension resources.
     */
    @SuppressLint("InflateParams")
    private void addNetworkOffView() {
        Log.info("TAG_ROOM_VIDEO", "RoomVideoPlugin addNetworkOffView", true);
        if (videoLayout != null) {
            RelativeLayout layout = (RelativeLayout) videoLayout.findViewById(R.id.ccgroomsdk__layout_room_video_network_error);
            if (layout == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout linear = (RelativeLayout) LayoutInflater.from(CCGRoomSDKMgr.mContext).inflate(R.layout.ccgroomsdk__layout_room_video_network_off, null);
                params.gravity = Gravity.START | Gravity.BOTTOM;
                params.leftMargin = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_video_network_error_left);
                params.bottomMargin = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_video_network_error_bottom);
                videoLayout.addView(linear, params);
                Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin addNetworkOffView ok", false);
            } else {
                Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin addNetworkOffView has added !", false);
            }
        } else {
            Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin addNetworkOffView fail .. layoutVideo is null !", false);
        }
    }

    /**
     * Runs on the main thread through runOnMain, since the player callback thread is not assumed
     * to be the UI thread. It clears the mic card and buffering view, then shows video only if
     * stopVideo has not been called since playback started.
     */
    private void onMediaPrepared() {
        Log.debug("TAG_ROOM_VIDEO", "RoomVideoPlugin onMediaPrepared", false);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // 样式处理
                if (null != micCardImage) {
                    micCardImage.setVisibility(View.GONE);
                    micCardImage.setImageBitmap(null);
                }
                // 隐藏缓冲状态
                removeVideoBufferingView();
                // A stream can become ready after stopVideo set the flag; resetting here keeps it
                // from showing or playing audio.
                if (needStopVideo) {
                    Log.info("TAG_ROOM_VIDEO", "RoomVideoPlugin _onMediaPrepared need stop video!", false);
                    videoPlayer.reset();
                } else {
                    ViewVisibilityUtil.setVisibility(bufferLayout, View.GONE);
                    ViewVisibilityUtil.setVisibility(playerView, View.VISIBLE);
                    if (null != progressIcon) {
                        SvgaViewSwitcher.toggle(false, progressIcon, tipIcon, tipText);
                    }
                    // Audio focus is requested only once frames are shown, and onDestroy abandons
                    // it.
                    AudioFocusManager.getInstance().requestFocus();
                }
            }
        });
    }

    /**
     * Ready means a player exists and the last handled stream code was 2, meaning a URL was
     * received; onPause, onResume and stopVideo test this before touching playback.
     */
    private boolean isPlayerReady() {
        return videoPlayer != null && videoPathState == 2;
    }

    /**
     * The buffering view is only added while in the URL state with the overlay bound, so buffering
     * callbacks that arrive after a rest or error state are ignored.
     */
    private void onBufferingStart() {
        if (videoPathState == 2 && bufferLayout != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // 打开缓冲状态
                    addVideoBufferingView();
                }
            });
        }
    }

    /**
     * Nulling after release makes a second call, such as onDestroy after onRoomClose, do nothing.
     */
    private void releasePlayer() {
        if (null != videoPlayer) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * Posted to the main thread because the player callback may run elsewhere.
     */
    private void onBufferingEnd() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeVideoBufferingView();
            }
        });
    }

    /**
     * 加载视频流路
     */
    private void loadVideoPath() {
        // Room mode 0 sends a TCP path request whose answer comes back later as a VideoEvent.
        // Other modes read the mobile URL at once and post code 2 with it, or code -2.
        String videoUrl;
        if (getRoomFragment().roomMode == 0) {
            // Before onRoomEntered no request is sent; onRoomEntered's callable issues it instead.
            if (loginActive.get()) {
                RoomVideoController.getInstance().requestVideoPath(getRoomFragment().roomId,
                        getRoomFragment().channelId);
            }
        } else {
            // 移动端播放地址不需要进行TCP请求
            videoUrl = RoomVideoController.getInstance().getMobileUrl();
            // With no mobile URL, code -2 leads to the load-error view only when someone is on the
            // mic; otherwise the overlay is unchanged.
            if (videoUrl == null) {
                Message.obtain(messageHandler, -2).sendToTarget();
            } else {
                Message.obtain(messageHandler, 2, videoUrl).sendToTarget();
            }
        }
    }

    /**
     * Triggered by the reload button. With a network it shows the loading state and reloads the
     * path; without one it only shows a toast and leaves the error view up.
     */
    private void retryReloadVideo() {
        if (NetworkMonitor.isNetworkAvailable(CCGRoomSDKMgr.mContext)) {
            Log.debug("videoPath", "retryReloadVideo", false);
            showDefaultState(true);
            loadVideoPath();
        } else {
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, AppResHelper.getString(R.string.ccgroomsdk__tip_network_disconnected), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The choice depends on the speaker count and the state. With no speakers, only state 1 shows
     * the rest view. With speakers, 1 shows the photo and -2 shows the error. Any other pair, for
     * example state 2 with speakers or -2 with none, leaves the views as they are.
     */
    private void handleVideoStatus() {
        Log.info("TAG_ROOM_VIDEO", "RoomVideoPlugin handleVideoStatus videoPathState:" + videoPathState, true);
        if (MicQueueController.getInstance().getSpeakerCount() == 0) {
            if (videoPathState == 1) {
                showAnchorRest();
            }
        } else if (videoPathState == 1) {
            showAnchorPhoto();
        } else if (videoPathState == -2) {
            showVideoLoadError();
        }
    }

    /**
     * Playback is allowed only when neither the stop flag nor the background-pause flag is set;
     * each check is logged.
     */
    private boolean canPlay() {
        boolean canPlay = !needStopVideo && !needPauseVideo;
        Log.info("TAG_ROOM_VIDEO", "canPlay() isNeedStopVideo:" + needStopVideo + ", isNeedPauseVideo:"
                + needPauseVideo + ", canPlay:" + canPlay, true);
        return canPlay;
    }
	
	 /* 显示主播休息 */
    private void showAnchorRest() {
        // Hides the player, progress, reload button and mic card, then shows the no-anchor icon
        // and text inside bufferLayout.
        Log.info("TAG_ROOM_VIDEO", "RoomVideoPlugin showAnchorRest", true);
        if (null == videoLayout) {
            return;
        }
        ViewVisibilityUtil.setVisibility(reloadButton, View.GONE);
        ViewVisibilityUtil.setVisibility(playerView, View.GONE);
        ViewVisibilityUtil.setVisibility(bufferLayout, View.VISIBLE);
        ViewVisibilityUtil.setVisibility(progressIcon, View.GONE);
        if (null != micCardImage) {
            micCardImage.setVisibility(View.GONE);
            micCardImage.setImageBitmap(null);
        }
        if (null != tipIcon) {
            tipIcon.setImageResource(R.drawable.ccgroomsdk__img_video_no_anchor);
            tipIcon.setVisibility(View.VISIBLE);
        }
        if (null != tipText) {
            tipText.setText(R.string.ccgroomsdk__txt_not_video);
            tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示视频错误，进入默认页面。
     */
    private void showVideoLoadError() {
        // Needs both layouts bound. The progress animation and player are hidden, and the error
        // icon and text replace them. The reload button is only shown when both tip views exist.
        Log.info("TAG_ROOM_VIDEO", "RoomVideoPlugin showVideoLoadError", true);
        if (null == videoLayout || null == bufferLayout) {
            return;
        }
        if (null != micCardImage) {
            micCardImage.setVisibility(View.GONE);
            micCardImage.setImageBitmap(null);
        }
        SvgaViewSwitcher.toggle(false, progressIcon, tipIcon, tipText);
        ViewVisibilityUtil.setVisibility(playerView, View.GONE);
        bufferLayout.setVisibility(View.VISIBLE);
        if (tipIcon != null && tipText != null) {
            tipText.setVisibility(View.VISIBLE);
            tipIcon.setVisibility(View.VISIBLE);
            // 显示错误提示
            tipIcon.setImageResource(R.drawable.ccgroomsdk__img_video_load_error);
            tipText.setText(R.string.ccgroomsdk__txt_video_load_error);
            if (reloadButton != null) {
                reloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the user and room info given to the player. When logged out, uid, session key and
     * session token are all 0; when logged in, each string is parsed and falls back to 0 if
     * parsing fails. Room and channel ids come from SdkConfig, and two prefixed UUIDs fill uuid
     * and deviceId.
     */
    private PlayerStatInfo createPlayerParams() {
        PlayerStatInfo params = new PlayerStatInfo();

        final boolean isLoggedIn = LoginManager.getInstance().isLoggedIn();

        final int uid = isLoggedIn ? StringUtils.parseIntOrZero(UserInfoController.getInstance().uid) : 0;
        final int sessionKey = isLoggedIn ? StringUtils.parseIntOrZero(UserInfoController.getInstance().sessionKey) : 0;
        final int sessionToken = isLoggedIn ? StringUtils.parseIntOrZero(UserInfoController.getInstance().sessionToken) : 0;

        params.sessionToken = sessionToken;
        params.uid = uid;
        params.sessionKey = sessionKey;

        params.roomId = SdkConfig.getInstance().getRoomId();
        params.topSid = SdkConfig.getInstance().getTopSid();
        params.subSid = SdkConfig.getInstance().getSubSid();

        params.appId = UserInfoController.getInstance().appId;
        params.uuid = AppSettings.getPrefixedUuidThree();
        params.action = "join";
        params.gameType = RoomVideoController.getInstance().getConsumeGameType();
        params.networkType = NetworkMonitor.getNetworkType(CCGRoomSDKMgr.mContext);
        params.deviceId = AppSettings.getPrefixedUuidOne();

        return params;
    }

    /**
     * Event id 1 redraws only when the first speaker uid differs from the last one recorded in
     * lastVideoUrl, which starts as "0". A first event with uid "123" therefore redraws, and a
     * repeat with "123" does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomPluginEvent event) {
        switch (event.eventId) {
            case 1:
                String firstSpeakerUid = MicQueueController.getInstance().getFirstSpeakerUid();
                // equals is called on the returned uid, so getFirstSpeakerUid must not return null
                // here.
                if (!firstSpeakerUid.equals(lastVideoUrl)) {
                    lastVideoUrl = firstSpeakerUid;
                    handleVideoStatus();
                }
                break;
        }
    }

    /**
     * videoLayout must exist under rootView, because every other view is looked up inside it. The
     * method ends by creating the player, showing the loading state and wiring the reload button,
     * so it must run before any state change that touches these views.
     */
    private void bindViews(View rootView) {
        // 视频显示的背景
        videoLayout = rootView.findViewById(R.id.ccgroomsdk__layout_room_video_player);
        // 状态显示的背景
        bufferLayout = (RelativeLayout) videoLayout.findViewById(R.id.ccgroomsdk__layout_room_video_player_buffer);
        tipText = (TextView) videoLayout.findViewById(R.id.ccgroomsdk__tv_video_tip);
        micCardImage = (ImageView) videoLayout.findViewById(R.id.ccgroomsdk__img_mic_card);
        progressIcon = (CCSVGAImageView) videoLayout.findViewById(R.id.ccgroomsdk__img_video_progress_icon);
        tipIcon = (ImageView) videoLayout.findViewById(R.id.ccgroomsdk__img_video_tip);
        reloadButton = (Button) videoLayout.findViewById(R.id.ccgroomsdk__btn_video_reload);

        // 播放器View: 即真正显示播放视频画面的View
        playerView = videoLayout.findViewById(R.id.ccgroomsdk__view_player);
        // The player is created here, so it already exists when onCreateView calls loadVideoPath
        // right after bindViews.
        initPlayer(playerView);

        showDefaultState(true);

        reloadButton.setOnClickListener(reloadClickListener);
    }

    /**
     * Unregisters first so no new events arrive, then drops queued handler messages so none reach
     * the player after release, then frees the player and audio focus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        messageHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        AudioFocusManager.getInstance().abandonFocus();
    }

    /**
     * The flag is set before the callable is scheduled, so loadVideoPath calls made after this
     * also send the TCP request.
     */
    @Override
    public void onRoomEntered() {
        super.onRoomEntered();

        loginActive.set(true);
        RxRequests.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Inside the callable, an already known mobile URL is played directly and no
                // request is sent. Otherwise the path is requested with the base class channelId
                // and subChannelId.
                if (RoomVideoPlugin.this.loginActive.get()) {
                    // 移动端视频地址先到先得
                    if (StringUtils.isNotEmpty(RoomVideoController.getInstance().mobileUrl)) {
                        Log.info("TAG_ROOM_VIDEO", "onLoginStateChange startPlayByMobileUrl()");
                        startPlayByUrl(RoomVideoController.getInstance().mobileUrl);
                    } else {
                        RoomVideoController.getInstance().requestVideoPath(channelId, subChannelId);
                    }
                }
                return null;
            }
        }, this).subscribe();
    }

    /**
     * Clears the background-pause flag first, since startPlayByUrl checks it through canPlay. A
     * stream that had reached the URL state and is not stopped is then restarted, from the mobile
     * URL if known or else through a new path load.
     */
    @Override
    public void onResume() {
        super.onResume();
        needPauseVideo = false;

        if (isPlayerReady() && !needStopVideo) {
            if (StringUtils.isNotEmpty(RoomVideoController.getInstance().mobileUrl)) {
                startPlayByUrl(RoomVideoController.getInstance().mobileUrl);
            } else {
                loadVideoPath();
            }
        }
    }

    /**
     * A pause is needed unless Wi-Fi is connected and keeping video playing in the background is
     * enabled. For example, Wi-Fi on with the setting on gives false, so playback continues.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 退入后台是否需要暂停视频播放
        needPauseVideo = !NetworkMonitor.isWifiConnected(CCGRoomSDKMgr.mContext) || !AppSettings.isKeepVideoPlayingInBackground();

        // 需要暂停时重置播放器
        if (isPlayerReady() && needPauseVideo) {
            // The player is only reset when a stream was playing; onResume restarts it.
            videoPlayer.reset();
        }
    }

    /**
     * Returns the last handled stream code: 2 for a URL, 1 for no video, -2 and -4 for failures.
     */
    public int getVideoPathState() {
        return videoPathState;
    }

    /**
     * 需要停视频
     */
    public void stopVideo() {
        // The flag is set first so a stream that becomes ready later is reset in onMediaPrepared
        // and canPlay refuses new starts. Both the player and the status layout are hidden.
        this.needStopVideo = true;

        if (null != videoPlayer && videoPathState == 2) {
            videoPlayer.reset();
        }

        ViewVisibilityUtil.setVisibility(playerView, View.GONE);
        ViewVisibilityUtil.setVisibility(bufferLayout, View.GONE);
    }

    /**
     * 停视频,然后显示主播休息
     */
    public void stopAndShowRest() {
        // State 1 is stored and broadcast before handleVideoStatus runs, so the overlay shows the
        // rest or photo view. The player is then reset whatever the previous state was.
        setVideoPathState(1);

        handleVideoStatus();

        if (videoPlayer != null) {
            videoPlayer.reset();
        }
    }

    /**
     * 开始播放流
     */
    public void restoreVideo() {
        // Clears the stop flag and shows the status layout. Playback restarts only if the last
        // code was 2; in any other state the overlay stays as it is.
        this.needStopVideo = false;
        ViewVisibilityUtil.setVisibility(bufferLayout, View.VISIBLE);
        if (videoPathState == 2) {
            if (StringUtils.isNotEmpty(RoomVideoController.getInstance().mobileUrl)) {
                startPlayByUrl(RoomVideoController.getInstance().mobileUrl);
            } else {
                loadVideoPath();
            }
        }
    }

    /**
     * Releases the player when the room closes; later calls to startPlayByUrl then skip because
     * the player is null.
     */
    @Override
    public void onRoomClose(boolean isSelfShut) {
        super.onRoomClose(isSelfShut);
        releasePlayer();
    }

    /**
     * Registration here pairs with the unregister call in onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
    }

    /**
     * 添加视频View: 在视频上层添加View, 可用于显示提示信息
     *
     * @param view   添加的View
     * @param params LayoutParams
     */
    public void addVideoView(View view, FrameLayout.LayoutParams params) {
        // Does nothing if the layout is not bound or the view is null.
        if (null != videoLayout && null != view) {
            videoLayout.addView(view, params);
        }
    }

    /**
     * 移除视频上层View
     *
     * @param view view
     */
    public void removeVideoView(View view) {
        // Does nothing if the layout is not bound or the view is null.
        if (null != videoLayout && null != view) {
            videoLayout.removeView(view);
        }
    }

    /**
     * 显示默认背景图片,
     * @param isProgressVisible 是否显示等待状态，true时会显示loading动画
     */
    @SuppressLint("NewApi")
    private void showDefaultState(boolean isProgressVisible) {
        // Shows the loading icon in bufferLayout. When isProgressVisible is true, the animation
        // and loading text also show; when it is false, the text is hidden.
        Log.info("TAG_ROOM_VIDEO", String.format("RoomVideoPlugin showVideoDefault %s",
                isProgressVisible ? "loading" : ""), true);
        if (null == videoLayout) {
            return;
        }

        ViewVisibilityUtil.setVisibility(reloadButton, View.GONE);

        // 麦上图片为空
        if (null != micCardImage) {
            micCardImage.setVisibility(View.GONE);
            micCardImage.setImageBitmap(null);
        }

        ViewVisibilityUtil.setVisibility(bufferLayout, View.VISIBLE);
        if (null != tipIcon) {
            tipIcon.setImageResource(R.drawable.ccgroomsdk__icon_video_loading);
            tipIcon.setVisibility(View.VISIBLE);
        }
        if (null != progressIcon) {
            SvgaViewSwitcher.toggle(isProgressVisible, progressIcon, tipIcon, tipText);
        }
        if (null != tipText) {
            tipText.setText(R.string.ccgroomsdk__txt_video_path);
            tipText.setVisibility(isProgressVisible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Gaining focus unmutes and losing it mutes; any other focus event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioFocusChangedEvent event) {
        Log.info("TAG_ROOM_VIDEO", "AudioFocusChangedEvent " + event);
        if (event.isGainFocus()) {
            applyAudioFocus(false);
        } else if (event.isLossFocus()) {
            applyAudioFocus(true);
        }
    }

    /**
     * 改变直播流路状态,同时通知各个模块参照
     *
     * @param state 流路状态
     */
    private void setVideoPathState(int state) {
        // Stores the state and broadcasts a RoomPluginEvent with id 2 and a "state" entry, so
        // other modules see every change made through this method.
        Log.info("TAG_ROOM_VIDEO", String.format(Locale.getDefault(), "RoomVideoPlugin changeLivePathState:%d", state), true);
        this.videoPathState = state;
        RoomPluginEvent.create((short) 2).put("state", state).send();
    }

    /**
     * The argument is the muted flag. It is applied only while the media player reports it is
     * playing, so a paused stream keeps its mute setting.
     */
    private void applyAudioFocus(boolean focus) {
        if (videoPlayer != null && videoPlayer.getMediaPlayer() != null && videoPlayer.getMediaPlayer().isPlaying()) {
            videoPlayer.setMuted(focus);
        }
    }

    /**
     * Views must be bound and the player created before the path is loaded, which is why bindViews
     * runs first.
     */
    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        bindViews(view);
        loadVideoPath();
    }

    /**
     * 显示主播头像
     * @param micIcon 头像url
     */
    private void showAnchorPhotoUrl(String micIcon) {
        Log.info("TAG_ROOM_VIDEO", String.format("RoomVideoPlugin showAnchorPhoto micIcon:%s", micIcon), true);
        if (null == videoLayout) {
            return;
        }

        if (null != micCardImage) {
            String url = !micIcon.startsWith("http://") && !micIcon.startsWith("https://") ?
                    StringUtils.concat(NetConfig.portraitBaseUrl, micIcon) : micIcon;

            // While loading, the loading state is shown without progress. A decoded bitmap
            // replaces it with the mic card, and a null bitmap falls back to the loading state.
            ImageLoadHelper.displayImageWithListener(url, micCardImage, new SimpleImageLoadingListener() {
                @Override public void onLoadingStarted(String imageUri, View view) {
                    showDefaultState(false);
                }

                @Override public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (null != bitmap) {
                        if (null != micCardImage) {
                            micCardImage.setVisibility(View.VISIBLE);
                            micCardImage.setImageBitmap(bitmap);
                        }
                    } else {
                        // 图片下载失败，显示默认
                        showDefaultState(false);
                    }
                }
            });

            // The tip icon and progress animation are hidden once the image request has been
            // issued.
            ViewVisibilityUtil.setVisibility(tipIcon, View.GONE);
            ViewVisibilityUtil.setVisibility(progressIcon, View.GONE);
        }
    }

    /**
     * The banner is added only on DISCONNECTED and removed for any other state.
     */
    @Override
    public void onNetworkChanged(NetworkChangeState state) {
        super.onNetworkChanged(state);
        if (state == NetworkChangeState.DISCONNECTED) {
            addNetworkOffView();
        } else {
            removeNetworkOffView();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(VideoEvent event) {
        // Runs on a background bus thread; the event's code and payload become msg.what and
        // msg.obj, so the main-thread handler does the UI work.
        Message.obtain(messageHandler, event.code, event.payload).sendToTarget();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(GameTypeEvent event) {
        Log.info("TAG_ROOM_VIDEO", "onEvent() " + event);
        // Sent from a background thread; the game type goes to the player as a command.
        changeGameType(event.gameType);
    }

    /**
     * 播放视频
     * @param url video url
     */
    private void startPlayByUrl(String url) {
        // Requires a player and canPlay. The bitrate defaults to "standard" unless
        // VbrLineController has a selection, and the client type string is parsed to an int,
        // falling back to 0.
        if (videoPlayer != null && canPlay()) {
            String vbr = "standard";

            VbrModel model = VbrLineController.getInstance().getVbrModel();
            if (model != null && model.mVbrSel != null) {
                vbr = model.mVbrSel;
            }


            final String clientType = SdkConfig.getInstance().getClientType();
            final String platform = SdkConfig.getInstance().getPlatform();

            // The previous stream is reset before the new config is applied, so switching URLs
            // does not leave two streams running.
            videoPlayer.reset();

            // 构造播放配置
            VideoConfig.Builder builder = new VideoConfig.Builder();

            // The config uses the mobile-URL live type with the anchor ccid, the platform string
            // for the three source fields, and the login info from createPlayerParams.
            builder.setType(VideoConfig.VIDEO_TYPE.LIVE_MOBILE_URL);
            builder.setMobileUrlAndAnchorCcid(url, String.valueOf(SdkConfig.getInstance().getAnchorCcid()));
            builder.setSourceInfo(platform, platform, platform, "android",
                    StringUtils.parseIntOrZero(clientType));
            builder.setUserInfo(createPlayerParams());
            builder.setVbr(vbr);
            builder.setEnableMediaCodec(true);
            builder.setScaleMode(2);

            VideoConfig videoConfig = builder.build();

            videoPlayer.setVideoConfig(videoConfig);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnterRoomEvent event) {
        // Only type 9 is handled. Loading stops the video behind a black background, and the end
        // of loading restores it with a transparent background.
        if (event.type != 9) {
            return;
        }
        Log.info("TAG_ROOM", "pwd dialog state changed!"+event.appId);
        if (event.loading) {
            stopVideo();
            ViewVisibilityUtil.setBackground(videoLayout, new ColorDrawable(0xff000000));
        } else {
            restoreVideo();
            ViewVisibilityUtil.setBackground(videoLayout, new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 主播头像改变
     * @param miCardUrl 头像url
     */
    public void onAnchorPhotoUpdate(String miCardUrl) {
        // 麦序中才处理
        if (MicQueueController.getInstance().getSpeakerCount() > 0 && videoPathState == 1) {
            // Acts only while someone is on the mic and the state is 1. An empty URL falls back to
            // the loading state without progress, and the player view is hidden either way.
            if (StringUtils.isNotEmpty(miCardUrl)) {
                showAnchorPhotoUrl(miCardUrl);
            }else{
                showDefaultState(false);
            }
            ViewVisibilityUtil.setVisibility(playerView, View.GONE);
        }
    }

    /**
     * 更新缓冲进度 图形动画
     * @param percent 缓冲进度百分比
     */
    private void updateBufferProgress(final int percent) {
        // Runs on the main thread and does nothing if the buffering view is absent. The sweep is
        // 3.6 degrees per percent, so 50 gives 180 and 100 gives 360.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (videoLayout != null) {
                    LinearLayout layout = (LinearLayout) videoLayout.findViewById(R.id.ccgroomsdk__layout_room_video_buffering);
                    if (layout != null) {
                        CircleProgressBar progressBar = (CircleProgressBar) layout.findViewById(R.id.ccgroomsdk__progress_video_buffer);
                        if (null != progressBar) {
                            progressBar.setValue(percent, 3.6f * percent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing without a PlayerView. Looping follows the SDK debug flag, debug logging is
     * always on, and a cmd 201 setup command with operation 1 and useHttpFlv 0 is sent to the new
     * player.
     */
    private void initPlayer(PlayerView playerView) {
        if (null != playerView) {
            videoPlayer = new PlayerWrapper(CCGRoomSDKMgr.mContext, playerView, playerEventListener);

            // 设置开启调试log
            videoPlayer.setLooping(CCGRoomSDKMgr.isDebug);
            videoPlayer.setDebugLogEnabled(true);
            PlayerCmdSender sender = PlayerCmdSender.create();
            sender.put("cmd", 201);
            sender.put("operation", 1);
            sender.put("useHttpFlv", 0);
            sender.send(videoPlayer);

        }
    }

    /**
     * Bound to the reload button in bindViews; every click retries through retryReloadVideo.
     */
    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            retryReloadVideo();
        }
    };

    /**
     * Logged-out users get no onRoomEntered-triggered path. A successful TCP result with a known mobile
     * URL starts playback on the main thread instead.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TcpResultEvent event) {
        // Requires a successful result, a logged-out user and a known mobile URL. Playback is
        // posted to the main thread because this subscriber runs on a background thread.
        if (event != null && event.resultCode == 0 &&
                !LoginManager.getInstance().isLoggedIn() &&
                StringUtils.isNotEmpty(RoomVideoController.getInstance().mobileUrl)) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    startPlayByUrl(RoomVideoController.getInstance().mobileUrl);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexHolder event) {
        // Value 1 resets a playing stream, while the overlay and videoPathState are left
        // unchanged; other values are ignored.
        if (event.value == 1) {
            if (null != videoPlayer && videoPathState == 2) {
                videoPlayer.reset();
            }
        }

    }

    /** 显示主播图像, 根据麦序已经视频等状态 */
    private void showAnchorPhoto() {
        // Returns without a player. With speakers it shows the mic card, or the loading state when
        // there is no card URL, and hides the player; with none it shows the rest view.
        Log.info("TAG_ROOM_VIDEO", "RoomVideoPlugin showAnchorPhoto", true);
        if (null == videoPlayer) {
            return;
        }

        if (MicQueueController.getInstance().getSpeakerCount() > 0) {
            String miCardUrl = MicQueueController.getInstance().micCard;
            if (StringUtils.isNotEmpty(miCardUrl)) {
                showAnchorPhotoUrl(miCardUrl);
            }else{
                showDefaultState(false);
            }
            ViewVisibilityUtil.setVisibility(playerView, View.GONE);
        } else {
            showAnchorRest();
        }
    }

    /**
     * Sends a cmd 205 command carrying the game type to the player.
     */
    private void changeGameType(int gameType) {
        Log.info("TAG_ROOM_VIDEO", String.format("RoomVideoPlugin changeGameType:%s", gameType), true);
        PlayerCmdSender sender = PlayerCmdSender.create();
        sender.put("cmd", 205);
        sender.put("gametype", gameType);
        sender.send(videoPlayer);
    }
}
