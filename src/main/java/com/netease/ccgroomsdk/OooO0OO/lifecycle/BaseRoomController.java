/*
 * Base lifecycle for room controllers: attachFragment() fires onAttached() and release() fires
 * onReleased(), ignoring the fragment argument.
 */
package com.netease.ccgroomsdk.OooO0OO.lifecycle;

import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;

/**
 * Controller生命周期
 * attachFragment()：onAttached()
 * release()：onReleased()
 */

public class BaseRoomController {

    public void attachFragment(CCGRoomFragment f) {
        onAttached();
    }

    protected void release() {
        onReleased();
    }

    /**
     * attachFragment()时回调
     */
    public void onAttached() {
    }

    /**
     * release()时回调
     */
    public void onReleased() {
    }
}
