/*
 * Lists the accounts the current role follows, using BaseFollowFragment's row holder and follow
 * toggle. initView shows a loading dialog, then fills the adapter from the followed list of
 * RoleManager's fans info. It also redraws all rows on each follow/fans live-data event. The
 * exception is the one event that comes right after refreshItem.
 */
package com.netease.gameforums.modules.me.ui.other;

import app.res.ui.ids.me.LayoutIds;
import app.ui.ids3.StringRes2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.widget.NERecyclerView;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.FansInfo;

/**
 * 显示当前角色的所有关注用户
 */
public class AllFollowFragment extends BaseFollowFragment {
    @BindView(2345)
    NERecyclerView rvContent;

    SimpleRecyclerViewAdapter<FansInfo> adapter;
    @Override
    protected void initView(View view) {
        showLoadingDialog(true);

        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SimpleRecyclerViewAdapter<>(getContext());
        adapter.setHolder(InnerViewHolder.class).outher(this);
        rvContent.setAdapter(adapter);

        // The callback closes the loading dialog first, so it closes whether or not data came
        // back.
        RoleManager.INSTANCE.getFansInfo(this, fans -> {
            dismissDialogIfShowing();
            if (fans != null) {
                adapter.updateData(fans.myFollows());
            }

            // Passing null when there is no fans info lets the empty state show in that case too.
            updateEmptyState(rvContent, fans == null ? null : fans.myFollows());
        });

        LiveDataBus.INSTANCE.getFollowAndFansLiveData().observe(this, val -> {
            // Swallows only one event per refreshItem call, then clears the flag, so later events
            // redraw every row again.
            if (ignoreFollowEvent) {
                ignoreFollowEvent = false;
                return;
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_follow_recyclerview;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringRes2.me_follow_all);
    }

    /**
     * Set by refreshItem and cleared by the next live-data event.
     */
    boolean ignoreFollowEvent;

    @Override
    protected void refreshItem(int position) {
        // The flag is set before the row is redrawn, so the next live-data event does not repeat
        // the work with a full redraw.
        ignoreFollowEvent = true;
        adapter.notifyItemChanged(position);
    }
}
