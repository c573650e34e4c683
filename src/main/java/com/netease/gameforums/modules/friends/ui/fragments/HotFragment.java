package com.netease.gameforums.modules.friends.ui.fragments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.im.response.friendcircle.HotInfoResponse;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.modules.friendcircle.viewholder.BaseCircleViewHolder;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullListener;

import app.module.friends.res.base.LayoutIds;
import app.resource.id.ViewIds;

import com.netease.jzpajzs.R;

/**
 * "Hot" feed tab: the hot timeline of circle posts. A refresh starts the hot list again, a
 * load-more goes on where the last slice ended.
 */
public class HotFragment extends BaseFriendsFragment {

    PullRefreshRecyclerView rvContent;

    private MultiRecyclerViewAdapter<BaseCircleInfo> adapter;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_home_child_focus;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(R.string.friends_home_child_title_hot);
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo loginEventInfo) {
        rvContent.reloadData();
    }

    @Override
    protected void initView(View contentView) {
        rvContent = contentView.findViewById(ViewIds.rv_content);
        rvContent.setDataLoader(new PullListener() {
            @Override
            public void onPullRefresh(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int page) {
                loadFeed(true);
            }

            @Override
            public void onLoadMore(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int page) {
                loadFeed(false);
            }
        });
        adapter = new MultiRecyclerViewAdapter<>(getContext());
        Define.appendCircleHolders(adapter);
        BaseCircleViewHolder.setDefaultClick(adapter);
        rvContent.setAdapter(adapter);
        addScrollListener(rvContent.getRecyclerView());
        if (LoginManager.INSTANCE.isAppLogin()) {
            rvContent.reloadData();
        }
        observeCircleEvents(adapter, rvContent);
        bindItemLongClick(adapter);
    }

    void loadFeed(boolean refresh) {
        FriendCircleService service = getCommentService();
        if (service == null) {
            return;
        }
        service.getHotInfo(refresh, new IMSendResponseListener<HotInfoResponse>(this) {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.HOT_TIMELINE;
            }

            @Override
            public void onResponse(@NonNull HotInfoResponse response) {
                if (refresh) {
                    adapter.updateData(response.response);
                } else {
                    rvContent.checkListEmpty(response.response);
                    adapter.addMore(response.response);
                }
                rvContent.finishRefresh(false);
            }

            @Override
            public void onError(Throwable e) {
                if (refresh) {
                    adapter.updateData(null);
                }
                rvContent.finishRefresh(false);
            }
        });
    }
}
