package com.netease.ccgroomsdk.OooO0OO.lifecycle;

import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;

/**
 * Controller生命周期
 * detachFragment()：onDetached()
 * release()：onReleased()
 */

public class BaseRoomController {

    /**
     * The fragment argument is ignored here; callers may pass null.
     */
    public void detachFragment(CCGRoomFragment f) {
        onDetached();
    }

    /**
     * Subclasses that override this must call super so that onReleased still runs.
     */
    protected void release() {
        onReleased();
    }

    /**
     * detachFragment()时回调
     */
    public void onDetached() {
    }

    /**
     * release()时回调
     */
    public void onReleased() {
    }
}
