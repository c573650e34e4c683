/*
 * Shows the highlights of the room's first speaker in a two-column grid, with a status view over
 * the list. A RoomPluginEvent with eventId 1 stores the speaker uid and starts the first load.
 * HighLightController reports back through dataCallback, which fills the shared items list and
 * signals uiHandler to notify the adapter and set the status. The event-bus registration made in
 * onViewCreated is undone in onDestroyView, which also cancels the loader.
 */
package com.netease.ccgroomsdk.activity.highlights;

import app.util.callback.ResultCallback2;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.utils.CatchLayoutCrashGridLayoutManager;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.ViewSizeUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.EventBusUtils;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.highlights.holder.VideoViewHolder;
import com.netease.ccgroomsdk.activity.msgarea.StateViewHelper;
import com.netease.ccgroomsdk.controller.highlight.model.LivePlaybackModel;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.ui.highlight.HighLightController;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class HighlightsFragment extends BaseRxFragment {
    private HighLightController highlightsLoader;
    /**
     * Holds the value from getFirstSpeakerUid on the latest eventId 1 event; loadHighlights and
     * the retry button both read it.
     */
    private String highlightsUrl;
    //请求拉取过
    private boolean loadRequested=false;

    private StateViewHelper statusView;

    private RecyclerView recyclerView;
    private HighlightsAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * The same list instance the adapter reads; it is only cleared and refilled, never reassigned,
     * so the adapter always sees the current rows.
     */
    private List<HighlightsItem> items = new ArrayList<>();

    /**
     * Built on the looper of the thread that constructs the fragment, so list notifications and
     * state changes posted from the load callback run there. Message 1001 refreshes the grid after
     * a successful load, and 1002 empties it after an error.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    adapter.notifyDataSetChanged();
                    statusView.setState(4);
                    break;
                case 1002:
                    items.clear();
                    adapter.notifyDataSetChanged();
                    statusView.setState(2);
                    break;
            }
            return false;
        }
    });

    private void showEmptyState(){
        statusView.setState(3);
        statusView.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_empty_high_light,new Object[]{}));
    }

    public void loadHighlights() {
            if (StringUtils.isEmptyOrNull(highlightsUrl)) {
                showEmptyState();
                return;
            }
            if (highlightsLoader == null) {
                highlightsLoader = new HighLightController();
            }
        // The loader is created lazily and then reused, so onDestroyView cancels the same
        // instance; the id passed is highlightsUrl run through parseIntOrZero.
        highlightsLoader.fetchAnchorUserVideoList(dataCallback, StringUtils.parseIntOrZero(highlightsUrl), null, 0, 4);
    }

    private ResultCallback2<JSONArray> dataCallback = new ResultCallback2<JSONArray>() {
        @Override
        public void onResult(JSONArray array) {
            onHighlightsLoaded(array);
        }

        @Override
        public void onError(String msg) {
            Message.obtain(uiHandler, 1002).sendToTarget();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__fragment_highlights, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onViewCreated; the cancel is skipped
        // when no load ever created a loader.
        EventBusUtils.unregister(this);
        if (null!=highlightsLoader){
            highlightsLoader.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomPluginEvent event) {
        if (event.eventId == 1) {
            // The uid is refreshed on every such event, but only the first event triggers a load;
            // later values are picked up by the retry button.
            highlightsUrl= MicQueueController.getInstance().getFirstSpeakerUid();
            if (!loadRequested) {
                loadRequested = true;
                loadHighlights();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusUtils.register(this);
        initViews(view);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.ccgroomsdk__high_light_recycler_view);
        // The list width comes from AppResHelper.getMinScreenSize, while VideoViewHolder derives
        // its item width from the smaller of the device screen width and height.
        ViewSizeUtils.setWidth(recyclerView, AppResHelper.getMinScreenSize());
        setupRecyclerView(view);

        statusView=new StateViewHelper(recyclerView);
        statusView.setRetryListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                loadHighlights();
                // This runs after loadHighlights, so it replaces any state that call set
                // synchronously, including the empty state for a missing uid.
                statusView.setState(4);
            }
        });
    }


    public void setupRecyclerView(View view){
        adapter = new HighlightsAdapter(items);
        layoutManager = new CatchLayoutCrashGridLayoutManager(view.getContext(),2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, video rows take one column and every other row spans
                // both; three videos plus the bottom row give rows [v0 v1], [v2], [bottom].
                if (adapter.getItemViewType(position) == HighlightsItem.HIGHLIGHT) {
                    return 1;
                }
                //注意使用返回的数字要和GridLayoutManager里面设置的spanCount个数一致
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int viewType = layoutManager.getItemViewType(view);
                if (viewType != HighlightsItem.HIGHLIGHT) {
                    return;
                }
                GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = param.getSpanIndex();
                outRect.top = VideoViewHolder.topMargin;
                outRect.bottom = 0;
                // The left column gets the side margin outside and the inner gap inside, the right
                // column the mirror, so each cell has sideMargin + innerGap of horizontal offset,
                // which VideoViewHolder.layoutCover subtracts when sizing the item.
                if (spanIndex == 0) {
                    outRect.left = VideoViewHolder.sideMargin;
                    outRect.right = VideoViewHolder.innerGap;
                } else {
                    outRect.right = VideoViewHolder.sideMargin;
                    outRect.left = VideoViewHolder.innerGap;
                }
            }
        });
    }

    /**
     * The list is cleared before the check, so an empty or one-element result never leaves old
     * rows behind. Here only a length of 0 counts as empty.
     */
    private void onHighlightsLoaded(JSONArray dataArray){
        items.clear();

        if (dataArray==null||dataArray.length()<1){
            showEmptyState();
            return;
        }
        // Each element becomes one HIGHLIGHT row holding whatever JsonModel.parseObject returns
        // for it.
        for (int i = 0; i < dataArray.length(); i++) {
            LivePlaybackModel highlightsModel = JsonModel.parseObject(dataArray.optJSONObject(i), LivePlaybackModel.class);
            items.add(new HighlightsItem(HighlightsItem.HIGHLIGHT, highlightsModel));
        }
        // The bottom row is appended after all videos, so a 3-element array yields 4 items.
        items.add(new HighlightsItem(HighlightsItem.HIGHLIGHT_BOTTOM));

        // The adapter is notified through message 1001 rather than directly, which keeps
        // notifyDataSetChanged on uiHandler's thread.
        uiHandler.sendEmptyMessage(1001);

    }
}
