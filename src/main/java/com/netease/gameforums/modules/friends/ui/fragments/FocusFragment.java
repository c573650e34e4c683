/*
 * Shows the feed of posts from followed users in a pull-to-refresh list, under a header that opens
 * the recommended-users screen. initView builds the header, the multi-type adapter and the
 * DataLoader, and loads the first page only when the app is logged in. Login events and non-null
 * role changes reload the list. DataLoader sends both refresh and load-more to loadFeed, which
 * requests one page from the friend-circle service and then replaces or appends the adapter's
 * rows. It then ends the refresh and stores the returned position as the page.
 */
package com.netease.gameforums.modules.friends.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.im.response.friendcircle.MyFriendCircleListResponse;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.friendcircle.viewholder.BaseCircleViewHolder;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullListener;

import app.module.friends.res.base.LayoutIds;
import app.module.friends.res.base.StringIds;
import app.route.friends.FriendsRouter;

import java.util.List;

public class FocusFragment extends BaseFriendsFragment {

    /**
     * Wraps the inflated header view; a tap on its root view opens the recommended-users screen
     * from that view's context.
     */
    static class HeaderHolder {

        final View rootView;

        @BindView(2354)
        TextView tvRecommand;

        HeaderHolder(View itemView) {
            rootView = itemView;
            ButterKnifeUtil.bind(this, itemView);
            ViewUtil.setClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendsRouter.openRecommendUsers(itemView.getContext());
                }
            }, itemView);
        }
    }

    @BindView(2228)
    PullRefreshRecyclerView rvContent;

    private MultiRecyclerViewAdapter<BaseCircleInfo> adapter;
    /**
     * Kept across initView calls, so the header is inflated at most once per fragment instance.
     */
    HeaderHolder headerHolder;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_home_child_focus;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringIds.friends_home_child_title_focus);
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo loginEventInfo) {
        // Any login event reloads from the first page.
        rvContent.reloadData();
    }

    @Override
    public void onRoleChanged(RoleTable newRole) {
        if (newRole == null) return;
        rvContent.reloadData();
    }

    @Override
    protected void initView(View contentView) {

        if (headerHolder == null) {
            headerHolder = new HeaderHolder(ViewUtil.inflateLayout(getContext(), LayoutIds.item_header_focus, rvContent, false));
        }
        // The empty state is drawn as a list item 500 dp tall, converted to pixels for the screen
        // density by dip2px.
        rvContent.setEmptyAsItem(true);
        rvContent.setEmptyHeight(UIHelper.dip2px(500));
        rvContent.addHeaderView(headerHolder.rootView);
        rvContent.setDataLoader(new DataLoader());

        adapter = new MultiRecyclerViewAdapter<>(getContext());
        Define.appendCircleHolders(adapter);
        BaseCircleViewHolder.setDefaultClick(adapter);
        rvContent.setAdapter(adapter);
        addScrollListener(rvContent.getRecyclerView());

        // The recommend text gets its own handler, which opens the screen from the fragment
        // instead of from the header view's context.
        ViewUtil.setClickListeners(v -> {
            asFragment();
            FriendsRouter.openRecommendUsers(FocusFragment.this);
        }, headerHolder.tvRecommand);

        // When not logged in, no request is made here; onLoginEvent loads the list later.
        if (LoginManager.INSTANCE.isAppLogin()) {
            rvContent.reloadData();
        }
        observeCircleEvents(adapter, rvContent);
        bindItemLongClick(adapter);
    }

    /**
     * Refresh and load-more both just forward their page number; loadFeed decides between
     * replacing and appending by whether the page is 0.
     */
    class DataLoader implements PullListener {
        @Override
        public void onPullRefresh(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int page) {
            loadFeed(page);
        }

        @Override
        public void onLoadMore(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int page) {
            loadFeed(page);
        }
    }

    void loadFeed(int page) {
        // Returns without a request when the service is unavailable.
        FriendCircleService friendCircleService = getCommentService();
        if (friendCircleService == null) {
            return;
        }
        asFragment();
        friendCircleService.getMyFriendCircleList(page, new IMSendResponseListener<MyFriendCircleListResponse>(
                FocusFragment.this) {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.CIRCLE_FRIENDS_TIMELINE;
            }

            @Override
            public void onResponse(@NonNull MyFriendCircleListResponse circleListResponse) {
                // Page 0 replaces all rows. Later pages are passed to checkListEmpty and then
                // appended. The raw List casts hand the response list to the typed adapter without
                // element checks.
                if (page == 0) {
                    adapter.updateData((List) circleListResponse.response);
                } else {
                    rvContent.checkListEmpty((List) circleListResponse.response);
                    adapter.addMore((List) circleListResponse.response);
                }
                rvContent.finishRefresh(false);
                // The next page comes from the reply's pos, not from page + 1; for example, a
                // reply with pos 20 stores 20 as the page.
                rvContent.setPage(circleListResponse.pos);
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page clears the list. A failed later page keeps the rows shown
                // and stores the requested page again.
                if (page == 0) {
                    adapter.updateData(null);
                }
                rvContent.finishRefresh(false);
                rvContent.setPage(page);
            }
        });
    }
}
