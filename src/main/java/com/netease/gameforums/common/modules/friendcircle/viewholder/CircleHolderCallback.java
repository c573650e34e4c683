package com.netease.gameforums.common.modules.friendcircle.viewholder;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.modules.circle.FriendCircleNavigator;

/**
 * Adapts a SimpleCallback to a call on the holder; the argument must be a FriendCircleNavigator or
 * the cast throws ClassCastException.
 */
public final class CircleHolderCallback implements SimpleCallback {
    private final BaseCircleViewHolder holder;

    public CircleHolderCallback(BaseCircleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCall(Object p0) {
        holder.openPublishWithCircle((FriendCircleNavigator) p0);
    }
}
