/*
 * Adapts SimpleCallback so a delivered object is cast to CCListData and handed to the held
 * LiveChildFragment's setBannerData; an object of another type fails the cast.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.live.cc.entity.http.CCListData;

public final class CCListDataCallback implements SimpleCallback {
    private final LiveChildFragment fragment;

    public CCListDataCallback(LiveChildFragment liveChildFragment) {
        this.fragment = liveChildFragment;
    }

    @Override
    public final void onCall(Object obj) {
        this.fragment.setBannerData((CCListData) obj);
    }
}
