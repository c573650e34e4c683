/*
 * Gives every publish card one way to announce a change: both methods post null to the notify live
 * data on LiveDataBus. Observers get no reference to the holder passed in.
 */
package com.netease.gameforums.modules.friends.ui.viewholder;

import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;

public final class PublishViewUpdater {

    public static void update(PublishViewHolder holder) {
        LiveDataBus.INSTANCE.getNotifyLiveData().setValue(null);
    }

    /**
     * Routes to update, so a layout change and a content change send the same signal.
     */
    public static void updateLayout(PublishViewHolder holder) {
        update(holder);
    }
}
