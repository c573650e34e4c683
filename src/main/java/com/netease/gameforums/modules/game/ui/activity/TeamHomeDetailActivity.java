/*
 * Shows one team's page: its name, description, avatar, a player grid and a per-season record
 * table, and a popup for switching to another team. The team list and a name-to-team map are kept
 * in static fields, so every instance of the activity reuses them once loaded. Until they are
 * loaded, the season id is resolved first and then the teams are fetched. showTeam then looks the
 * team up in the map and starts the record and player requests. The title bar background fades in
 * as the page scrolls toward the team avatar.
 */
package com.netease.gameforums.modules.game.ui.activity;

import app.ui.ids2.ColorIds;
import app.ui.ids2.DrawableIds;
import app.ui.ids2.LayoutIds;
import app.ui.ids2.StringIds;
import app.ui.ids2.ViewIds;
import app.route.game.GameRouter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.widget.popup.PopupTextAction;
import com.netease.gameforums.modules.game.entity.GameTeamInfo;
import com.netease.gameforums.modules.game.entity.TeamGameRecordInfo;
import com.netease.gameforums.modules.game.entity.TeamPlayerInfo;
import com.netease.gameforums.modules.game.net.GameFetcher;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.widget.NENestedScrollView;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.table.TableColumn;
import com.netease.gameforums.ui.widget.table.SimpleHorizontalScrollTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 战队主页
 */
public class TeamHomeDetailActivity extends NEBaseAppActivity<TeamHomeDetailActivity.Data> {
    /**
     * Built once when the class loads and placed as the first column of every record table, so its
     * ten labels must stay in the same order as the ten cells fillRecordTable adds for each
     * season.
     */
    static final TableColumn headerRow = new TableColumn();
    /**
     * Static, so they outlive any one activity; fetchTeams replaces both together, and showTeam
     * reads teamInfoByName, which must be filled before a team can be shown.
     */
    static List<GameTeamInfo> teamList;
    static HashMap<String, GameTeamInfo> teamInfoByName;
    static {
        headerRow.setHeader(StringUtil.getString(StringIds.team_column_match_name),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_match_count),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_win_lose),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_win_rate),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_total_kill),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_total_dead),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_total_assist),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_avg_vision),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_avg_gold),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_avg_dashe),null);
        headerRow.addCell(StringUtil.getString(StringIds.team_column_avg_shiju),null);
    }

    /**
     * Carries only the name of the team to open; checkIntentData refuses a null Data or an empty
     * name.
     */
    public static class Data extends IntentData {
        String teamName;

        public Data(String teamName) {
            this.teamName = teamName;
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_team_home_detail;
    }

    /**
     * Also bound as the back button's click handler, so a tap there closes the page.
     */
    @Override
    @OnClick(3467)
    public void finish() {
        super.finish();
    }

    @BindView(3835) ImageView mIvCover;
    @BindView(4296) TextView mTvTeamName;
    @BindView(4293) TextView mTvTeamDesc;
    @BindView(3893) FrameLayout mLayoutDesc;
    @BindView(3873) NEImageView mIvTeamAvatar;
    @BindView(3931) GridLayout mLayoutTeamPlayers;
    @BindView(4131) SimpleHorizontalScrollTable mTableView;
    @BindView(3467) ImageView mBtnBack;
    @BindView(4290) TextView mTvTeam;
    @BindView(4084) NENestedScrollView mScrollView;
    @BindView(3932) View layoutTitleBar;

    /**
     * Created at most once per activity instance, by setupTeamPopup, and only after a non-empty
     * team list is available.
     */
    PopupTextAction teamPopup;

    @OnClick(4290)
    void showTeamPopup() {
        // With no popup yet, the tap only restarts loading, which builds the popup if teams
        // arrive; the popup itself appears on a later tap.
        if(teamPopup == null) {
            loadInitialData();
        } else
            teamPopup.show();

    }

    private void setupTeamPopup(List<GameTeamInfo> teams) {
        if(ToolUtil.isEmpty(teams))
            return;
        if(teamPopup == null) {
            teamPopup = new PopupTextAction(this);
            // Reads the list given to this call by index, so a selected index outside it is
            // ignored instead of failing.
            teamPopup.setOnItemSelectListener((text,index)-> {
                GameTeamInfo team = ToolUtil.safeGet(teams,index,null);
                if(team == null)
                    return;
                showTeam(team.teamName);//重刷页面
            });
            List<String> teamNames = new ArrayList<>();
            // Stays 0 when the intent's team is not in the list, which preselects the first entry.
            int selectedIndex = 0;
            for (int i = 0; i < teams.size(); i++) {
                GameTeamInfo tInfo = teams.get(i);
                String teamName = tInfo.teamName;
                teamNames.add(teamName);
                if(TextUtils.equals(getIntentData().teamName,teamName)) {
                    selectedIndex = i;
                }
            }
            teamPopup.setItems(teamNames);
            teamPopup.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Binds one player cell: avatar and role name, and a tap opens that player's home page with
     * the bound data.
     */
    private static class TeamPlayerViewHolder extends FillViewUtil.FillViewHolder<TeamPlayerInfo> implements View.OnClickListener {
        NEImageView ivAvatar = (NEImageView) findViewById(ViewIds.iv_avatar);
        TextView tvName = (TextView) findViewById(ViewIds.tv_player_name);

        public TeamPlayerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            GameRouter.openPlayerHome(v.getContext(),getData());
        }

        @Override
        public void onBindData(TeamPlayerInfo data, int position, boolean isScrolling) {
            ImageRequestBuilder options = ImageLoaderManager.INSTANCE.option();
            options.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            options.loadInto(ivAvatar,data.playerIcon);
            tvName.setText(data.roleName);
        }
    }

    /**
     * Sets each player cell to column weight 1, so the grid's columns share the row width equally.
     */
    private FillViewUtil.ItemCreator<TeamPlayerInfo,TeamPlayerViewHolder> playerFiller = (v,item,position)-> {
        GridLayout.LayoutParams lp = (GridLayout.LayoutParams) v.getLayoutParams();
        lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED,1f);
        lp.width = 0;//特别注意，0是正确的初始值，在设置了spec弹性值的情况下
        return new TeamPlayerViewHolder(v);
    };

    @Override
    protected boolean checkIntentData(@Nullable Data data) {
        // Accepts only a non-null Data whose teamName is not empty.
        return data!= null && StringUtil.noEmpty(data.teamName);
    }

    @Override
    protected void initView(View v) {
        // Starts the data load before the scroll listener is set up; the fields it touches are
        // already bound by this point.
        loadInitialData();

        // mutate gives this view its own drawable state, so setting alpha here does not change the
        // same drawable used elsewhere.
        Drawable background = UIHelper.getDrawable(DrawableIds.bg_titlebar).mutate();
        background.setAlpha(0);
        layoutTitleBar.setBackground(background);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // State kept across scroll events: the avatar's on-screen rect and the scroll distance
            // at which the bar becomes fully opaque, both captured once on the first event that
            // finds them unset.
            Rect teamCoverRect = new Rect();
            float lastAlpha;
            int startScrollOffset = 0;
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(teamCoverRect.isEmpty()){
                    mIvTeamAvatar.getGlobalVisibleRect(teamCoverRect);
                }
                if(startScrollOffset == 0) {
                    startScrollOffset = teamCoverRect.top;
                }
                int scrollYDistance = mScrollView.getScrollY();
                // Example: avatar top 400, scrollY 200 gives alpha 0.5 and a background alpha of
                // 153; scrollY 350 gives 0.875, which times 1.2 and 255 is 267, capped at 255.
                float alpha = (float)scrollYDistance/startScrollOffset;
                alpha = Math.max(0,Math.min(1,alpha));
                if(scrollYDistance >= startScrollOffset) {
                    alpha = 1;
                }
                // Skips setAlpha when the value has not changed since the last event.
                if(lastAlpha != alpha) {
                    //乘以1.2，让标题栏背景提前完全不透明
                    background.setAlpha(Math.min((int) (alpha * 1.2 * 255), 255));
                    lastAlpha = alpha;
                }
            }
        });
    }

    public void fillPlayers(List<TeamPlayerInfo> players){
        // Inflates one item_team_player view per player into the grid, set up by playerFiller.
        FillViewUtil.fillView(players,mLayoutTeamPlayers, LayoutIds.item_team_player,playerFiller);
    }

    private void fillRecordTable(List<TeamGameRecordInfo> records) {
        // A null or empty list clears the table, which the error path also uses.
        if(ToolUtil.isEmpty(records)) {
            mTableView.setColumnDatas(null);
            return;
        }
        List<TableColumn> columnDatas = new ArrayList<>();
        columnDatas.add(headerRow);
        // One shared style for every data cell; header cells keep a null style.
        TableColumn.CellStyle cs = new TableColumn.CellStyle();
        cs.setTextSize(16);
        cs.setTextColor(UIHelper.getColor(ColorIds.color_222222));
        for (TeamGameRecordInfo record : records) {
            TableColumn row = new TableColumn();
            row.setHeader(record.seasonName,null);

            row.addCell(String.valueOf(record.totalBattleCnt),cs);
            // Shown as wins/losses, losses taken as total minus wins: 7 wins of 10 gives "7/3".
            row.addCell(String.format("%s/%s",record.winBattleCnt, record.totalBattleCnt - record.winBattleCnt),cs);
            // The rate is scaled by 100 before formatting, so 0.5834 becomes 58.34 and is shown
            // with a trailing %.
            row.addCell(NumberUtils.formatDecimal(record.winBattleRate*100.0,2)+"%",cs);
            row.addCell(String.valueOf(record.killCnt),cs);
            row.addCell(String.valueOf(record.deathCnt),cs);
            row.addCell(String.valueOf(record.assistCnt),cs);
            row.addCell(NumberUtils.formatDecimal(record.avgDenglongRate*100.0,2)+"%",cs);
            row.addCell(String.valueOf(record.avgTotalGold),cs);
            row.addCell(NumberUtils.formatDecimal(record.avgDasheCnt,2),cs);
            row.addCell(NumberUtils.formatDecimal(record.avgShijuCnt,2),cs);

            columnDatas.add(row);
        }
        mTableView.setColumnDatas(columnDatas);
    }

    private void loadTeamRecords(GameTeamInfo team) {
        // Both outcomes hide the loading indicator, so this request is what ends the loading shown
        // for a team that was found.
        GameFetcher.getTeamGameRecords(this,team.teamName,new SimpleCallback<List<TeamGameRecordInfo>>() {
            @Override
            public void onCall(List<TeamGameRecordInfo> data) {
                hideLoading();
                fillRecordTable(data);
            }

            @Override
            public void onError(Throwable err) {
                hideLoading();
                fillRecordTable(null);
            }
        });
    }

    private void loadInitialData() {
        // Only an empty static list triggers a network load; otherwise the stored teams are used
        // at once.
        if(ToolUtil.isEmpty(teamList)) {
            showLoading(true);
            if(StringUtil.noEmpty(GameFetcher.getSeasonId())) {//已经拿到赛季id就直接拿队伍
                // fetchTeams forwards its argument to fetchGameTeams; here that argument is the
                // season id.
                fetchTeams(GameFetcher.getSeasonId());
            } else {
                GameFetcher.getSeasonId(this,new TeamHomeCallback(this));//异步拿赛季id
            }
        } else {
            // The popup is set up before the intent's team is shown on this path, the reverse of
            // the order in fetchTeams.
            setupTeamPopup(teamList);
            showTeam(getIntentData().teamName);//这里是安全的
        }
    }

    private void showTeam(String teamName) {
        // A name missing from the map leaves the page unchanged and only hides the loading
        // indicator.
        GameTeamInfo team = teamInfoByName.get(teamName);
        if(team != null) {
            mTvTeam.setText(teamName);
            mTvTeamName.setText(teamName);
            mTvTeamDesc.setText(team.teamDesc);
            ImageRequestBuilder options = ImageLoaderManager.INSTANCE.option();
            options.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            options.loadInto(mIvTeamAvatar,team.getIcon());
            loadTeamRecords(team);
            loadTeamPlayers(teamName);
        } else {
            hideLoading();
        }
    }

    private void loadTeamPlayers(String teamName) {
        // Uses whatever season id GameFetcher holds at this moment; results go to
        // TeamHomeListCallback with this activity.
        GameFetcher.getTeamPlayersInfo(this,teamName,GameFetcher.getSeasonId(),new TeamHomeListCallback(this));
    }

    /**
     * Lets code holding an activity reference start fetchTeams; the string is forwarded unchanged.
     */
    public static void loadTeam(TeamHomeDetailActivity act, String teamName) {
        act.fetchTeams(teamName);
    }

    private void fetchTeams(String teamName) {
        GameFetcher.fetchGameTeams(this, teamName, new SimpleCallback<List<GameTeamInfo>>() {
            @Override
            public void onCall(List<GameTeamInfo> teams) {
                // Copies the received list, then rebuilds the map from the copy; a later team with
                // the same name replaces an earlier one in the map.
                TeamHomeDetailActivity.teamList = new ArrayList<>(teams);
                TeamHomeDetailActivity.teamInfoByName = new HashMap<>();
                for (GameTeamInfo team : TeamHomeDetailActivity.teamList) {
                    TeamHomeDetailActivity.teamInfoByName.put(team.teamName,team);
                }
                // Runs after the map is rebuilt, because showTeam reads it.
                showTeam(getIntentData().teamName);//这里是安全的
                setupTeamPopup(teams);
            }

            @Override
            public void onError(Throwable err) {
                hideLoading();
            }
        });
    }
}
