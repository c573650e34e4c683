/*
 * Runs the gift button and the gift panel dialog for a room. When the view is created it binds the
 * button, with visibility from remote config. If the user is logged in it also asks the security
 * requester for gift data, then registers for events. A click opens the portrait or landscape
 * dialog fragment, chosen by the current orientation. While the dialog is up the gift panel state
 * is hidden through StateEvent, and in portrait through room plugin event 4. The dismiss listener
 * restores that state. The same orientation test later finds the open dialog, both to dismiss it
 * and to forward GiftEffectHost calls. Room entry preloads priority display, the white list and
 * game currency.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.ui.ViewVisibilityUtil;

import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.FragmentUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.fragment.GiftBaseFragment;
import com.netease.ccgroomsdk.activity.gift.fragment.GiftFragment;
import com.netease.ccgroomsdk.activity.gift.fragment.GiftLandScapeFragment;
import com.netease.ccgroomsdk.activity.gift.combo.GiftCurrencyFetcher;
import com.netease.ccgroomsdk.activity.gift.callback.GiftEffectHost;
import com.netease.ccgroomsdk.activity.events.StateEvent;
import com.netease.ccgroomsdk.config.RemoteConfig;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.controller.login.event.LoginEvent;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.ccgroomsdk.gift.GiftController;
import com.netease.ccgroomsdk.gift.GiftWhiteListController;
import com.netease.ccgroomsdk.gift.PriorityDisplayController;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;
import com.netease.ccgroomsdk.phonesecurity.SecurityVerifyMgr;
import com.netease.ccgroomsdk.roomvideo.GameTypeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物展示面板入口
 */
public class RoomGiftPlugin extends RoomPluginBase implements GiftEffectHost {

    /**
     * Created lazily on the first logged-in request, then destroyed and nulled in onDestroyView, so a
     * later request builds a fresh one.
     */
    private SecurityVerifyMgr giftRequester;
    /**
     * Reacts only to the gift button id; a user who is not logged in gets the unlogged notice
     * instead of the dialog.
     */
    private DebouncedClickListener giftClickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.ccgroomsdk__btn_gift) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    showGiftDialog();
                } else {
                    LoginManager.notifyUnLogin();
                }

            }
        }
    };

    /**
     * 设置礼物按钮
     */
    private void bindGiftButton(View root) {
        ImageView giftBtn = (ImageView) root.findViewById(R.id.ccgroomsdk__btn_gift);
        if (giftBtn != null) {
            // The click listener is attached even when remote config hides the button.
            int visibility = RemoteConfig.isSendGiftEnabled() ? View.VISIBLE : View.GONE;
            ViewVisibilityUtil.setVisibility(giftBtn, visibility);
            giftBtn.setOnClickListener(giftClickListener);
        }
    }

    private void showGiftDialog() {
        // Channel ids are read at click time, so the dialog always uses the room currently
        // entered; note the newInstance argument order is top sid, top channel id, sub sid.
        final int suid = SdkConfig.getInstance().getTopSid();
        final int tcid = SdkConfig.getInstance().getSubSid();
        final int topChannelId = EnterRoomController.getInstance().topChannelId;

        // Hidden before the dialog appears; each dismiss listener below posts the visible state
        // again.
        setGiftPanelVisible(false);

        clearGiftState();
        if (DeviceInfo.isLandscape(getRoomActivity())) {
            GiftLandScapeFragment fragment = GiftLandScapeFragment.newInstance(suid, topChannelId, tcid);
            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setGiftPanelVisible(true);
                }
            });
            // Landscape uses a full-screen translucent theme, portrait a plain translucent one.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            // Tagged with the fragment's simple class name.
            FragmentUtil.showDialogSafely(getRoomActivity(), getChildManager(), fragment, fragment.getClass().getSimpleName());
        } else {
            GiftFragment fragment = GiftFragment.newInstance(suid, topChannelId, tcid);
            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setGiftPanelVisible(true);
                }
            });
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
            FragmentUtil.showDialogSafely(getRoomActivity(), getChildManager(), fragment, fragment.getClass().getSimpleName());
        }
    }

    private void clearGiftState() {
        StateEvent.postDefault();
    }

    private void dismissGiftDialog() {
        DialogFragment dialogFragment = findGiftFragment();
        if (FragmentUtil.isFragmentAlive(dialogFragment)) {
            // Allows state loss so the dialog can close even after the activity has saved its
            // state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 根据当前屏幕方向，查找礼物面板 Fragment
     */
    @Nullable
    private GiftBaseFragment findGiftFragment() {
        // Orientation is read at lookup time, so the class searched follows the current
        // orientation, not the one in force when the dialog was shown.
        boolean portrait = DeviceInfo.isPortrait(CCGRoomSDKMgr.mContext);
        Class<? extends GiftBaseFragment> dialogClass = portrait ? GiftFragment.class : GiftLandScapeFragment.class;
        return FragmentUtil.findFragmentByClass(getRoomFragment().getChildFragmentManager(), dialogClass);

    }

    private void requestGiftInfo() {
        if (LoginManager.getInstance().isLoggedIn()) {
            if (giftRequester == null) {
                giftRequester = new SecurityVerifyMgr(getRoomActivity());
            }
            // The requester is created once and reused, so a later login event issues another
            // request on the same instance.
            giftRequester.requestVerifyAction(41016);
        }
    }

    @Override
    public void onFinish() {
        // Forwards to the open dialog; with no dialog found the call does nothing.
        GiftEffectHost host = findGiftFragment();
        if (host != null) {
            host.onFinish();
        }
    }

    @Override
    public void onRoomEntered() {
        super.onRoomEntered();
        // Preloads the data the gift panel needs once the room is entered.
        PriorityDisplayController.getInstance().requestPriorityDisplay();
        GiftWhiteListController.getInstance().loadGiftWhiteList();
        GiftCurrencyFetcher.getInstance().fetchGameCurrency();
    }

    @Override
    public void onDestroyView() {
        if (giftRequester != null) {
            // The requester is released here, so isRequesting reports false after onDestroyView until a
            // new request is made.
            giftRequester.destroy();
            giftRequester = null;
        }

        // This unregisters in onDestroyView but registers in onViewCreated, so events stop after it
        // until the view is created again.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    public boolean isRequesting() {
        // False whenever no requester exists, including before login and after onDestroyView.
        return giftRequester != null && giftRequester.checkVerifyRequired();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameTypeEvent event) {
        Log.i("TAG_GIFT", "onEvent() " + event);
        // Runs on the main thread because dismissal touches fragments.
        dismissGiftDialog();
    }

    @Override
    public Handler getHandler() {
        GiftEffectHost host = findGiftFragment();
        if (host != null) {
            return host.getHandler();
        }

        // Null when no gift dialog is open.
        return null;
    }

    private void setGiftPanelVisible(boolean b) {
        // The flag is posted in both orientations; room plugin event 4 with the "show" key is sent
        // only in portrait.
        StateEvent.postWithFlag(b);

        if (DeviceInfo.isPortrait(getRoomActivity())) {
            RoomPluginEvent.create((short) 4).put("show", b).send();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindGiftButton(view);
        requestGiftInfo();
        // Registration follows button binding; onDestroyView undoes it.
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LoginEvent event) {
        if (event == null) {
            return;
        }
        if (event.isLoginSucceeded()) {
            requestGiftInfo();
        }
    }

    @Override
    public void onModeChanged(int mode) {
        super.onModeChanged(mode);
        // Mode 0 clears the gift controller cache and closes any open dialog; other modes change
        // nothing here.
        if (mode == 0) {
            GiftController.clearCache();
            dismissGiftDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The currency fetcher singleton is destroyed here; onRoomEntered gets it again through
        // getInstance.
        GiftCurrencyFetcher.destroyInstance();
    }
}
