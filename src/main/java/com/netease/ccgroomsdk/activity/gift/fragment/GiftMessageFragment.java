/*
 * Abstract gift-panel base that also shows the room chat list under the panel, over a background
 * strip drawn from a bitmap. Its list uses the same adapter object held by the RoomMessageManager
 * singleton. initViews must run first, because the dismiss and enter callbacks use messageLayout
 * and bgBlurView without a null check. onEnterFinished shows the message views only when the
 * requested orientation is portrait. onDismissStarted releases the marquee effect and hides them.
 * onDestroy unbinds the scroll controller and unregisters this fragment as a gift listener.
 */
package com.netease.ccgroomsdk.activity.gift.fragment;

import app.ui.ViewVisibilityUtil;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DeviceInfo;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.chat.adapter.ChatMessageAdapter;
import com.netease.ccgroomsdk.activity.guardbadge.ScrollBottomButtonController;
import com.netease.ccgroomsdk.activity.listeners.OnActionListener;
import com.netease.ccgroomsdk.activity.effect.MarqueeEffectManager;
import com.netease.ccgroomsdk.chat.RoomMessageManager;

public abstract class GiftMessageFragment extends GiftBaseFragment implements OnActionListener {

    private ChatMessageAdapter messageAdapter;
    private ScrollBottomButtonController messageHelper;
    private MarqueeEffectManager effect;

    private ListView chatList;
    private RelativeLayout messageLayout;
    private View bgBlurView;
    private Bitmap blurBitmap;
    private int topMargin;
    /**
     * Sets the top padding to the room top-height dimension so the messages start below the room
     * header. It does nothing until initViews has bound messageLayout.
     */
    private void applyTopPadding() {
        if (messageLayout != null) {
            int topHeight = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_top_height);
            messageLayout.setPadding(messageLayout.getLeft(), topHeight, messageLayout.getRight(), messageLayout.getBottom());
        }
    }
    @Override
    public void onDismissStarted() {
        // Releases the effect and nulls it, so a second call skips this block.
        if (effect != null) {
            effect.release();
            effect = null;
        }
        messageLayout.setVisibility(View.GONE);
        bgBlurView.setVisibility(View.GONE);
        DialogInterface.OnDismissListener listener = dismissListener;
        if (listener != null) {
            listener.onDismiss(getDialog());
        }
    }
    @Override
    public void onEnterFinished() {
        // In any orientation other than portrait, the visibility of both views is left as it was.
        if (Configuration.ORIENTATION_PORTRAIT == DeviceInfo.getRequestedOrientation(getActivity())) {
            messageLayout.setVisibility(View.VISIBLE);
            bgBlurView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the controller that initViews bound and nulls it, so a repeated onDestroy skips
        // the unbind.
        if (messageHelper != null) {
            messageHelper.unbind();
            messageHelper = null;
        }
        RoomMessageManager.getInstance().removeGiftListener(this);
        // Only this fragment's reference is dropped; the adapter itself still belongs to
        // RoomMessageManager.
        messageAdapter = null;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    protected void initViews(View contentView) {
        messageLayout = (RelativeLayout) contentView.findViewById(R.id.ccgroomsdk__layout_room_message);
        bgBlurView = contentView.findViewById(R.id.bg_blur);
        chatList = (ListView) contentView.findViewById(R.id.ccgroomsdk__lv_chat);
        chatList.setOnClickListener(clickListener);
        final Button newMsgQtyView = (Button)  contentView.findViewById(R.id.ccgroomsdk__btn_new_msg);
        newMsgQtyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the new-message button jumps the list to its newest row at the bottom.
                chatList.setSelection(chatList.getCount());
            }
        });
        // Uses the singleton's adapter object, so messages added there also show in this list. The
        // list opens scrolled to the end.
        messageAdapter = RoomMessageManager.getInstance().messageAdapter;
        chatList.setAdapter(messageAdapter);
        chatList.setSelection(messageAdapter.getCount());

        // Links the new-message button to the list's scrolling; onDestroy undoes the bind.
        messageHelper = new ScrollBottomButtonController(newMsgQtyView, chatList);
        messageHelper.bind();

        // The strip is topMargin tall and is pushed down by the same topMargin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topMargin);
        params.setMargins(0, topMargin, 0, 0);
        bgBlurView.setLayoutParams(params);

        ViewVisibilityUtil.setBackgroundDrawable(bgBlurView, new BitmapDrawable(AppResHelper.getResources(), blurBitmap));
        applyTopPadding();
    }
}
