/*
 * Shows the room message layout as a fragment: show creates an instance and passes it with the
 * optional failure listener to BaseRoomMessageFragment.show. Once the base onViewCreated has run,
 * it calls notifyCallback.
 */
package com.netease.ccgroomsdk.activity.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.listeners.OnFailureListener;

public class RoomMessageFragment extends BaseRoomMessageFragment {

    public static void show(@NonNull FragmentManager manager, @Nullable OnFailureListener listener) {
        RoomMessageFragment fragment = new RoomMessageFragment();
        BaseRoomMessageFragment.show(manager, listener, fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__layout_room_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called only after super.onViewCreated has completed.
        notifyCallback();
    }
}
