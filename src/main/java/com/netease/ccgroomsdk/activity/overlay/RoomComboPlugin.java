package com.netease.ccgroomsdk.activity.overlay;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.EventBusUtils;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.svga.FlagHolder;
import com.netease.ccgroomsdk.activity.giftpanel.combo.ComboBallisticController;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drives the gift combo animation inside a view stub through a ComboBallisticController that is
 * created when the room view is built. EventBus FlagHolder events switch its visibility,
 * orientation changes switch whether it is active, and mode changes are passed through as the
 * combo count. The controller exists only from onRoomViewCreated onward, so mode and orientation
 * callbacks must arrive after that.
 */
public class RoomComboPlugin extends RoomPluginBase {

    private ComboBallisticController comboBallistView;

    /**
     * Last flag received; false at start means visible, and comparing against it skips repeated
     * setVisible calls for the same flag.
     */
    private boolean hidden = false;

    @Override
    public void onModeChanged(int mode) {
        super.onModeChanged(mode);
        // The mode value is handed over unchanged as the combo count.
        comboBallistView.setComboCount(mode);
    }

    @Override
    public void onRoomViewCreated(View view, Bundle savedInstanceState) {
        super.onRoomViewCreated(view, savedInstanceState);
        // The top margin comes from a dimension resource and is truncated to whole pixels by the
        // int cast.
        int marginTop = (int) AppResHelper.getDimension(R.dimen.ccgroomsdk__room_combo_animate_margin_top);
        ViewStub viewStub = view.findViewById(R.id.viewstub_room_combo_ballist_view);
        comboBallistView = new ComboBallisticController(viewStub, marginTop);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        // Registration happens in onRoomViewCreated but is undone in onDestroyView, so events stop after
        // the first onDestroyView until the view is created again.
        comboBallistView.release();
    }

    /* --------------------- EventBus --------------------- */


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagHolder holder) {
        // 礼物动画一旦发生变化，立即响应
        if (hidden != holder.flag) {
            hidden = holder.flag;
            // Visibility is the inverse of the flag: a true flag hides the combo view.
            comboBallistView.setVisible(!hidden);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isLandscape) {
        super.onVisibilityChanged(isLandscape);
        // The controller is active only in landscape and inactive in portrait.
        comboBallistView.setActive(isLandscape);
    }
}
