/*
 * Shows the current role's battle statistics in three sections: six honor counts, a win record for
 * each of six game modes, and a list of ladder seasons. The data comes from
 * RoleManager.INSTANCE.getCurRole() when the view is set up. A missing role, performance or rank
 * info gives zero counts and hides the ladder section. initView calls fillBattleData, which builds
 * parallel arrays where index i in every array describes the same item. It styles the honor text
 * views, turns the modes into BattleDataGPInfo rows for layoutGp, then fills layoutLadder. Rows
 * are created through FillViewUtil, with anonymous item creators whose view holders look up their
 * child views and bind each row.
 */
package com.netease.gameforums.modules.me.ui.game;

import app.ui.ids3.ColorRes;
import app.ui.ids3.LayoutRes;
import app.ui.ids3.StringRes2;
import app.ui.ids3.ViewIds;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.RankResource;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.entity.BattleDataGPInfo;
import com.netease.gameforums.modules.me.entity.BattleDataHornorInfo;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.progress.NETwillProgressBar;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.util.ArrayList;
import java.util.List;

public class GameMyDataActivity extends NEBaseAppActivity {

    /**
     * Ladder row colors: rows with an even index get blue level text and a green win-rate accent,
     * rows with an odd index get red and yellow.
     */
    private static final int colorBlue = Color.parseColor("#337EFF");
    private static final  int colorGreen = Color.parseColor("#76D66E");
    private static final  int colorRed = Color.parseColor("#DC3937");
    private static final int colorYellow = Color.parseColor("#FFB52A");

    /**
     * The six honor views are read back in this order through viewHornor in fillBattleData.
     */
    @BindView(2460)
    TextView tvBestOverall;
    @BindView(2459)
    TextView tvBestLose;
    @BindView(2520)
    TextView tvKill2;
    @BindView(2521)
    TextView tvKill3;
    @BindView(2522)
    TextView tvKill4;
    @BindView(2523)
    TextView tvKill5;
    /**
     * Both containers are filled by FillViewUtil; layoutLadder is hidden when there are no season
     * records.
     */
    @BindView(2217)
    LinearLayout layoutGp;
    @BindView(2226)
    LinearLayout layoutLadder;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_game_data_detail;
    }

    /**
     * The only shown caller of fillBattleData, so the screen shows the role as it was at this
     * moment.
     */
    @Override
    protected void initView(View rootView) {
        fillBattleData();
    }

    private void fillBattleData() {
        // These are color resource IDs, not resolved colors; setHornorText hands them to
        // setTextColorRes.
        final int[] color = new int[]{
                ColorRes.color_game_detail_green,
                ColorRes.color_game_detail_blue,
                ColorRes.color_game_detail_red,
                ColorRes.color_game_detail_yellow,
                ColorRes.color_game_detail_green,
                ColorRes.color_game_detail_blue,
        };
        // color, ids, hornorData and viewHornor are indexed together and each has six entries; the
        // loop is bounded by hornorData.length, so a shorter array would throw
        // ArrayIndexOutOfBoundsException.
        final int[] ids = new int[]{
                StringRes2.me_game_detail_hornor_best_overall,
                StringRes2.me_game_detail_hornor_best_lose,
                StringRes2.me_game_detail_hornor_kill_2,
                StringRes2.me_game_detail_hornor_kill_3,
                StringRes2.me_game_detail_hornor_kill_4,
                StringRes2.me_game_detail_hornor_kill_5,
        };

        // Hornor Info
        RoleTable roleTable = RoleManager.INSTANCE.getCurRole();
        // Each level of the chain may be null; any null below leaves rankInfo null.
        RoleTable.RolePerformance performance = (roleTable == null ? null : roleTable.performance);
        RoleTable.RankInfo rankInfo = (performance == null ? null : performance.rankInfo);
        // With no rank info every honor shows 0 rather than leaving the text unset.
        int[] hornorData = new int[]{
                rankInfo == null ? 0 : rankInfo.mvp,
                rankInfo == null ? 0 : rankInfo.lmvp,
                rankInfo == null ? 0 : rankInfo.kill_god,
                rankInfo == null ? 0 : rankInfo.kill_3,
                rankInfo == null ? 0 : rankInfo.kill_4,
                rankInfo == null ? 0 : rankInfo.kill_5,
        };
        final TextView[] viewHornor = new TextView[]{
                tvBestOverall, tvBestLose, tvKill2, tvKill3, tvKill4, tvKill5,
        };
        for (int i = 0; i < hornorData.length; i++) {
            // A new info object is made for each view, so no count is carried from one iteration
            // to the next.
            BattleDataHornorInfo hornorInfo = new BattleDataHornorInfo();
            hornorInfo.count = hornorData[i];
            setHornorText(viewHornor[i], ids[i], hornorInfo, color[i]);
        }

        // GP Info
        final String[] name = new String[]{
                StringUtil.getString(StringRes2.common_game_5v5),
                StringUtil.getString(StringRes2.common_game_ladder),
                StringUtil.getString(StringRes2.common_game_imba),
                StringUtil.getString(StringRes2.common_game_3v3v3),
                StringUtil.getString(StringRes2.common_game_clone),
                StringUtil.getString(StringRes2.common_game_chess),
        };
        // Unlike color above, these are resolved to color values here and stored on each
        // BattleDataGPInfo.
        final int[] gpColor = new int[]{
                UIHelper.getColor(ColorRes.color_game_detail_red),
                UIHelper.getColor(ColorRes.color_game_detail_red),
                UIHelper.getColor(ColorRes.color_game_detail_blue),
                UIHelper.getColor(ColorRes.color_game_detail_blue),
                UIHelper.getColor(ColorRes.color_game_detail_red),
                UIHelper.getColor(ColorRes.color_game_detail_red),
        };

        // The ladder mode entry comes from performance.getGameRank() rather than a field; any null
        // entry turns into a zeroed row.
        RoleTable.SeasonWinLose[] gpValue = new RoleTable.SeasonWinLose[]{
                performance == null ? null : performance.game5V5,
                performance == null ? null : performance.getGameRank(),
                performance == null ? null : performance.gameImba,
                performance == null ? null : performance.game3V3V3,
                performance == null ? null : performance.gameClone,
                performance == null ? null : performance.gameChess,
        };
        List<BattleDataGPInfo> dataList = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            BattleDataGPInfo info = new BattleDataGPInfo();
            info.name = name[i];
            // A null record gives gameCount 0 and winCount 0, so the row still appears.
            info.gameCount = gpValue[i] == null ? 0 : gpValue[i].getGameCount();
            info.winCount = gpValue[i] == null ? 0 : gpValue[i].win;
            // instanceof is false for null, so a missing record is never flagged as chess.
            info.isChess = gpValue[i]instanceof RoleTable.ChessWinLose;
            info.color = gpColor[i];
            dataList.add(info);
        }
        // The GP rows are built before the ladder section; the two sections do not depend on each
        // other.
        fillGpList(dataList);

        // Ladder
        fillLadderView();
    }

    /**
     * Formats the string resource with the count, then applies text size 20 and the color resource
     * to the span started at the count's own text, and writes the result to the view.
     */
    private void setHornorText(TextView view, int ids, BattleDataHornorInfo info, int color) {
        SpanUtil.StyledSpanBuilder builder = SpanUtil.fromResFormat(ids, info.count).start(String.valueOf(info.count));
        builder.setTextSize(20);
        builder.setTextColorRes(color);
        builder.applyTo(view);
    }

    private void fillGpList(List<BattleDataGPInfo> list) {
        FillViewUtil.fillView(list, layoutGp, LayoutRes.item_my_game_data_gp, new FillViewUtil.ItemCreator<BattleDataGPInfo, FillViewUtil.FillViewHolder>() {
            @Override
            public FillViewUtil.FillViewHolder onCreateViewHolder(View item, BattleDataGPInfo data, int position) {
                return new ViewHolder(item);
            }

            // Field initializers run after super(itemView) returns, so these lookups happen once
            // the holder has its item view.
            class ViewHolder extends FillViewUtil.FillViewHolder<BattleDataGPInfo> {

                TextView tvName = findViewById(ViewIds.tv_name);
                TextView tvDesc = findViewById(ViewIds.tv_desc);
                TextView tvCount = findViewById(ViewIds.tv_count);
                NETwillProgressBar mProgress;

                public ViewHolder(View itemView) {
                    super(itemView);
                    mProgress = findViewById(ViewIds.progress);
                    // Animation is turned on once per holder, so each later setProgress(..., true)
                    // call animates.
                    mProgress.setShowAnimation(true);
                }

                @Override
                public void onBindData(BattleDataGPInfo item, int index, boolean isLast) {
                    tvName.setText(item.name);
                    tvDesc.setText(item.getDesc());
                    // The count text gives wins and total games; the bar width comes from the
                    // item's getPercent.
                    tvCount.setText(StringUtil.getString(StringRes2.common_percentage_count, item.winCount, item.gameCount));
                    mProgress.setProgressColor(item.color);
                    mProgress.setProgress(item.getPercent(), true);
                }
            }
        });
    }

    /**
     * Reads the current role again instead of reusing the performance from fillBattleData, and
     * walks the seasons returned by getRanks() in that order.
     */
    private void fillLadderView() {
        RoleTable roleTable = RoleManager.INSTANCE.getCurRole();
        List<RoleTable.RankRecord> list = new ArrayList<>();
        if(roleTable != null && roleTable.performance != null && roleTable.performance.rankInfo != null) {
            for (Integer season : roleTable.performance.rankInfo.getRanks()) {
                // A season with no record is skipped; if none has one the section is hidden.
                RoleTable.RankRecord detail = roleTable.performance.rankInfo.getRankRecord(season);
                if (detail != null) {
                    // Writes the season number into the record object returned by rankInfo, so the
                    // holder can show it later.
                    detail.season = season;
                    list.add(detail);
                }
            }
        }
        // Returning here skips fillView, so the container stays hidden and holds no rows.
        if(ToolUtil.isEmpty(list)) {
            ViewUtil.setVisibilityAll(View.GONE, layoutLadder);
            return;
        }

        FillViewUtil.fillView(list, layoutLadder, LayoutRes.item_my_game_data_ladder,
                new FillViewUtil.ItemCreator<RoleTable.RankRecord, FillViewUtil.FillViewHolder>() {
                    @Override
                    public FillViewUtil.FillViewHolder onCreateViewHolder(View item, RoleTable.RankRecord data, int position) {
                        return new ViewHolder(item);
                    }

                    class ViewHolder extends FillViewUtil.FillViewHolder<RoleTable.RankRecord> {

                        ImageView ivLadder = findViewById(ViewIds.iv_ladder);
                        TextView tvLadderLevel = findViewById(ViewIds.tv_ladder_level);
                        NETextView tvWinRate = findViewById(ViewIds.tv_win_rate);
                        TextView tvGameCount = findViewById(ViewIds.tv_game_count);
                        TextView tvGameSeason = findViewById(ViewIds.tv_game_season);
                        View divider = findViewById(ViewIds.view_divider);

                        ViewHolder(View itemView) {
                            super(itemView);
                        }

                        @Override
                        public void onBindData(RoleTable.RankRecord item, int index, boolean isLast) {
                            // One rank resource per record, looked up by maxRankLevel, supplies
                            // both the level name and the image path.
                            RankResource resource = GameResourceManager.INSTANCE.getResource().getRank(item.maxRankLevel);
                            tvLadderLevel.setText(resource.rankDetailName);
                            // For example, index 0 gets blue level text with a green accent, index
                            // 1 red with yellow, and index 2 blue again.
                            tvLadderLevel.setTextColor(index % 2 == 0 ? colorBlue : colorRed);
                            tvWinRate.setAccentColor(index % 2 == 0 ? colorGreen : colorYellow);

                            int winCount = item.win;
                            int gameCount = winCount + item.lose;
                            // Example: 3 wins and 1 loss give 3 * 100f / 4 = 75.0; 0 games give 0,
                            // avoiding the NaN of 0f / 0.
                            double percent = gameCount > 0 ? winCount * 100f / gameCount : 0;

                            tvWinRate.setText(StringUtil.getString(StringRes2.me_game_detail_win_rate, NumberUtils.formatDecimal(percent)));

                            ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
                            builder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            builder.setEmptyDrawables(true, false);
                            builder.loadInto(ivLadder, resource.getRankImagePath());

                            // The total is the same sum as gameCount above, win plus lose.
                            tvGameCount.setText(StringUtil.getString(StringRes2.me_my_hero_game_count, (item.win + item.lose)));
                            tvGameSeason.setText(StringUtil.getString(StringRes2.game_season_select, item.season));
                            // On the last row the divider is INVISIBLE, not GONE, so the row keeps
                            // its height.
                            ViewUtil.setVisibilityAll(isLast ? View.INVISIBLE : View.VISIBLE, divider);
                        }
                    }
                });
    }
}
