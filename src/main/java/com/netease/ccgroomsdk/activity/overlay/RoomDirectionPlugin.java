/*
 * Switches the room screen between portrait and landscape presentation and runs the auto-hiding
 * control bars shown over the video in landscape. One top view and one bottom view are reused
 * across orientations. In portrait they sit in the root and message layouts; in landscape they
 * move into the top and bottom bar containers. The video size and top margin, the backgrounds and
 * the notch padding change with them. onViewCreated binds views and applies the state for the
 * current orientation, and onVisibilityChanged resets the bar flags and reapplies it. Clicks, back
 * presses and toggleOrientation only request an orientation from the activity. The show and hide
 * runnables, barsShown and barsAnimating are shared state, and every path that schedules a bar
 * runnable cancels both first.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.AnimationEndListener;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.SystemUiUtils;
import com.netease.cc.utils.ViewSizeUtils;
import com.netease.cc.utils.notch.NotchCompat;
import com.netease.cc.utils.screen.NotchUtils;
import com.netease.cc.utils.image.BitmapUtils;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.events.StateEvent;
import com.netease.ccgroomsdk.constants.SdkDirectory;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;

import app.ui.ViewVisibilityUtil;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * runDelayed, cancelRunnable, addDisposable, host and getRoomActivity are not declared here, so
 * they come from RoomRxPlugin.
 */
public class RoomDirectionPlugin extends RoomRxPlugin {

    /**
     * Set to true by the show task and to false by the hide task. setBarsVisible sets it as soon
     * as the animations start, not when they finish. onVisibilityChanged resets it to false.
     */
    public boolean barsShown = false;

    private FrameLayout videoLayout;
    private View videoBufferView;

    private View topView;
    private View bottomView;

    private RelativeLayout messageLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout topBar;
    private ViewGroup middleBar;
    private RelativeLayout bottomBar;

    private ImageButton fullscreenButton;

    /**
     * One debounced listener serves the fullscreen, landscape back and exit views, and it tells
     * them apart by view id. Exit leaves the room, requests portrait and then finishes the
     * activity, in that order.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            int vid = v.getId();
            if (vid == R.id.ccgroomsdk__btn_fullscreen) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (vid == R.id.ccgroomsdk__btn_land_back) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (vid == R.id.cgroomsdk__btn_exit) {
                host.leaveRoom(true, true);
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getRoomActivity().finish();
            }
        }
    };

    /**
     * Scheduled 1500 ms after the landscape layout is applied. Because the flag is also assigned
     * here, it becomes true even when setBarsVisible returns early before the SDK is initialised.
     */
    private Runnable showBarsTask = new Runnable() {

        @Override
        public void run() {
            setBarsVisible(true);
            barsShown = true;
        }
    };

    /**
     * Scheduled by setBarsVisible(true), so the bars slide out on their own after a fixed delay.
     */
    private Runnable hideBarsTask = new Runnable() {
        @Override
        public void run() {
            setBarsVisible(false);
            barsShown = false;
        }
    };

    /**
     * Moves the single bottom view into the container for the orientation. In landscape that is
     * bottomBar, with the danmaku checkbox and quality button shown. In portrait it is
     * messageLayout, with both hidden. The view is detached from its old parent first, because
     * Android throws if addView gets a child that already has a parent. It is inflated only when
     * bindViews found none.
     */
    @SuppressLint("InflateParams")
    private void updateBottomLayout(boolean landscape) {

        if (messageLayout == null) {
            return;
        }
        View controlBarLayout = null;
        // The same bottom-aligned params with a fixed height work for both targets, because
        // bottomBar and messageLayout are both RelativeLayouts.
        int barHeight = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_bottom_height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (this.bottomView != null) {
            ViewGroup parent = (ViewGroup) this.bottomView.getParent();
            if (parent != null) {
                parent.removeView(this.bottomView);
            }
        } else {
            LayoutInflater inflater = LayoutInflater.from(CCGRoomSDKMgr.mContext);
            this.bottomView = inflater.inflate(R.layout.ccgroomsdk__layout_room_bottom, null);
            // Giving the inflated view this id lets a later lookup by
            // R.id.ccgroomsdk__layout_room_bottom find it.
            this.bottomView.setId(R.id.ccgroomsdk__layout_room_bottom);

        }
        controlBarLayout = bottomView;

        CheckBox cbDanmaku = controlBarLayout.findViewById(R.id.ccgroomsdk__cb_danmaku);
        Button btnVideoQuality = controlBarLayout.findViewById(R.id.ccgroomsdk__btn_video_quality);

        if (landscape) {
            bottomBar.addView(controlBarLayout, lp);
            ViewVisibilityUtil.setVisibility(cbDanmaku, View.VISIBLE);
            ViewVisibilityUtil.setVisibility(btnVideoQuality, View.VISIBLE);
        } else {
            messageLayout.addView(controlBarLayout, lp);
            ViewVisibilityUtil.setVisibility(cbDanmaku, View.GONE);
            ViewVisibilityUtil.setVisibility(btnVideoQuality, View.GONE);
        }

        // bottomBar starts GONE after every relayout, so in landscape the bar appears only when
        // setBarsVisible animates it in.
        ViewVisibilityUtil.setVisibility(bottomBar, View.GONE);
    }

    /**
     * Immersive mode here means only hiding or showing the navigation bar of the room activity.
     */
    private void applyImmersive(boolean immersive) {
        if (immersive) {
            SystemUiUtils.hideNavigationBar(getRoomActivity());
        } else {
            SystemUiUtils.showNavigationBar(getRoomActivity());
        }
    }

    /**
     * Follows the same detach-or-inflate pattern as updateBottomLayout. Landscape puts the top
     * view into topBar, shows the back button, hides exit and sets the video top margin to zero.
     * Portrait puts it in rootLayout with exit visible. For example, a 40 px margin dimension plus
     * an 80 px notch gives a 120 px margin.
     */
    @SuppressLint("InflateParams")
    private void updateTopLayout(boolean landscape) {
        if (rootLayout == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (this.topView != null) {
            ViewGroup parent = (ViewGroup) this.topView.getParent();
            if (parent != null) {
                parent.removeView(this.topView);
            }
        } else {
            LayoutInflater inflater = LayoutInflater.from(CCGRoomSDKMgr.mContext);
            this.topView = inflater.inflate(R.layout.ccgroomsdk__layout_room_top, null);
        }
        ImageView ivLandBack = topView.findViewById(R.id.ccgroomsdk__btn_land_back);
        ImageView ivExit = topView.findViewById(R.id.cgroomsdk__btn_exit);
        if (landscape) {
            topBar.addView(topView, lp);
            ViewVisibilityUtil.setVisibility(ivLandBack, View.VISIBLE);
            ViewVisibilityUtil.setVisibility(ivExit, View.GONE);
            setVideoTopMargin(0);
        } else {
            rootLayout.addView(topView, lp);
            ViewVisibilityUtil.setVisibility(ivLandBack, View.GONE);
            ViewVisibilityUtil.setVisibility(ivExit, View.VISIBLE);
            setVideoTopMargin(AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_video_margin_top) + NotchUtils.getNotchHeight());
        }

        // topBar is hidden here for the same reason as bottomBar: setBarsVisible reveals it later.
        ViewVisibilityUtil.setVisibility(topBar, View.GONE);

        // Listeners are reattached on every call. The null checks skip a button the top view does
        // not contain.
        if (ivLandBack != null) {
            ivLandBack.setOnClickListener(clickListener);
        }
        if (ivExit != null) {
            ivExit.setOnClickListener(clickListener);
        }
    }

    /**
     * The params are written back only when the margin really changes, so an unchanged value
     * triggers no layout pass. The cast assumes the video layout sits in a RelativeLayout.
     */
    private void setVideoTopMargin(int topMargin) {
        if (videoLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin;
            videoLayout.setLayoutParams(params);
        }
    }

    /**
     * In landscape the root background is filled in later by the async load below, while the
     * buffer view turns transparent at once. In portrait both backgrounds are set at once from
     * resources.
     */
    private void updateBackground(boolean landscape) {
        if (landscape) {
            // The work is registered through addDisposable, and the Consumer sets the decoded
            // bitmap as the root background once the Callable finishes.
            addDisposable(
                    RxRequests.runAsync(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() {
                            long startTime = System.currentTimeMillis();
                            String path = StringUtils.concat(
                                    SdkDirectory.externalDir,
                                    "/images",
                                    "/",
                                    "img_room_land_bg");
                            // The landscape background is cached as a file under the SDK external
                            // directory. When decoding it fails, the portrait drawable is rotated
                            // by 270 degrees and saved to that path, so later calls read the file
                            // instead. If the drawable also gives no bitmap, null is returned.
                            Bitmap bitmap = BitmapUtils.decodeBitmapFile(path);
                            if (bitmap == null) {
                                // No cached copy yet: rotate the portrait background and save it
                                Bitmap source = BitmapUtils.drawableToBitmap(AppResHelper.getDrawable(R.drawable.ccgroomsdk__bg_room));
                                if (source != null) {
                                    bitmap = BitmapUtils.rotateBitmap(270, source);
                                    BitmapUtils.saveBitmap(bitmap, path);
                                    // Only the unrotated source is recycled. The rotated copy is
                                    // what gets returned and shown.
                                    source.recycle();
                                }

                            }
                            // The elapsed time, from the cache lookup through any rotation and
                            // save, is logged to measure this step.
                            long costTime = System.currentTimeMillis() - startTime;
                            Log.info("TAG_ROOM",
                                    "get landscape room bg take " + costTime + "(ms)", false);
                            return bitmap;
                        }

                    },
                            new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) {
                                    ViewVisibilityUtil.setBackground(rootLayout, new BitmapDrawable(AppResHelper.getResources(), bitmap));
                                }
                            },this)

            );
            ViewVisibilityUtil.setBackground(videoBufferView, new ColorDrawable(Color.TRANSPARENT));

        } else {
            ViewVisibilityUtil.setBackground(videoBufferView, new ColorDrawable(AppResHelper.getColor(R.color.color_50p_000000)));
            ViewVisibilityUtil.setBackground(rootLayout, AppResHelper.getDrawable(R.drawable.ccgroomsdk__bg_room));
        }
    }

    /**
     * Takes a portrait flag, and applyLandscapeState passes the inverse of its landscape flag.
     */
    private void updateBarLayout(boolean portrait) {
        NotchCompat.setViewsNotchPadding(portrait, topBar, middleBar, bottomBar);
    }

    /**
     * Width is always MATCH_PARENT. Height is the full screen height in pixels when the activity
     * is currently portrait, and MATCH_PARENT otherwise. This reads the activity orientation, not
     * the flag passed to applyLandscapeState. Missing layout params are created rather than read.
     */
    private void updateVideoLayoutSize() {
        if (videoLayout == null) {
            return;
        }
        int targetHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        if (DeviceInfo.isPortrait(getRoomActivity())) {
            targetHeight = DensityUtil.getScreenHeight(CCGRoomSDKMgr.mContext);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        if (params == null) {
            params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = targetHeight;
        }
        videoLayout.setLayoutParams(params);
    }

    /**
     * Runs the base handling first. Then, only if in landscape, it requests portrait.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (DeviceInfo.isLandscape(getRoomActivity())) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void toggleOrientation() {
        if (DeviceInfo.isLandscape(getRoomActivity())) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Delivered on the main thread because it touches views. Only type 1 hides the bars; other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StateEvent event) {
        if (event.type == 1) {
            setBarsVisible(false);
        }
    }

    /**
     * rootView is cast to RelativeLayout. A top or bottom view already in the layout is reused
     * rather than inflated. fullscreenButton is dereferenced without a null check, so the layout
     * is expected to contain it.
     */
    private void bindViews(View rootView) {
        rootLayout = (RelativeLayout) rootView;
        messageLayout = rootView.findViewById(R.id.ccgroomsdk__layout_room_message);

        topBar = rootView.findViewById(R.id.ccgroomsdk__layout_top_bar);
        middleBar = rootView.findViewById(R.id.ccgroomsdk__layout_middle_bar);
        bottomBar = rootView.findViewById(R.id.ccgroomsdk__layout_bottom_bar);

        fullscreenButton = rootView.findViewById(R.id.ccgroomsdk__btn_fullscreen);

        topView = rootView.findViewById(R.id.ccgroomsdk__layout_room_top);
        bottomView = rootView.findViewById(R.id.ccgroomsdk__layout_room_bottom);


        videoLayout = rootView.findViewById(R.id.ccgroomsdk__layout_room_video);
        videoBufferView = rootView.findViewById(R.id.ccgroomsdk__layout_room_video_player_buffer);

        fullscreenButton.setOnClickListener(clickListener);
    }

    /**
     * Does nothing when no room activity is available.
     */
    private void setOrientation(int orientation) {
        if (getRoomActivity() != null) {
            getRoomActivity().setRequestedOrientation(orientation);
        }
    }

    /**
     * Applies every orientation-dependent piece in one pass. Both bar runnables are cancelled so
     * that a show or hide scheduled under the old orientation cannot fire after the switch. In
     * landscape, showing is delayed by 1500 ms. The delay is skipped if setBarsVisible has run
     * since barsAnimating was last cleared.
     */
    private void applyLandscapeState(boolean landscape) {

        updateTopLayout(landscape);

        hideMiddleBar(landscape);

        updateBottomLayout(landscape);

        updateVideoLayoutSize();

        updateBackground(landscape);

        ViewVisibilityUtil.setVisibility(fullscreenButton, landscape ? View.GONE : View.VISIBLE);
        ViewVisibilityUtil.setVisibility(messageLayout, !landscape ? View.VISIBLE : View.GONE);

        cancelRunnable(showBarsTask);
        cancelRunnable(hideBarsTask);
        if (landscape) {
            if (!barsAnimating) {
                runDelayed(showBarsTask, 1500);
            }
        }
        // Notch padding for the three bar containers is updated last, after they hold their new
        // content.
        updateBarLayout(!landscape);
    }

    /**
     * Pending bar runnables are cancelled so they cannot animate views after destruction. The
     * event bus is unregistered to match the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRunnable(showBarsTask);
        cancelRunnable(hideBarsTask);
        EventBusUtils.unregister(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered on create and unregistered on destroy, so event delivery pairs with these
        // calls.
        EventBusUtils.register(this);
    }

    /**
     * The middle bar is set to GONE in both orientations, and the flag is not read.
     */
    private void hideMiddleBar(boolean landscape) {
        ViewVisibilityUtil.setVisibility(middleBar, View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The initial state follows the current orientation of the activity.
        applyLandscapeState(DeviceInfo.isLandscape(getRoomActivity()));
    }

    /**
     * Set to true by setBarsVisible and cleared only in onVisibilityChanged. Animation ends never
     * reset it.
     */
    private boolean barsAnimating = false;

    /**
     * Returns enabled unchanged and does nothing before the SDK is initialised. Otherwise it
     * cancels both bar runnables and any running bar animations, then plays slide-in or slide-out
     * animations. barsShown is updated immediately, not when the animations end.
     */
    public boolean setBarsVisible(boolean enabled) {
        if (!CCGRoomSDKMgr.hasInitSDK()) {
            return enabled;
        }
        barsAnimating = true;
        cancelRunnable(showBarsTask);
        cancelRunnable(hideBarsTask);
        ViewSizeUtils.clearAnimation(topBar);
        ViewSizeUtils.clearAnimation(middleBar);
        ViewSizeUtils.clearAnimation(bottomBar);
        Animation topAnim;
        Animation middleAnim;
        Animation bottomAnim;
        if (enabled) {
            topAnim = AnimationUtils.loadAnimation(CCGRoomSDKMgr.mContext, R.anim.ccgroomsdk__anim_room_video_topbar_in);
            middleAnim = AnimationUtils.loadAnimation(CCGRoomSDKMgr.mContext, R.anim.ccgroomsdk__anim_room_video_bottombar_in);
            bottomAnim = AnimationUtils.loadAnimation(CCGRoomSDKMgr.mContext, R.anim.ccgroomsdk__anim_room_video_bottombar_in);

            // When showing, the top and bottom bars become visible as their animations start,
            // while the middle bar becomes visible only when its animation ends.
            topAnim.setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    ViewVisibilityUtil.setVisibility(topBar, View.VISIBLE);
                }

            });
            middleAnim.setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewVisibilityUtil.setVisibility(middleBar, View.VISIBLE);
                }
            });
            bottomAnim.setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    ViewVisibilityUtil.setVisibility(bottomBar, View.VISIBLE);
                }
            });
            // Schedules the auto-hide. With a 300 ms top animation, the bars start hiding 5300 ms
            // after this call.
            runDelayed(hideBarsTask, topAnim.getDuration() + 5000);
        } else {
            topAnim = AnimationUtils.loadAnimation(CCGRoomSDKMgr.mContext, R.anim.ccgroomsdk__anim_room_video_topbar_out);
            // When hiding, each bar is set GONE only when its own slide-out ends, so it stays
            // visible while animating.
            topAnim.setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewVisibilityUtil.setVisibility(topBar, View.GONE);
                }

            });
            middleAnim = AnimationUtils.loadAnimation(CCGRoomSDKMgr.mContext, R.anim.ccgroomsdk__anim_room_video_bottombar_out);
            middleAnim.setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewVisibilityUtil.setVisibility(middleBar, View.GONE);
                }
            });

            bottomAnim = AnimationUtils.loadAnimation(CCGRoomSDKMgr.mContext, R.anim.ccgroomsdk__anim_room_video_bottombar_out);
            bottomAnim.setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewVisibilityUtil.setVisibility(bottomBar, View.GONE);
                }
            });

        }

        ViewSizeUtils.startAnimation(topBar, topAnim);
        ViewSizeUtils.startAnimation(middleBar, middleAnim);
        ViewSizeUtils.startAnimation(bottomBar, bottomAnim);
        barsShown = enabled;
        return enabled;
    }

    /**
     * The flags are reset before relayout, so applyLandscapeState does not skip the delayed show.
     * The visibility flag is passed as the landscape flag: true gives the landscape layout with
     * the navigation bar hidden, and false gives portrait with it shown. The base class is
     * notified last.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        barsShown = false;
        barsAnimating = false;
        applyLandscapeState(visibility);
        applyImmersive(visibility);
        super.onVisibilityChanged(visibility);
    }

}
