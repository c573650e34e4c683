/*
 * Shows the user's favourite live rooms in a two-column pull-to-refresh grid fed by
 * FavoriteLiveManager. refreshData or a pull-up asks the manager to refresh. dataCallback turns
 * the result into FavoriteItem rows in the shared items list and posts a message. The handler then
 * copies those rows into the adapter, updates the state view, and enables pull-up only when the
 * result reports more pages. Errors pass through the same handler, which clears the grid only when
 * the failed request was not a pull-up.
 */
package com.netease.ccgroomsdk.activity.myfavorite;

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

import com.netease.cc.common.log.Log;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.utils.CatchLayoutCrashGridLayoutManager;
import com.netease.cc.widget.pulltorefresh.PullToRefreshBase;
import com.netease.cc.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.netease.ccgroomsdk.room.favorite.FavoriteLiveManager;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.msgarea.StateViewHelper;
import com.netease.ccgroomsdk.activity.myfavorite.holder.FavoriteVideoViewHolder;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.controller.myfavorite.model.LiveItemModel;
import com.netease.ccgroomsdk.controller.myfavorite.model.MyFavoriteLiveList;

import app.util.callback.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注页面
 */
public class MyFavoriteFragment extends BaseRxFragment {

    private PullToRefreshRecyclerView listView;
    private FavoriteAdapter adapter;
    private GridLayoutManager layoutManager;
    private StateViewHelper stateView;
    /**
     * True from a pull-up request until its result or error is handled; it decides whether an
     * error wipes the shown rows.
     */
    private boolean pullingUp = false;
    /**
     * Rebuilt by dataCallback and read by the handler; the adapter keeps its own copy, so clearing
     * this list does not change rows already shown.
     */
    private List<FavoriteItem> items = new ArrayList<>();

    /**
     * Results are relayed through this handler so adapter and view changes run on the looper of
     * the thread that created the fragment; returning false also lets the plain
     * Handler.handleMessage run, which does nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_UPDATE_LIST_DATA:
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();

                    stateView.setState(4);
                    listView.onRefreshComplete();

                    //控制上拉更多
                    pullingUp = false;
                    // message.obj carries result.isFavoriteHasPage(): true keeps pull-from-end
                    // loading on, anything else switches the list to MANUAL_REFRESH_ONLY.
                    if (Boolean.TRUE.equals(message.obj)) {
                        listView.setModeOnPost(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        listView.setModeOnPost(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    }

                    Log.info(TAG_MY_FAVORITE, "MSG_UPDATE_LIST_DATA");
                    break;
                case MSG_ON_ERROR:
                    // When the error comes from a pull-up, the shown rows are kept and the
                    // full-page error state is not shown.
                    if (!pullingUp) {
                        adapter.clearItems();
                        adapter.notifyDataSetChanged();
                        stateView.setState(2);
                    }
                    pullingUp = false;

                    listView.onRefreshComplete();
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.ccgroomsdk__fragment_myfavorite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.ccgroomsdk__favorite_recyclerView);

        setupList();

        FavoriteLiveManager manager = FavoriteLiveManager.getInstance();
        manager.setListener(dataCallback);

        stateView = new StateViewHelper(listView);
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info("MyFavoriteFragment", "error view onClick");
                refreshData();
                stateView.setState(4);
            }
        });

        // The first load runs only after the listener and state view are in place, since the
        // result and error paths use both.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FavoriteLiveManager manager = FavoriteLiveManager.getInstance();
        // Pairs with the setListener call in onViewCreated.
        manager.release();
    }

    public void setupList() {

        adapter = new FavoriteAdapter();
        listView.setModeOnPost(PullToRefreshBase.Mode.PULL_FROM_END);
        layoutManager = new CatchLayoutCrashGridLayoutManager(getContext(), 2);

        // Card types take one of the two columns; empty-state rows, and anything else, span both.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                if (type == TYPE_FAVORITE || type == TYPE_CARE) {
                    return 1;
                }
                return 2;
            }
        });

        // Only cards get offsets: each gets a top margin, and getSpanIndex picks which side gets
        // the outer cardPadding and which the inner cardGap.
        listView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                int type = layoutManager.getItemViewType(view);
                if (type != TYPE_FAVORITE && type != TYPE_CARE) {
                    return;
                }

                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int padding = FavoriteVideoViewHolder.cardPadding;
                int gap = FavoriteVideoViewHolder.cardGap;
                int margin = FavoriteVideoViewHolder.cardMargin;
                outRect.top = margin;
                outRect.bottom = 0;
                if (params.getSpanIndex() == 0) {
                    outRect.left = padding;
                    outRect.right = gap;
                } else {
                    outRect.right = padding;
                    outRect.left = gap;
                }

                // Only the last row gets a bottom margin, found by item count parity: 6 items put
                // it on positions 4 and 5, and 5 items on position 4 alone.
                int pos = layoutManager.getPosition(view);
                int size = adapter.getItemCount();
                if (size % 2 == 0) {
                    if (pos == size - 1 || pos == size - 2) {
                        outRect.bottom = margin;
                    }
                } else {
                    if (pos == size - 1) {
                        outRect.bottom = margin;
                    }
                }
            }
        });

        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setLayoutManager(layoutManager);

        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(refreshListener);
    }

    private PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener =
            new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                // Left empty; the pull modes set in this class are PULL_FROM_END and
                // MANUAL_REFRESH_ONLY.
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    Log.info("MyFavoriteFragment", "onPullUpToRefresh");
                    FavoriteLiveManager manager = FavoriteLiveManager.getInstance();
                    // Pull-ups pass false, while the first load and retry pass true; pullingUp is
                    // set so the handler keeps the current rows if this request fails.
                    manager.refresh(false);
                    pullingUp = true;
                }
            };

    public void refreshData() {
        // Without a valid login no request is made at all.
        if (!UserPrefs.isLoggedInAndValid()) {
            //未登录
            stateView.setState(1);
        } else {
            FavoriteLiveManager manager = FavoriteLiveManager.getInstance();
            manager.refresh(true);
        }
    }

    private ResultCallback2<MyFavoriteLiveList> dataCallback = new ResultCallback2<MyFavoriteLiveList>() {

        @Override
        public void onResult(MyFavoriteLiveList result) {
            Log.info(TAG_MY_FAVORITE, "onDataResp==>" + result);
            items.clear();
            // Favourites, when present, fill the grid as cards. Otherwise the cared list gives two
            // full-width empty rows followed by at most four cards, so six cared rooms give 2 + 4
            // = 6 items. With neither list, a single empty row is shown.
            List<LiveItemModel> favoriteList = result.getLiveList(true);
            if (favoriteList != null && favoriteList.size() > 0) {
                for (int i = 0; i < favoriteList.size(); i++) {
                    items.add(new FavoriteItem(TYPE_FAVORITE, favoriteList.get(i)));
                }
            } else {
                //我的关注列表
                List<LiveItemModel> careList = result.getLiveList(false);
                if (careList != null && careList.size() > 0) {
                    items.add(new FavoriteItem(TYPE_EMPTY_1));
                    items.add(new FavoriteItem(TYPE_EMPTY_2));
                    for (int i = 0; i < careList.size() && i < 4; i++) {
                        items.add(new FavoriteItem(TYPE_CARE, careList.get(i)));
                    }
                } else {
                    items.add(new FavoriteItem(TYPE_EMPTY_1));
                }
            }

            Log.info(TAG_MY_FAVORITE, "onDataResp==> favoriteBeans size = " + items.size());
            // The has-page flag rides in obj so the handler can choose the pull mode.
            Message.obtain(handler, MSG_UPDATE_LIST_DATA, result.isFavoriteHasPage()).sendToTarget();
        }

        @Override
        public void onError(String errMsg) {
            Log.info(TAG_MY_FAVORITE, "onDataRespError==>" + errMsg);
            Message.obtain(handler, MSG_ON_ERROR).sendToTarget();
        }
    };

    //数据类型
    public static final int TYPE_FAVORITE = 1;//喜爱的主播数据
    /**
     * These values are what FavoriteItem.getType returns and what FavoriteAdapter, the span lookup
     * and the decoration switch on, so they must stay distinct and never equal the adapter's -1.
     */
    public static final int TYPE_CARE = 2;//关注的主播数据
    public static final int TYPE_EMPTY_1 = 3;
    public static final int TYPE_EMPTY_2 = 4;

    //消息类型
    public static final int MSG_UPDATE_LIST_DATA = 1001;
    public static final int MSG_ON_ERROR = 1002;

    public static final String TAG_MY_FAVORITE = "TAG_MY_FAVORITE";
}
