/*
 * Adapts a SimpleCallback result for PublishEquipSelectActivity: the Object passed to onCall is
 * cast to Integer and handed to onHeroSelected, so whatever fires it must deliver an Integer or
 * null.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class EquipSelectIntCallback implements SimpleCallback {
    private final PublishEquipSelectActivity activity;

    public EquipSelectIntCallback(PublishEquipSelectActivity publishEquipSelectActivity) {
        this.activity = publishEquipSelectActivity;
    }

    @Override
    public final void onCall(Object obj) {
        this.activity.onHeroSelected((Integer) obj);
    }
}
