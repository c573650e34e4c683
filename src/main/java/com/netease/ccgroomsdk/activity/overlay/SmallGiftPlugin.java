/*
 * Shows small gift messages one at a time in a single view. ItemListEvent arrives on a background
 * thread, and each message is posted to a handler that queues it and tries to show the next one.
 * showNextGift takes a message only when idle is true, then marks it false until the view reports
 * dismissal; the dismiss callback sets idle again and posts HANDLE_NEXT, so the queue drains one
 * message after another. An empty queue hides the layout. onDestroy unregisters from the bus,
 * drops pending handler messages, clears the queue and releases the view.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.EventBusUtils;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.chat.model.ChatMessage;
import com.netease.ccgroomsdk.activity.chat.view.SmallGiftMsgView;
import com.netease.ccgroomsdk.activity.events.ItemListEvent;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallGiftPlugin extends RoomPluginBase {
    private static final int HANDLE_NEXT = 0x01;
    private static final int ADD_SMALL_MSG = 0x02;
    private SmallGiftMsgView giftMsgView;
    private FrameLayout giftMsgLayout;
    private boolean idle = true;//是否可以显示下一条
    /**
     * Read and written only from the handler's callback, so queue access follows one order with
     * the idle flag.
     */
    private BlockingQueue<ChatMessage> msgQueue = new LinkedBlockingQueue<>();
    /**
     * A Handler built with just a callback uses the looper of the thread that constructs the
     * plugin, so background events reach showNextGift on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_NEXT:
                    showNextGift();
                    break;
                case ADD_SMALL_MSG:
                    ChatMessage m = (ChatMessage) msg.obj;
                    if (m != null) {
                        addToQueue(m);
                        showNextGift();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void showNextGift() {
        // While a gift is on screen new messages stay queued until onDismiss posts HANDLE_NEXT.
        if (idle) {
            ChatMessage msg = msgQueue.poll();
            if (msg != null) {
                Log.info("TAG_ROOM_SMALL_GIFT_MSG", "_showSmallGiftMsg()", false);
                giftMsgLayout.setVisibility(View.VISIBLE);
                idle = false;
                giftMsgView.showGiftMessage(msg);
            } else {
                // Reached when the previous gift is dismissed and nothing is queued, which hides
                // the empty area.
                giftMsgLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new events, then pending handler messages are dropped so none
        // touches the view after release; super runs last.
        EventBusUtils.unregister(this);
        handler.removeCallbacksAndMessages(null);
        msgQueue.clear();
        if (giftMsgView != null) {
            giftMsgView.release();
            giftMsgView = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ItemListEvent event) {
        // Null or empty item lists are ignored.
        if (event.items != null && event.items.size() > 0) {
            List<ChatMessage> messages = event.items;
            if (messages != null) {
                for (ChatMessage message : messages) {
                    // One handler message per item keeps list order in the queue; null items are
                    // dropped by the check in the handler.
                    Message.obtain(handler, ADD_SMALL_MSG, message).sendToTarget();
                }
            }
        }
    }

    private void bindViews(View rootView) {
        giftMsgView = rootView.findViewById(R.id.ccgroomsdk__view_small_gift_msg);
        giftMsgLayout = rootView.findViewById(R.id.ccgroomsdk__layout_small_gift_msg);
        giftMsgView.setTextColor(Color.WHITE);
        // This callback drives the chain: each dismissal frees the view and asks for the next
        // queued gift.
        giftMsgView.setGiftMagLandListener(new SmallGiftMsgView.GiftMsgListener() {
            @Override
            public void onDismiss() {
                idle = true;
                Message.obtain(handler, HANDLE_NEXT).sendToTarget();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EventBusUtils.register(this);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        bindViews(rootView);
    }

    @Override
    public void onVisibilityChanged(boolean portrait) {
        super.onVisibilityChanged(portrait);
    }

    private void addToQueue(ChatMessage msg) {
        try {
            // The queue has no set capacity, so offer accepts entries up to Integer.MAX_VALUE; any
            // exception is logged and that message is lost.
            msgQueue.offer(msg);
        } catch (Exception e) {
            Log.error("TAG_ROOM_SMALL_GIFT_MSG", "_addSmallMsgToQueue() error :" + e.getMessage(), false);
        }
    }
}
