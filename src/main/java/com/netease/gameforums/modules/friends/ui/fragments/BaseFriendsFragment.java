/*
 * Gives the feed fragments shared helpers: a cached service lookup and a scroll listener that
 * writes the scroll direction into FriendsFlagViewModel. It also offers long-press reporting
 * through one reused PopupReport, and LiveData observers that keep an adapter in step with bus
 * events. Subclasses call addScrollListener, bindItemLongClick and observeCircleEvents once their
 * list and adapter exist. Each observer is tied to this fragment's lifecycle, and the cached
 * service is dropped in onDestroy.
 */
package com.netease.gameforums.modules.friends.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.OnItemLongClickListener;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.im.response.friendcircle.CircleCommentResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.popup.PopupReport;
import com.netease.gameforums.modules.friends.viewmodel.FriendsFlagViewModel;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

import app.module.friends.res.base.StringIds;

import java.util.List;

/**
 * Shared base for the friend-circle feed fragments: lazy service lookup, a scroll flag, report
 * popup and live updates for publish, delete and comment events.
 */
public abstract class BaseFriendsFragment extends NEBaseAppFragment {

    private FriendCircleService commentService;

    private PopupReport popupReport;

    /**
     * Looks the service up on first use and caches it. If ModuleManager returns none, the field
     * stays null and the lookup is tried again on the next call.
     */
    public FriendCircleService getCommentService() {
        if (commentService == null) {
            commentService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        }
        return commentService;
    }

    /**
     * A null commentInfo reports the whole post; otherwise the given comment on that post is
     * reported. The success toast follows the report call directly, and no result from it is
     * checked.
     */
    private void submitReport(@Nullable CommentInfo commentInfo, BaseCircleInfo baseCircleInfo, List<String> reasons) {
        if (getCommentService() == null) {
            return;
        }
        if (commentInfo != null) {
            getCommentService().reportComment(baseCircleInfo, commentInfo, reasons);
        } else {
            getCommentService().reportCircle(baseCircleInfo, reasons);
        }

        UIHelper.toast(StringIds.common_commit_success);

    }

    @Override
    public void onDestroy() {
        // Releases the service reference; getCommentService would fetch it again if called later.
        commentService = null;
        super.onDestroy();
    }

    void addScrollListener(RecyclerView rvContent) {
        if (rvContent == null) {
            return;
        }
        rvContent.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Fetched lazily on the first scroll event, then reused for every later one.
        FriendsFlagViewModel viewModel;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (viewModel == null) {
                BaseFriendsFragment.this.asFragment();
                viewModel = FriendsFlagViewModel.fromFragment(BaseFriendsFragment.this);
            }
            // Writes true for a downward scroll and false for upward or zero movement; for
            // example, dy = 12 gives true and dy = -5 gives false.
            viewModel.getFlagLiveData().setValue(dy > 0);
        }
    };

    protected void bindItemLongClick(BaseRecyclerViewAdapter<BaseCircleInfo> adapter) {
        adapter.setOnItemLongClickListener(new OnItemLongClickListener<BaseCircleInfo>() {
            @Override
            public boolean onItemLongClick(View view, int position, BaseCircleInfo data) {
                showReportPopup(null, data);
                return true;
            }
        });
    }

    private void showReportPopup(@Nullable CommentInfo commentInfo, BaseCircleInfo baseCircleInfo) {
        // One popup is reused. Its listener is replaced on every show, so the chosen reasons go to
        // the item that was pressed last.
        if (popupReport == null) {
            popupReport = new PopupReport(BaseFriendsFragment.this.getContext());
        }
        popupReport.setReportListener(reasons -> {
            submitReport(commentInfo, baseCircleInfo, reasons);
        });
        popupReport.showPopupWindow();
    }

    protected void observeCircleEvents(BaseRecyclerViewAdapter<BaseCircleInfo> adapter, PullRefreshRecyclerView list) {
        // 发布朋友圈监听：列表重新拉取，新动态随服务端的数据出现
        LiveDataBus.INSTANCE.getPublishCircleSuccessLiveData().observe(this, circle -> list.reloadData());
        // 删除朋友圈监听
        LiveDataBus.INSTANCE.getDeleteCircleLiveData().observe(this, deleteGuid -> {
            // Linear search for the first item whose circleGuid equals the deleted guid;
            // TextUtils.equals also counts two nulls as equal. With no match the list is left
            // untouched.
            int position = -1;
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (TextUtils.equals(adapter.getDatas().get(i).circleGuid, deleteGuid)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                adapter.remove(adapter.getItem(position));
            }
        });
        // 朋友圈评论监听
        LiveDataBus.INSTANCE.getCommentCircleLiveData().observe(this, new Observer<CircleCommentResponse>() {
            @Override
            public void onChanged(CircleCommentResponse response) {
                // Ignores events that are null or carry no circle guid.
                if (response == null || TextUtils.isEmpty(response.circleGuid)) {
                    return;
                }
                int position = -1;
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    if (TextUtils.equals(adapter.getDatas().get(i).circleGuid, response.circleGuid)) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    // Bumps the cached count locally instead of refetching, then redraws only that
                    // row; for example, a post showing 3 comments now shows 4.
                    adapter.getDatas().get(position).commentCount++;
                    adapter.notifyItemChanged(position);
                }
            }
        });

    }
}
