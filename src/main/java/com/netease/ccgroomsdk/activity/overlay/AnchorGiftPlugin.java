/*
 * Fetches a redeem-code model when the room is entered or the mode changes, and on the resulting
 * AnchorGiftEvent decides whether to show an entry prompt and whether to schedule the gift dialog
 * to open on its own. A prompt click and the delayed auto-open both post the same Handler message,
 * so the dialog is built in one place and only while no dialog is already held. showPrompt is the
 * shared state: the fetch result sets it, a mode change clears it, and it is reapplied when
 * orientation changes or the dialog is dismissed. EventBus registration follows onCreate and
 * onDestroy, and onDestroy also drops any pending handler work.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.FragmentUtil;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.controller.anchorgift.AnchorGiftDialogFragment;
import com.netease.ccgroomsdk.controller.anchorgift.AnchorGiftEvent;
import com.netease.ccgroomsdk.controller.anchorgift.AnchorGiftManager;
import com.netease.ccgroomsdk.controller.anchorgift.RedeemCodeModel;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;

import app.ui.ViewVisibilityUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorGiftPlugin extends RoomPluginBase {
    private static final String TAG = "AnchorGiftPlugin";

    /**
     * Milliseconds: 60 * 1000 = 60000 ms, so an auto-open fires one minute
     * after a successful fetch.
     */
    private static final int SHOW_LATER_MILLIS = 60 * 1000;
    /**
     * The only message code the handler acts on; both the prompt click and the scheduled auto-open
     * post it.
     */
    private static final int MSG_SHOW_DIALOG = 0;

    /**
     * Last fetch decision on whether the prompt should be visible; read back whenever the prompt
     * views are refreshed.
     */
    private boolean showPrompt = false;

    private RedeemCodeModel redeemCode;

    /**
     * Set from the requested orientation at view creation and updated by onVisibilityChanged; the
     * landscape prompt can only be visible while this is true.
     */
    private boolean landscape;
    private boolean enterCooldown; // 进场冷却

    private View portraitPromptView;
    private View landscapePromptView;

    /**
     * Non-null only while a dialog is held; it stops a second MSG_SHOW_DIALOG from stacking
     * another dialog and is cleared in the dismiss listener.
     */
    private AnchorGiftDialogFragment giftDialog;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_DIALOG) {
                if (giftDialog == null) {
                    giftDialog = AnchorGiftDialogFragment.newInstance();
                    giftDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Restores the prompt from the last fetch result instead of forcing it
                            // visible, so a prompt cleared by a mode change stays hidden after
                            // dismissal.
                            showOrHidePromptView(showPrompt);
                            giftDialog = null;
                        }
                    });
                    FragmentUtil.showDialogSafely(getRoomActivity(), getChildManager(), giftDialog, "AnchorGiftDialogFragment");

                    // 隐藏入口
                    showOrHidePromptView(false);


                    // 更新dialog显示时间
                    if (UserPrefs.isAutoShowExpired()) {
                        UserPrefs.setAutoShowTimeNow();
                    }
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which a
            // plain Handler leaves empty.
            return false;
        }
    });

    private View.OnClickListener promptClickListener = new DebouncedClickListener() {

        @Override
        public void onSafeClick(View v) {
            if (UserPrefs.isLoggedInAndValid()) {
                // Cancels a pending one-minute auto-open so the click opens the dialog now and the
                // timer does not fire again later; logged-out users get the login notice instead.
                handler.removeMessages(MSG_SHOW_DIALOG);
                handler.sendEmptyMessage(MSG_SHOW_DIALOG);
            } else {
                LoginManager.notifyUnLogin();
            }
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onRoomViewCreated(view, savedInstanceState);
        portraitPromptView = view.findViewById(R.id.view_anchor_gift_prompt_portrait);
        if (portraitPromptView != null) {
            portraitPromptView.setOnClickListener(promptClickListener);
        }
        Log.info(TAG, "onRoomMsgViewCreated");
    }

    @Override
    public void onRoomViewCreated(View view, Bundle savedInstanceState) {
        super.onRoomViewCreated(view, savedInstanceState);
        landscapePromptView = view.findViewById(R.id.view_anchor_gift_prompt_landscape);
        if (landscapePromptView != null) {
            landscapePromptView.setOnClickListener(promptClickListener);
        }

        // Initial orientation comes from the activity's requested orientation, not from the
        // current configuration.
        landscape = DeviceInfo.isLandscapeOrientation(getRoomActivity().getRequestedOrientation());
        Log.info(TAG, "onRoomViewCreated");
    }

    @Override
    public void onRoomEntered() {
        // A one-second guard: repeated onRoomEntered calls within 1000 ms issue only one redeem-code
        // request.
        if (!enterCooldown) { // 冷却中不发请求
            AnchorGiftManager.getInstance().requestRedeemCode();
            enterCooldown = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterCooldown = false;
                }
            }, 1000);
        }
        Log.info(TAG, "onEnterRoomSuccess");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
        Log.info(TAG, "loadPlugin");
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // Passing null removes every pending message and runnable, so neither a scheduled
        // auto-open nor the cooldown reset runs after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Log.info(TAG, "unloadPlugin");
    }

    private void showOrHidePromptView(boolean show) {
        Log.info(TAG, "showOrHidePromptView show = " + show);
        ViewVisibilityUtil.setVisibility(portraitPromptView, show ? View.VISIBLE : View.GONE);
        // The landscape prompt needs both flags; for example show true with landscape false gives
        // portrait VISIBLE and landscape GONE, while the portrait prompt follows show alone.
        ViewVisibilityUtil.setVisibility(landscapePromptView, !landscape || !show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onVisibilityChanged(boolean isLandscape) {
        this.landscape = isLandscape;
        showOrHidePromptView(showPrompt);
    }

    @Override
    public void onModeChanged(int mode) {
        super.onModeChanged(mode);
        // Clears the prompt and dismisses any open dialog, whose listener then hides the prompt;
        // the refetch here does not pass through the onRoomEntered cooldown.
        showPrompt = false;
        if (giftDialog != null) {
            giftDialog.dismissAllowingStateLoss();
        }
        AnchorGiftManager.getInstance().requestRedeemCode();
        Log.info(TAG, "onLoginStateChange");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnchorGiftEvent event) {
        switch (event.code) {
            // Only code 0 is acted on; any other code leaves prompt state unchanged.
            case 0: // redeem code fetched
                redeemCode = AnchorGiftManager.getInstance().getRedeemCodeModel();
                if (redeemCode != null && redeemCode.isShowPlugin()) {

                    Log.info(TAG, "FETCH_CODE_SUCCESS " + "isShowPrompt = true");
                    showPrompt = true;
                    // Auto-open needs a valid login, the model's auto-show flag and an expired
                    // auto-show time; removeMessages first means repeated fetches restart the
                    // one-minute delay instead of queueing several opens.
                    if (UserPrefs.isLoggedInAndValid() && redeemCode.isAutoShowDialog() && UserPrefs.isAutoShowExpired()) {
                        handler.removeMessages(MSG_SHOW_DIALOG);
                        handler.sendEmptyMessageDelayed(MSG_SHOW_DIALOG, SHOW_LATER_MILLIS);
                    }
                } else {
                    Log.info(TAG, "FETCH_CODE_SUCCESS " + "isShowPrompt = false");
                    showPrompt = false;
                }
                showOrHidePromptView(showPrompt);
                break;
            default:
                break;
        }
    }
}
