/*
 * Shows a follow button for the room's first mic speaker and keeps it in step with the follow
 * state. The state is cached in the shared FansController.fansLoaded flag. A speaker change or
 * mode change re-reads it from the local fans database off the main thread. A click toggles it
 * through FansController.setFollowState. The result arrives as a CareOpEvent on a background
 * thread and is forwarded as a Message to uiHandler, which updates the cache, toasts, refreshes
 * the button and adjusts the anchor info plugin's fan count. waitingCareResult marks a click
 * awaiting its result, so only results the user started toast.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.FrameAnimationDrawable;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.controller.fans.FansController;
import com.netease.ccgroomsdk.controller.fans.CareOpEvent;
import com.netease.ccgroomsdk.controller.fans.FollowListEvent;
import com.netease.ccgroomsdk.controller.fans.follow.CareStateNotifier;
import com.netease.ccgroomsdk.controller.fans.follow.FansDbUtil;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import app.util.thread.UiHandler;
import app.ui.ToastUtil2;
import app.ui.ViewVisibilityUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorCarePlugin extends RoomRxPlugin {

    private ViewStub animStub;
    private ImageView animImage;
    private Button followButton;
    private FrameAnimationDrawable animRunner;
    /**
     * Starts at -1 so the first speaker refresh always differs from it and triggers a check.
     */
    private int anchorUid = -1;
    private boolean waitingCareResult = false;
    /**
     * Computed once when the plugin is built. When false the button stays hidden and fan counts
     * are not adjusted.
     */
    private boolean canFollow = AppSettings.isShowCareBtnState() && !ProductProfile.cbgMode ;

    private View.OnClickListener onFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (LoginManager.getInstance().isLoggedIn()){
                handleCareOrCancel();
            }else {
                LoginManager.notifyUnLogin();
            }
        }
    };

    /**
     * Runs on the main looper, so background event handlers can hand UI work over as messages.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // care or un-care request succeeded
                case 11: {
                    // fansLoaded is set from the result (msg.obj): a speaker list parsed in between
                    // may already have stored the new state.
                    if (!(Boolean) msg.obj) {
                        Log.info("TAG_CARE", "HANDLE_CARE_SUCC un care ok...hasCare:false", false);
                        FansController.getInstance().fansLoaded = false;
                        if (waitingCareResult) {
                            waitingCareResult = false;
                            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext,
                                    R.string.ccgroomsdk__txt_toast_uncare_succ, Toast.LENGTH_SHORT);
                            CareStateNotifier.sendCareState(getCurrentSpeakerUid(), false);
                        }
                    } else {
                        Log.info("TAG_CARE", "HANDLE_CARE_SUCC2 care ok...hasCare:true", true);
                        FansController.getInstance().fansLoaded = true;
                        if (waitingCareResult) {
                            waitingCareResult = false;
                            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext,
                                    R.string.ccgroomsdk__txt_toast_care_succ, Toast.LENGTH_SHORT);
                            CareStateNotifier.sendCareState(getCurrentSpeakerUid(), true);
                        }
                    }
                    // The button refresh runs 50 ms later as message 28, rather than inline.
                    uiHandler.sendEmptyMessageDelayed(28, 50);
                    notifyAnchorInfoPlugin((boolean) msg.obj);
                    break;
                }
                // request failed, obj holds the tip
                case 10: {
                    waitingCareResult = false;
                    ToastUtil2.showToast(CCGRoomSDKMgr.mContext, String.valueOf(msg.obj), Toast.LENGTH_SHORT);
                    break;
                }
                // refresh the follow button from the cached state
                case 28: {
                    updateFollowButton(FansController.getInstance().fansLoaded);
                    RoomPluginEvent.create((short) 3)
                            .put("has_cared_anchor", FansController.getInstance().fansLoaded).send();
                    break;
                }
                // un-care succeeded
                case 12: {
                    ToastUtil2.showToast(CCGRoomSDKMgr.mContext,
                            AppResHelper.getString(R.string.ccgroomsdk__txt_channel_tip_attention_cancel_success), Toast.LENGTH_SHORT);
                    break;
                }
            }
        }
    };

    /**
     * The button is visible only while the speaker is not followed and following is allowed.
     */
    private void updateFollowButton(boolean hasCare) {
        if (!canFollow) {
            ViewVisibilityUtil.setVisibility(followButton, View.GONE);
            return;
        }
        ViewVisibilityUtil.setVisibility(followButton, hasCare ? View.GONE : View.VISIBLE);
    }

    /**
     * The stub is inflated once; the inflated ImageView is then kept, so later calls reuse it.
     * Stopping a running animation before start replays it from the first frame. The image hides
     * itself when the frames finish.
     */
    private void showCaredAnim() {
        if (animImage == null) {
            if (animStub != null) {
                animImage = (ImageView) animStub.inflate();
            }
        }
        if (animImage != null) {
            if (animRunner == null) {
                AnimationDrawable anim = (AnimationDrawable)AppResHelper.getDrawable(R.drawable.ccgroomsdk__anim_game_room_cared);
                animRunner = new FrameAnimationDrawable(anim) {
                    @Override
                    public void onFramesComplete() {
                        ViewVisibilityUtil.setVisibility(animImage, View.GONE);
                    }
                };
                ViewVisibilityUtil.setDrawable(animImage, animRunner);
            }

            ViewVisibilityUtil.setVisibility(animImage, View.VISIBLE);
            if (animRunner.isRunning()) {
                animRunner.stop();
            }
            animRunner.start();
        }
    }

    /**
     * Callers treat a result of 0 or less as no current speaker.
     */
    private int getCurrentSpeakerUid() {
        return StringUtils.parseIntOrZero(MicQueueController.getInstance().getFirstSpeakerUid());
    }

    /**
     * Hides with INVISIBLE, keeping the image's space, and does nothing before the first animation
     * was built.
     */
    private void stopCaredAnim() {
        if (animRunner != null) {
            ViewVisibilityUtil.setVisibility(animImage, View.INVISIBLE);
            if (animRunner.isRunning()) {
                animRunner.stop();
            }
        }
    }

    /**
     * When logged in, the database lookup runs through RxRequests.runAsync and is tracked with
     * addDisposable. The result then updates the cache, the button and a type-3 plugin event. When
     * logged out, the state is treated as not followed and the button is shown so a click can
     * prompt login.
     */
    private void checkFollowState() {
        if (!canFollow) {
            ViewVisibilityUtil.setVisibility(followButton, View.GONE);
            return;
        }
        if (LoginManager.getInstance().isLoggedIn()){
            Callable<Boolean> queryImpl = new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return FansDbUtil.hasFollow(getCurrentSpeakerUid());
                }
            };

            addDisposable(RxRequests.runAsync(queryImpl, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean hasCare) {
                    FansController.getInstance().fansLoaded = hasCare;
                    ViewVisibilityUtil.setVisibility(followButton, hasCare ? View.GONE : View.VISIBLE);
                    RoomPluginEvent.create((short) 3)
                            .put("has_cared_anchor", FansController.getInstance().fansLoaded).send();
                    Log.info("TAG_CARE", String.format(Locale.getDefault(), "checkFollowState hasCare:%s", hasCare? "true" : "false"), true);
                }
            }, this));
        }else {
            FansController.getInstance().fansLoaded = false;
            ViewVisibilityUtil.setVisibility(followButton, View.VISIBLE);
            Log.info("TAG_CARE", "checkFollowState2 hasCare:false", true);
        }

    }

    /**
     * A speaker id of "0" means nobody is on the mic and only a failure toast is shown. The
     * request toggles the cached state: fansLoaded true sends 0 to cancel, false sends 1 to
     * follow.
     */
    private void handleCareOrCancel() {
        String curSpeaker = MicQueueController.getInstance().getFirstSpeakerUid();
        if (!"0".equals(curSpeaker)) {
            if (curSpeaker.equals(UserInfoController.getInstance().uid)) {
                String tip = AppResHelper.getString(R.string.ccgroomsdk__txt_toast_can_not_care_self);
                // Following oneself sends no request; a CareOpEvent carrying the tip is posted
                // instead.
                CareOpEvent event = new CareOpEvent(2,
                        0, false);
                event.tip = tip;
                EventBus.getDefault().post(event);
                return;
            }
            int care = FansController.getInstance().fansLoaded ? 0 : 1;
            waitingCareResult = true;
            Log.info("TAG_CARE", String.format(Locale.getDefault(), "handleCareOrCancelCar care:%d",  care), true);
            FansController.getInstance().setFollowState(StringUtils.parseIntOrZero(curSpeaker), care);
        } else {
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, AppResHelper.getString(R.string.ccgroomsdk__txt_toast_care_fail), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending handler messages are dropped in onDestroyView, so a result arriving after it never
        // updates the button.
        EventBusUtils.unregister(this);
        uiHandler.removeCallbacksAndMessages(null);
        stopCaredAnim();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomPluginEvent event) {
        // A speaker refresh re-checks only when the uid changed. For example, a refresh with 1234
        // after -1 stores 1234 and checks, and a second 1234 is skipped. An empty speaker hides
        // the button once and stores 0.
        switch (event.eventId) {
            // speaker info refreshed
            case 1: {
                int uid = getCurrentSpeakerUid();
                if (uid > 0) {
                    if (anchorUid != uid) {
                        Log.info("game care controller", String.format(Locale.getDefault(), "speaker refresh uid:%d", uid), false);
                        anchorUid = uid;
                        checkFollowState();
                    }
                } else {
                    if (anchorUid != 0) {
                        Log.info("game care controller", "speaker empty refresh uid:0", false);
                        anchorUid = 0;
                        ViewVisibilityUtil.setVisibility(followButton, View.GONE);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The anchor info plugin is looked up by class name and cast to GameAnchorInfoController. A
     * follow plays the cared animation and increases its fan count; a cancel decreases it.
     */
    private void notifyAnchorInfoPlugin(boolean hasCared) {
       if (host == null || !canFollow) return;
       GameAnchorInfoController gameAnchorInfoController =
               (GameAnchorInfoController) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomAnchorInfoPlugin");
       if (gameAnchorInfoController != null) {
           if (hasCared) {
               showCaredAnim();
               gameAnchorInfoController.increaseFansNum();
           } else {
               gameAnchorInfoController.decreaseFansNum();
           }
       }
   }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.info("game care controller", "unload controller " + this, false);
    }

    /**
     * Registration here pairs with the unregister in onDestroyView.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.info("game care controller", "load controller " + this, false);
        EventBusUtils.register(this);
    }

    @Override
    public void onRoomViewCreated(View contentView, Bundle savedInstanceState) {
        super.onRoomViewCreated(contentView, savedInstanceState);
        animStub = contentView.findViewById(R.id.ccgroomsdk__view_stub_follow_anim);
        followButton = contentView.findViewById(R.id.ccgroomsdk__btn_follow_anchor);
        followButton.setOnClickListener(onFollowClickListener);
        checkFollowState();
    }

    @Override
    public void onModeChanged(int newMode) {
        // Re-runs the follow check for the new mode. anchorUid takes newMode, so the next speaker
        // refresh compares against it.
        super.onModeChanged(newMode);
        Log.info("game care controller", String.format(Locale.getDefault(),"login state change uid:%d",  newMode), false);
        anchorUid = newMode;
        checkFollowState();
    }

    /**
     * A result counts as a success only if it is for the current speaker; any other result shows
     * the event's tip. For a cancel, message 12 is queued before 11, so its tip toast comes first.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(CareOpEvent event) {
        if (event.isSuccess() && getCurrentSpeakerUid() == event.uid) {
            if (!event.curFollowState) {
                Message.obtain(uiHandler, 12).sendToTarget();
            }
            Message.obtain(uiHandler, 11, event.curFollowState).sendToTarget();
        } else {
            Message.obtain(uiHandler, 10, event.tip).sendToTarget();
        }
    }

    /**
     * Reads the stored care list on a background thread and only ever sets the cache to followed.
     * The button update is posted to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(FollowListEvent event) {
        ArrayList<Integer> follow = FansDbUtil.getCareList();
        if (MicQueueController.getInstance().getSpeakerCount() > 0 && follow.contains(getCurrentSpeakerUid())) {
            FansController.getInstance().fansLoaded = true;
            Log.info("TAG_CARE", "CareEvent hasCare:true", true);
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateFollowButton(FansController.getInstance().fansLoaded);
                }
            });
        }
    }
}
