package com.netease.gameforums.modules.game.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.modules.game.entity.MatchInfo;
import com.netease.gameforums.modules.game.net.GameFetcher;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.jzpajzs.R;

/**
 * 全部赛程: every match of the current season in start order, with both teams and the score once
 * the match has begun.
 */
public class AllGameActivity extends NEBaseAppActivity<IntentData> {
    SimpleRecyclerViewAdapter<MatchInfo> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_game;
    }

    @Override
    protected void initView(View view) {
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleRecyclerViewAdapter<>(this);
        adapter.setHolder(MatchViewHolder.class);
        rvContent.setAdapter(adapter);
        GameFetcher.getSeasonId(this, seasonId -> GameFetcher.fetchGameSchedules(this, seasonId, -1, -1, true, adapter::updateData));
    }

    static class MatchViewHolder extends BaseSimpleRecyclerViewHolder<MatchInfo> {
        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_all_game;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<MatchInfo> adapter, MatchInfo match, int position) {
            ((TextView) findViewById(R.id.tv_title)).setText(match.seasonName + " " + match.gameStage);
            ((TextView) findViewById(R.id.tv_time)).setText(TimeUtil.longToTimeStr(match.getStartTime(), "MM-dd HH:mm"));
            ((TextView) findViewById(R.id.tv_team_1)).setText(match.team1.teamName);
            ((TextView) findViewById(R.id.tv_team_2)).setText(match.team2.teamName);
            ImageLoaderManager.INSTANCE.loadImage(findViewById(R.id.iv_team_1), match.team1.getIcon());
            ImageLoaderManager.INSTANCE.loadImage(findViewById(R.id.iv_team_2), match.team2.getIcon());
            ((TextView) findViewById(R.id.tv_score)).setText(match.isOnLive() || match.isOver()
                    ? match.team1.score + " : " + match.team2.score : "VS");
        }
    }
}
