/*
 * Base for fragments that fill the room message container. show() attaches an optional failure
 * listener and swaps the fragment in, and subclasses call notifyCallback() to report a failure to
 * that listener.
 */
package com.netease.ccgroomsdk.activity.chat.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.netease.cc.rx.BaseRxFragment;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.listeners.OnFailureListener;

public class BaseRoomMessageFragment extends BaseRxFragment {

    private OnFailureListener callback;

    public static void show(@NonNull FragmentManager manager, @Nullable OnFailureListener callback,
                            @NonNull BaseRoomMessageFragment fragment) {
        fragment.setCallback(callback);
        // The commit runs at once and is allowed after state is saved, so the fragment is attached
        // before show returns.
        manager.beginTransaction()
                .replace(R.id.ccgroomsdk__layout_room_msg_container, fragment)
                .commitNowAllowingStateLoss();
    }


    public OnFailureListener getCallback() {
        return callback;
    }

    public void notifyCallback() {
        // With no listener set, a failure report does nothing.
        if (callback != null) {
            callback.onFailure();
        }
    }

    public void setCallback(@Nullable OnFailureListener callback) {
        this.callback = callback;
    }
}
