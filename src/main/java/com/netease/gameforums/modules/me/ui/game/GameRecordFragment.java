package com.netease.gameforums.modules.me.ui.game;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.navigation.MeNavigator;
import com.netease.gameforums.modules.me.ui.BaseFriendChildFragment;
import com.netease.gameforums.modules.me.ui.ability.CommonUsageHeroStrategyActivity;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;

import com.netease.jzpajzs.R;

/**
 * Game records page of the Me tab: the current role's recent games, newest as the server sends
 * them, under a header that opens "my data"; a game opens the detail screen of its mode.
 */
public class GameRecordFragment extends BaseFriendChildFragment {

    PullRefreshRecyclerView rvContent;

    private SimpleRecyclerViewAdapter<RoleTable.RecentGameInfo> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me_child_record;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(R.string.me_fragment_title_record);
    }

    @Override
    public void onLazyInit() {
        View header = ViewUtil.inflateLayout(getContext(), R.layout.item_me_record_header, rvContent, false);
        header.findViewById(R.id.tv_my_data).setOnClickListener(v -> MeNavigator.openGameMyData(this));
        rvContent.setMode(PullMode.NONE);
        rvContent.addHeaderView(header);
        adapter = new SimpleRecyclerViewAdapter<>(getContext());
        adapter.setHolder(CommonUsageHeroStrategyActivity.InnerViewHolder.class);
        adapter.setOnItemClickListener((view, position, data) -> openGameDetail(data));
        rvContent.setAdapter(adapter);
        LiveDataBus.INSTANCE.getRecentGameRefreshLiveData().observe(this, this::showGames);
        showGames(RoleManager.INSTANCE.getCurRole());
    }

    void showGames(@Nullable RoleTable role) {
        if (adapter != null && role != null) {
            adapter.updateData(role.recentGameInfos);
        }
    }

    void openGameDetail(RoleTable.RecentGameInfo data) {
        Define.GameType gameType = Define.getGameType(data.matchId);
        if (gameType == null) {
            return;
        }
        switch (gameType) {
            case G_3V3V3:
                MeNavigator.open3v3v3GameDetail(this, data);
                break;
            case CHESS:
                MeNavigator.openChessGameDetail(this, data);
                break;
            default:
                MeNavigator.open5v5GameDetail(this, data);
                break;
        }
    }

    @Override
    public void onLazyLoadData() {
        RoleManager.INSTANCE.refreshRoleInfo(this, new SimpleCallback<RoleTable>() {
            @Override
            public void onCall(RoleTable roleTable) {
                showGames(roleTable);
                resetUnLoginView();
            }

            @Override
            public void onError(Throwable error) {
                resetUnLoginView();
            }
        });
    }

    @Override
    public void onRefreshData() {
        rvContent.scrollToTop();
    }

    @Override
    public boolean needsLazyLoad() {
        return rvContent.isAtTop();
    }

    @Override
    public void onRoleChanged(@Nullable RoleTable curRole) {
        super.onRoleChanged(curRole);
        if (curRole == null) {
            resetUnLoginView();
        } else {
            showGames(curRole);
        }
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo loginEvent) {
        super.onLoginEvent(loginEvent);
        if (loginEvent.isAppLogin()) {
            showGames(RoleManager.INSTANCE.getCurRole());
        }
    }
}
