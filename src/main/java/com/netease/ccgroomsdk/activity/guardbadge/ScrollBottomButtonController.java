/*
 * Shows a scroll-to-bottom button when a gift notification arrives while the list is scrolled away
 * from its end. The button is hidden again once the list reaches the end or the button is clicked.
 * The scroll listener writes atBottom and the gift listener reads it. bind must be called with
 * non-null views to wire up the list, the button and the RoomMessageManager gift listener. unbind
 * removes that listener and drops every reference, after which bind returns early.
 */
package com.netease.ccgroomsdk.activity.guardbadge;

import app.ui.ViewVisibilityUtil;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.EmptyOnScrollListener;
import com.netease.ccgroomsdk.activity.listeners.OnActionListener;
import com.netease.ccgroomsdk.chat.RoomMessageManager;

/**
 * 列表不在底部时, 收到通知后显示按钮; 点击按钮滚动到底部
 */
public class ScrollBottomButtonController {

    /**
     * Starts true, so a gift arriving before any scroll event shows no button.
     */
    private boolean atBottom = true;

    private Button button;

    private ListView listView;

    private OnActionListener visibilityListener = new OnActionListener() {
        @Override
        public void onAction() {
            // Gifts arriving while the list is at the end are ignored, so the button appears only
            // when new content is off screen.
            if (!atBottom) {
                ViewVisibilityUtil.setVisibility(button, View.VISIBLE);
            }
        }
    };


    private DebouncedClickListener scrollClickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Selecting the item count, one past the last index, jumps to the end; with no adapter
            // the count is 0.
            int count = listView.getAdapter() != null ? listView.getAdapter().getCount() : 0;
            listView.setSelection(count);
            button.setVisibility(View.GONE);
        }
    };

    public ScrollBottomButtonController(Button button, ListView listView) {
        this.button = button;
        this.listView = listView;
    }

    public void bind() {
        if (listView == null) {
            return;
        }
        if (button == null) {
            return;
        }
        listView.setOnScrollListener(new EmptyOnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // The list counts as at the bottom when every item is visible or the last visible
                // item is the last one. First 10, visible 5 and total 15 is at the bottom; a total
                // of 20 is not.
                if (visibleItemCount != totalItemCount && firstVisibleItem + visibleItemCount != totalItemCount) {
                    atBottom = false;
                } else {
                    atBottom = true;
                    ViewVisibilityUtil.setVisibility(button, View.GONE);
                }
            }
        });

        button.setOnClickListener(scrollClickListener);

        // The listener stays registered on the singleton until unbind removes it, so every bind
        // needs a matching unbind.
        RoomMessageManager.getInstance().addGiftListener(visibilityListener);
    }


    public void unbind() {
        RoomMessageManager.getInstance().removeGiftListener(visibilityListener);
        // Listener fields are cleared after removal; the scroll and click listeners set on the
        // views are left in place.
        visibilityListener = null;
        scrollClickListener = null;
        button = null;
        listView = null;
    }
}
