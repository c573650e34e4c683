/*
 * Lists the posts for one topic, with paged loading, a publish button that hides while scrolling,
 * and removal of deleted posts. The topic comes in through Data. parseIntentData reports failure
 * when it is null or empty. initView configures a load-more-only list, loads page 0, and registers
 * a scroll listener and a deletion observer. loadTopics replaces the list for page 0 and appends
 * for later pages. On error it stops further scroll loading.
 */
package com.netease.gameforums.modules.friends.ui.topic;

import app.core.modules.friends.main.LayoutIds;
import app.route.friends.FriendsRouter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.im.response.friendcircle.TopicTimeLineResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.friendcircle.viewholder.BaseCircleViewHolder;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullRefreshAdapter;

public class TopicListActivity extends NEBaseAppActivity<TopicListActivity.Data> {
    /**
     * Intent payload; setTopic returns this so calls can be chained.
     */
    public static class Data extends IntentData {
        String topic;

        public Data setTopic(String topic) {
            this.topic = topic;
            return this;
        }
    }

    @BindView(2228)
    PullRefreshRecyclerView rvContent;
    @BindView(1991)
    ImageView btnPost;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_topic_list;
    }

    MultiRecyclerViewAdapter<BaseCircleInfo> adapter;

    @Override
    protected void onDestroy() {
        topicService = null;
        super.onDestroy();
    }

    /**
     * Tracks the button's state so each animation starts only on an actual change, not on every
     * scroll callback.
     */
    private boolean buttonHidden;

    private void showPublishButton() {
        if (!buttonHidden) {
            return;
        }
        buttonHidden = false;
        btnPost.animate().translationY(0).start();
    }

    private void hidePublishButton() {
        if (buttonHidden) {
            return;
        }
        buttonHidden = true;
        // Shifts the button down by the screen height minus its top. For a 1920-pixel screen and a
        // top of 1700, that is 220 pixels.
        btnPost.animate().translationY(UIHelper.getScreenHeight() - btnPost.getTop()).start();
    }

    @OnClick(1991)
    void toPublish() {
        FriendsRouter.openPublish(this);
    }

    Data data;

    @Override
    protected boolean parseIntentData(@Nullable Data data) {
        this.data = data;
        return null != data && !TextUtils.isEmpty(data.topic);
    }

    FriendCircleService topicService;

    /**
     * The service is looked up lazily. If it is still missing, the load is skipped silently.
     */
    void loadTopics(final int page) {
        if (null == topicService) {
            topicService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        }
        if (null == topicService) {
            return;
        }
        topicService.getTopicTimeLine(data.topic, page, new IMSendResponseListener<TopicTimeLineResponse>() {
            @Override
            public void onResponse(@NonNull TopicTimeLineResponse response) {
                // Page 0 replaces the list contents. Any other page appends to it.
                if (page == 0) {
                    adapter.updateData(response.response);
                } else {
                    adapter.addMore(response.response);
                }
                rvContent.checkListEmpty(response.response);
                // The page value given to the list is the number of loaded items, not a page
                // index. For example, it is 20 after a first response of 20 posts.
                rvContent.setPage(adapter.getItemCount());
                rvContent.finishRefresh(false);
                dismissDialogIfShowing();
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.TOPIC_TIMELINE;
            }

            @Override
            public void onError(Throwable t) {
                // After a failure, scroll loading is switched off, so no further pages are
                // requested.
                if (page == 0) {
                    adapter.updateData(null);
                } else {
                    adapter.addMore(null);
                }
                rvContent.setScrollLoadEnabled(false);
                rvContent.finishRefresh(false);
                dismissDialogIfShowing();
            }
        });
    }

    @Override
    protected void initView(View view) {
        setTitle(data.topic);
        // Only load-more is enabled. The first page is requested directly below, not by a pull.
        rvContent.setMode(PullMode.ONLY_MORE);
        rvContent.setDataLoader(new PullRefreshAdapter() {
            @Override
            public void onLoadMore(PullRefreshLayout layout, RecyclerView rv, int page) {
                loadTopics(page);
            }
        });
        showLoadingDialog();
        adapter = new MultiRecyclerViewAdapter<>(this);
        Define.appendCircleHolders(adapter);
        BaseCircleViewHolder.setDefaultClick(adapter);
        rvContent.setAdapter(adapter);
        showLoadingDialog(true);
        loadTopics(0);
        // Scrolling toward earlier items or not moving (dy <= 0) shows the button. Scrolling
        // toward later items hides it.
        rvContent.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy <= 0) {
                    showPublishButton();
                } else {
                    hidePublishButton();
                }
            }
        });
        LiveDataBus.INSTANCE.getDeleteCircleLiveData()
                .observe(this,new Observer<String>() {
                    @Override
                    public void onChanged(String circleGuid) {
                        // Finds the first post whose circleGuid matches and removes it. With no
                        // match, index stays -1 and the list is unchanged.
                        int index = -1;
                        for (int i = 0; i < adapter.getDatas().size(); i++) {
                            if (TextUtils.equals(adapter.getDatas().get(i).circleGuid, circleGuid)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            adapter.remove(adapter.getItem(index));
                        }
                    }
                });
    }
}
