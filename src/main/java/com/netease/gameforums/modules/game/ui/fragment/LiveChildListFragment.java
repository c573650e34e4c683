/*
 * One page of the live tab: a two-column grid of live rooms for a single label id. The id comes
 * from the arguments; onLazyInit builds the adapter and grid and triggers the first loadData, and
 * later loads come from the parent's reload. Each fetch, whether it succeeds or fails, updates the
 * empty state and then signals the parent's shared state. Tapping a cell opens that room.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.ids2.LayoutIds;

import butterknife.BindView;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.widget.NERecyclerView;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.live.cc.CCLive;
import com.netease.gameforums.live.cc.entity.LiveListInfo;
import com.netease.gameforums.live.cc.entity.http.CCListData;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

public class LiveChildListFragment extends BaseGameLiveChildFragment {
    SimpleRecyclerViewAdapter<LiveListInfo> adapter;
    @BindView(R.id.rv_content)
    NERecyclerView rvContent;
    /**
     * Taken from the "id" argument, -1 if that key is absent; it stays 0 if no arguments are
     * given, the same id used by the "all" label.
     */
    private int categoryId;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_live_child_list;
    }

    @Override
    public void onLazyInit() {
        adapter = new SimpleRecyclerViewAdapter<>(getContext());
        // The adapter is given the holder class, which supplies its own layout through
        // inflateLayoutResourceId.
        adapter.setHolder(InnerViewHolder.class);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Adds 2dp spacing between grid cells.
        rvContent.addItemDecoration(new GridSpacingDecoration(new GridSpacingConfig.GridSpacingConfigBuilder()
                .setSpacing(UIHelper.dip2px(2)).build()));
        adapter.setOnItemClickListener(new OnItemClickListener<LiveListInfo>() {
            @Override
            public void onItemClick(View view, int position, LiveListInfo data) {
                CCLive.INSTANCE.toLiveRoom(getContext(), data.roomId, data.channelId);
            }
        });
        rvContent.setAdapter(adapter);
        loadData();
    }

    @Override
    public void loadData() {
        // adapter exists only after onLazyInit, so a reload on a page that has not been lazily
        // initialized does nothing; its first load happens during lazy init.
        if (adapter == null) return;
        CCLive.INSTANCE.fetchLiveList(this, categoryId, new SimpleCallback<CCListData<LiveListInfo>>() {
            @Override
            public void onCall(CCListData<LiveListInfo> data) {
                // The empty state is decided from the returned list before the adapter receives
                // it.
                updateEmptyState(rvContent, data.getData());
                adapter.updateData(data.getData());
                reloadParent();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed fetch passes a null list, so the empty state is shown and the old rows
                // stay in the adapter.
                updateEmptyState(rvContent, null);
                reloadParent();
            }
        });
    }


    @Override
    public boolean isAtTop() {
        // The parent's nested pre-scroll listener uses this to decide whether the outer scroll
        // view may take the scroll.
        return PullRefreshRecyclerView.isListAtTop(rvContent);
    }

    @Override
    protected void onParseArguments(@Nullable Bundle arguments) {
        if (arguments != null) {
            categoryId = arguments.getInt("id", -1);
        }
    }

    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<LiveListInfo> {
        @BindView(R.id.iv_cover)
        NEImageView ivCover;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.tv_audience)
        TextView tvAudience;
        @BindView(R.id.tv_live_name)
        TextView tvLiveName;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder binds its own fields here, since the adapter creates it by class.
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_game_live_list;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<LiveListInfo> adapter, LiveListInfo data, int position) {
            ImageLoaderManager.INSTANCE.loadImage(ivCover, data.cover);
            tvAuthor.setText(data.nickname);
            // roomNum is converted to a string first, because setText with an int would be treated
            // as a string resource id.
            tvAudience.setText(String.valueOf(data.roomNum));
            tvLiveName.setText(data.title);
        }
    }

}
