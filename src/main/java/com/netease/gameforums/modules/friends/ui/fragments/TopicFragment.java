package com.netease.gameforums.modules.friends.ui.fragments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.im.response.friendcircle.AllTopicTimeLineResponse;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.modules.friendcircle.viewholder.BaseCircleViewHolder;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullListener;

import app.module.friends.res.base.LayoutIds;
import app.resource.id.ViewIds;

import com.netease.jzpajzs.R;

/**
 * "Topic" feed tab: the newest posts that carry a topic, loaded whole on each refresh.
 */
public class TopicFragment extends BaseFriendsFragment {

    PullRefreshRecyclerView rvContent;

    private MultiRecyclerViewAdapter<BaseCircleInfo> adapter;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_home_child_focus;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(R.string.friends_home_child_title_topic);
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo loginEventInfo) {
        rvContent.reloadData();
    }

    @Override
    protected void initView(View contentView) {
        rvContent = contentView.findViewById(ViewIds.rv_content);
        rvContent.setMode(PullMode.ONLY_PULL);
        rvContent.setDataLoader(new PullListener() {
            @Override
            public void onPullRefresh(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int page) {
                loadFeed(page);
            }

            @Override
            public void onLoadMore(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int page) {
                loadFeed(page);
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

    void loadFeed(int page) {
        FriendCircleService service = getCommentService();
        if (service == null) {
            return;
        }
        service.getAllTopicTimeLine(page, new IMSendResponseListener<AllTopicTimeLineResponse>(this) {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.HOT_TOPIC_TIMELINE;
            }

            @Override
            public void onResponse(@NonNull AllTopicTimeLineResponse response) {
                adapter.updateData(response.response);
                rvContent.finishRefresh(false);
            }

            @Override
            public void onError(Throwable e) {
                adapter.updateData(null);
                rvContent.finishRefresh(false);
            }
        });
    }
}
