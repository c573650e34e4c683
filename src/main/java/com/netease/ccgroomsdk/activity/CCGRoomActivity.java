package com.netease.ccgroomsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.ccgroomsdk.activity.base.BaseActivity;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;

/**
 * The live room screen: hosts CCGRoomFragment for the room, channel and anchor it is opened with.
 * Back in landscape turns the screen back to portrait; in portrait it leaves the room and closes.
 */
public class CCGRoomActivity extends BaseActivity {
    private static final String EXTRA_ROOM_ID = "room_id";
    private static final String EXTRA_CHANNEL_ID = "channel_id";
    private static final String EXTRA_ANCHOR_CCID = "anchor_ccid";
    private static final String STATE_CONTAINER_ID = "container_id";

    private int containerId;

    private CCGRoomFragment roomFragment;
    private boolean keyboardHidden = true;

    public static void launch(Context context, int roomId, int channelId, int anchorCcid) {
        Intent intent = new Intent(context, CCGRoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_ANCHOR_CCID, anchorCcid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.generateViewId()) : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            roomFragment = CCGRoomFragment.newInstance(intent.getIntExtra(EXTRA_ROOM_ID, 0),
                    intent.getIntExtra(EXTRA_CHANNEL_ID, 0), intent.getIntExtra(EXTRA_ANCHOR_CCID, 0));
            getSupportFragmentManager().beginTransaction().add(container.getId(), roomFragment).commitNow();
        } else {
            roomFragment = (CCGRoomFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    public CCGRoomFragment getRoomFragment() {
        return roomFragment;
    }

    public void setKeyboardHidden(boolean hidden) {
        keyboardHidden = hidden;
    }

    @Override
    public void onBackPressed() {
        if (roomFragment == null || !roomFragment.handleBackPressed()) {
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
