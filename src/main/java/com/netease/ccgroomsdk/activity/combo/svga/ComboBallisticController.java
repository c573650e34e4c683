package com.netease.ccgroomsdk.activity.combo.svga;

import com.netease.ccgroomsdk.activity.comboeffect.views.RoomComboBallisticView;
import com.netease.ccgroomsdk.activity.gift.svga.GiftEffectData;

/**
 * description: 礼物弹道效果播放
 */

public class ComboBallisticController {

    private RoomComboBallisticView mComboBallisticView;

    public ComboBallisticController(RoomComboBallisticView view) {
        this.mComboBallisticView = view;
    }

    /**
     * Drops the request without queuing when the view, the data or its gift is null;
     * addFirst is passed on to the view unchanged.
     */
    public void playEffect(GiftEffectData data, boolean addFirst) {
        if (mComboBallisticView != null && data != null && data.giftModel != null)
            mComboBallisticView.playOrQueue(data, addFirst);
    }

    /**
     * Passes the flag straight to setHidden, so true hides the view; there is no null check here,
     * unlike playEffect.
     */
    public void setBallisticVisible(boolean visible) {
        mComboBallisticView.setHidden(visible);
    }

}
