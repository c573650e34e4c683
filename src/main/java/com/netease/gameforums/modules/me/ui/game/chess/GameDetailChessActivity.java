package com.netease.gameforums.modules.me.ui.game.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.entity.chessdetail.ChessDetail;
import com.netease.gameforums.modules.me.entity.chessdetail.ChessFetterInfo;
import com.netease.gameforums.modules.me.entity.chessdetail.ChessGamePlayerlInfo;
import com.netease.gameforums.modules.me.entity.matchdetail.GameDataHelper;
import com.netease.gameforums.ui.base.IntentData;

import app.ui.ids3.StringRes2;

import com.netease.jzpajzs.R;

/**
 * Match detail of one recent auto-chess game: the game's mode, end time and length, then every
 * player by final place with rank, gold and the bonds of the last board.
 */
public class GameDetailChessActivity extends NEBaseAppActivity<GameDetailChessActivity.Data> {

    public static class Data extends IntentData {
        RoleTable.RecentGameInfo recentGameInfo;

        public Data(RoleTable.RecentGameInfo recentGameInfo) {
            this.recentGameInfo = recentGameInfo;
        }
    }

    Data data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_game_detail_chess;
    }

    @Override
    protected boolean isDataValid(@Nullable Data data) {
        this.data = data;
        return data != null && data.recentGameInfo != null;
    }

    @Override
    protected void loadData(View view) {
        showLoading(true);
        GameDataHelper.fetchChessMatchDetail(data.recentGameInfo.mapGuid, data.recentGameInfo.gameOverTime, this, new SimpleCallback<ChessDetail>() {
            @Override
            public void onCall(ChessDetail result) {
                bindDetail(view, result);
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                UIHelper.toast(e.getMessage());
                hideLoading();
            }
        });
    }

    private void bindDetail(View view, ChessDetail detail) {
        if (detail.gameType != null) {
            ImageLoaderManager.INSTANCE.loadImage((ImageView) view.findViewById(R.id.iv_avatar), detail.gameType.icon);
        }
        ((TextView) view.findViewById(R.id.tv_game_time)).setText(TimeUtil.longToTimeStr(detail.gameEndTime, "HH:mm:ss yyyy-MM-dd"));
        ((TextView) view.findViewById(R.id.tv_game_detail_desc)).setText(StringUtil.getString(StringRes2.me_game_detail_simple_desc,
                detail.gameType == null ? "unknown" : detail.gameType.name, GameDataHelper.getTimeFormat(detail.gameTime)));
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        SimpleRecyclerViewAdapter<ChessGamePlayerlInfo> adapter = new SimpleRecyclerViewAdapter<>(this,
                detail.gameInfo == null ? null : detail.gameInfo.playersInfos);
        adapter.setHolder(InnerViewHolder.class);
        rvContent.setAdapter(adapter);
    }

    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<ChessGamePlayerlInfo> {
        TextView tvOrder = findViewById(R.id.tv_order);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvRank = findViewById(R.id.tv_rank);
        TextView tvCoin = findViewById(R.id.tv_coin);
        TextView tvGameData = findViewById(R.id.tv_game_data);

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_game_detail_chess;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<ChessGamePlayerlInfo> adapter, ChessGamePlayerlInfo player, int position) {
            tvOrder.setText(StringUtil.getString(StringRes2.game_chess_order, player.gameOrder));
            tvName.setText(player.name);
            tvRank.setText(player.rank);
            tvCoin.setText(String.valueOf(player.gold));
            StringBuilder fetters = new StringBuilder();
            if (player.finalGameItemInfo != null && player.finalGameItemInfo.fetters != null) {
                for (ChessFetterInfo fetter : player.finalGameItemInfo.fetters) {
                    fetters.append(fetter.getFetterTitle()).append(' ');
                }
            }
            tvGameData.setText(fetters.toString().trim());
        }
    }
}
