/*
 * Shows the ability tab: a grid list whose header pages between a radar chart and a stats table,
 * followed by the most-played heroes of the current role, five per row. onLazyInit builds the
 * views once. onLazyLoadData asks RoleManager to refresh the role, and then refreshWithRole
 * reloads the hero list in the background and forces the header's pager pages to rebind. Role
 * changes and app logins re-enter refreshWithRole. The header's two pages read the role from
 * RoleManager.INSTANCE.getCurRole() when they bind, and they pick the rank record by a season
 * value that the season popup writes into the pager adapter.
 */
package com.netease.gameforums.modules.me.ui.ability;

import app.forum.base.game.GameStringIds;
import app.ui.ids3.ArrayResIds;
import app.forum.base.module.me.ColorIds;
import app.forum.base.module.me.LayoutIds;
import app.forum.base.module.me.R2;
import app.forum.base.module.me.StringIds;
import app.ui.ids3.ViewIds;
import com.netease.gameforums.modules.me.navigation.MeNavigator;
import app.rx.RxUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.widget.chart.AbilityChartView;
import com.netease.gameforums.common.widget.popup.PopupTextAction;
import com.netease.gameforums.modules.me.entity.MyHeroAssetInfo;
import com.netease.gameforums.modules.me.ui.BaseFriendChildFragment;
import com.netease.gameforums.modules.me.ui.myassets.HeroAssetViewModel;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AbilityFragment extends BaseFriendChildFragment {

    /**
     * Hosts both the header view and the hero grid; its scroll position also decides
     * needsLazyLoad.
     */
    @BindView(R2.id.rv_content)
    PullRefreshRecyclerView rvContent;
    /**
     * Created once in setupViews; hero lists that finish loading before then are dropped.
     */
    private SimpleRecyclerViewAdapter<MyHeroAssetInfo> heroAdapter;
    /**
     * Created once in setupViews; refreshWithRole skips the header while it is still null.
     */
    private HeaderViewHolder headerHolder;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_me_child_ability;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringIds.me_fragment_title_ability);
    }

    @Override
    public void onLazyInit() {
        setupViews();
    }

    @Override
    public void onLazyLoadData() {
        // Both callbacks end in resetUnLoginView; on success the hero list and pager are refreshed
        // first, while an error only logs.
        RoleManager.INSTANCE.refreshRoleInfo(AbilityFragment.this, new SimpleCallback<RoleTable>() {
            @Override
            public void onCall(RoleTable roleTable) {
                AbilityFragment.this.refreshWithRole(roleTable);
                resetUnLoginView();
            }

            @Override
            public void onError(Throwable error) {
                NELog.e(error);
                resetUnLoginView();
            }
        });
    }

    /**
     * Pulling is disabled (PullMode.NONE), so a refresh request here only scrolls the list back to
     * the top.
     */
    @Override
    public void onRefreshData() {
        rvContent.scrollToTop();
    }

    /**
     * Lazy loading is requested only while the list is scrolled to the top.
     */
    @Override
    public boolean needsLazyLoad() {
        return rvContent.isAtTop();
    }

    @Override
    public void onRoleChanged(@Nullable RoleTable curRole) {
        super.onRoleChanged(curRole);
        // A null role means no role is selected, so the logged-out view is restored instead of
        // loading data.
        if (curRole == null) {
            resetUnLoginView();
        } else {
            refreshWithRole(curRole);
        }
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo loginEvent) {
        super.onLoginEvent(loginEvent);
        // Only app logins reload; if no role is current yet, loadHeroList returns early but the
        // header pages still rebind.
        if (loginEvent.isAppLogin()) {
            RoleTable curRole = RoleManager.INSTANCE.getCurRole();
            refreshWithRole(curRole);
        }
    }

    /**
     * Builds the hero list off the main thread from the role's herosRecord keys; a null role does
     * nothing and leaves the current list shown.
     */
    private void loadHeroList(final RoleTable role) {
        if (role == null) {
            return;
        }
        RxUtils.executeInBackground(new BackgroundTask<List<MyHeroAssetInfo>>() {
            @Override
            public List<MyHeroAssetInfo> doInBackground() {
                List<MyHeroAssetInfo> datas = new ArrayList<>();
                // An empty record yields an empty list; heroes for which createHeroAssetInfo
                // returns null are skipped.
                if (!ToolUtil.isEmpty(role.herosRecord)) {
                    Collection<Integer> values = role.herosRecord.keySet();
                    for (Integer heroId : values) {
                        MyHeroAssetInfo info = HeroAssetViewModel.createHeroAssetInfo(role, heroId);
                        if (info != null)
                            datas.add(info);
                    }
                }
                // 按总场次排序
                ToolUtil.safeSort(datas, (o1, o2) -> Integer.compare(o2.winCount + o2.loseCount, o1.winCount + o1.loseCount));
                // The sort above compares o2 to o1, so totals descend: a hero at 20 wins and 10
                // losses (30) comes before one at 8 and 4 (12). The sorted list goes through
                // ToolUtil.subList with a limit of 10.
                return ToolUtil.subList(datas, 10);
            }

            @Override
            public void onResult(List<MyHeroAssetInfo> result) {
                // The adapter may still be null if this finishes before setupViews has built it.
                if (heroAdapter != null) {
                    heroAdapter.updateData(result);
                }
            }
        });

    }

    /**
     * Shared by the initial load, role changes and logins, so each of them updates both the hero
     * grid and the header.
     */
    private void refreshWithRole(RoleTable curRole) {
        loadHeroList(curRole);

        if (headerHolder != null) {
            // 刷新RolePerformance模块等
            headerHolder.refreshPager();
        }
    }

    /**
     * Safe to call repeatedly: the header and the grid setup are each built only once, but the
     * hero list is reloaded on every call.
     */
    private void setupViews() {
        if (headerHolder == null) {
            View header = ViewUtil.inflateLayout(getContext(), LayoutIds.item_me_ability_header, rvContent, false);
            headerHolder = new HeaderViewHolder(header);
        }

        rvContent.setAutoEmptyCheck(false);

        if (heroAdapter == null) {
            // Five heroes per row; the decoration below adds 16dp spacing and skips the header.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
            rvContent.setLayoutManager(layoutManager);
            RecyclerView rv = rvContent.getRecyclerView();
            GridSpacingConfig.GridSpacingConfigBuilder builder = new GridSpacingConfig.GridSpacingConfigBuilder();
            builder.setHeaderCount(1);
            builder.setSpacing(UIHelper.dip2px(16));
            GridSpacingConfig config = builder.build();
            rv.addItemDecoration(new GridSpacingDecoration(config));

            // Turns off pull gestures, which is why onRefreshData only scrolls.
            rvContent.setMode(PullMode.NONE);
            heroAdapter = new SimpleRecyclerViewAdapter<>(getContext());
            heroAdapter.setHolder(CommonUsageHeroViewHolder.class);
            // Opens the hero strategy screen for the tapped hero's asset info.
            heroAdapter.setOnItemClickListener((view1, position, data) -> {
                MeNavigator.openCommonUsageHeroStrategy(AbilityFragment.this, new CommonUsageHeroStrategyActivity.Data().setMyHeroAssetInfo(data));
            });

            // This is the single header that the decoration's header count of 1 accounts for.
            rvContent.addHeaderView(headerHolder.rootView);
            rvContent.setAdapter(heroAdapter);
        }

        loadHeroList(RoleManager.INSTANCE.getCurRole());
    }

    /**
     * Owns the header views: the season popup, the page-switch label and the two-page pager. Its
     * season selection drives which rank record the pages show.
     */
    static class HeaderViewHolder {
        View rootView;
        @BindView(R2.id.tv_game_range)
        TextView tvGameRange;
        @BindView(R2.id.tv_data_detail)
        TextView tvDataDetail;
        @BindView(R2.id.vp_data)
        ControllableViewPager vpData;

        /**
         * Built lazily on the first tap of the season label; until then refreshSeasonOptions does
         * nothing.
         */
        private PopupTextAction gameRangePopup;
        /**
         * Holds the popup entries in display order, so a popup position indexes straight into it;
         * the second value of each pair is the season number.
         */
        private List<Pair<String, Integer>> seasonOptions;
        private DataPagerAdapter pagerAdapter;

        /**
         * Binding must happen before setupPager, which uses vpData and tvDataDetail.
         */
        HeaderViewHolder(View headerView) {
            this.rootView = headerView;
            ButterKnifeUtil.bind(this, headerView);

            setupPager();
        }

        /**
         * Rebinds both pages and rebuilds the season choices for the role that is now current.
         */
        void refreshPager() {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }

            refreshSeasonOptions();
        }

        /**
         * Lists seasons from the current one down to 0. For example, current season 3 gives
         * [current, 2, 1, 0] with values 3, 2, 1 and 0. No role gives -1, so the loop adds nothing
         * and the fallback below adds one "current" entry with value -1.
         */
        void refreshSeasonOptions() {
            if (gameRangePopup != null) {
                // seasonOptions is non-null here because changeGameRange creates it before the
                // popup can exist.
                seasonOptions.clear();
                List<String> seasonNames = new ArrayList<>();
                RoleTable curRole = RoleManager.INSTANCE.getCurRole();
                int curSeason = curRole == null ? -1 : curRole.getCurSeason();
                for (int i = curSeason; i >= 0; i--) {
                    Pair<String, Integer> item = Pair.create(
                            i == curSeason ? StringUtil.getString(StringIds.game_cur_season) : StringUtil.getString(StringIds.game_season_select, i),
                            i);
                    seasonOptions.add(item);
                    seasonNames.add(item.first);
                }
                // Ensures the popup always has at least one entry, so selecting index 0 below is
                // valid.
                if (ToolUtil.isEmpty(seasonOptions)) {
                    Pair<String, Integer> item = Pair.create(StringUtil.getString(StringIds.game_cur_season), -1);
                    seasonOptions.add(item);
                    seasonNames.add(item.first);
                }

                // The selection is reset to the first entry, the current season, whenever the
                // options are rebuilt.
                gameRangePopup.setItems(seasonNames);
                gameRangePopup.setSelectedIndex(0);
            }
        }

        @OnClick(R2.id.tv_data_detail)
        void changeData() {
            // 翻页
            vpData.setCurrentItem((vpData.getCurrentItem() + 1) % pagerAdapter.getCount(), true);
        }

        @OnClick(R2.id.tv_game_range)
        void changeGameRange() {
            // On the first tap the popup is created and filled. seasonOptions must exist before
            // refreshSeasonOptions runs, because that method clears it.
            if (gameRangePopup == null) {
                gameRangePopup = new PopupTextAction(rootView.getContext());

                if (seasonOptions == null) {
                    seasonOptions = new ArrayList<>();
                }
                refreshSeasonOptions();

                gameRangePopup.setOnItemSelectListener((title, position) -> {
                    // A selection writes the season into the adapter and then notifies it, so both
                    // pages rebind against that season's rank record.
                    pagerAdapter.season = seasonOptions.get(position).second;
                    tvGameRange.setText(title);
                    pagerAdapter.notifyDataSetChanged();
                });
                gameRangePopup.setSelectedIndex(0);
            }

            gameRangePopup.show();
        }

        void setupPager() {
            // The initial season comes from the current role, or -1 when there is none.
            RoleTable curRole = RoleManager.INSTANCE.getCurRole();

            if (pagerAdapter == null) {
                pagerAdapter = new DataPagerAdapter(curRole == null ? -1 : curRole.getCurSeason());
                // Sets a 300 ms page-scroll duration for the pager.
                ViewUtil.setPagerScrollDuration(vpData, 300);
                vpData.setAdapter(pagerAdapter);
                vpData.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The label text alternates with the page: page 0 (the chart) shows the
                        // detail-data text, and page 1 shows the ability text.
                        tvDataDetail.setText(position % pagerAdapter.getCount() == 0 ? StringIds.me_fragment_ability_detail_data : StringIds.me_fragment_ability_detail_ability);
                    }
                });
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Two fixed pages: 0 is the radar chart and 1 is the stats table. Each page keeps one
         * cached holder, so its views are reused across rebinds. Together with POSITION_NONE,
         * notifyDataSetChanged destroys and reinstantiates the pages, and each one then rebinds
         * the record for the current season.
         */
        private static class DataPagerAdapter extends PagerAdapter {

            /**
             * -1 when there was no role when the adapter was built or when the season options fell
             * back.
             */
            int season; // 赛季

            ChartViewHolder chartHolder;
            DetailViewHolder detailHolder;

            public DataPagerAdapter(int initSeason) {
                this.season = initSeason;
            }

            /**
             * Follows the path current role, then performance, then rankInfo, then the record for
             * the season; it returns null at the first missing link, and both pages then show
             * zeros.
             */
            @Nullable
            private RoleTable.RankRecord getCurrentRankRecord() {
                RoleTable curRole = RoleManager.INSTANCE.getCurRole();
                if (curRole == null) {
                    return null;
                }
                RoleTable.RolePerformance rolePerformance = curRole.performance;
                if (rolePerformance == null) {
                    return null;
                }

                RoleTable.RankInfo rankInfo = rolePerformance.rankInfo;
                return rankInfo == null ? null : rankInfo.getRankRecord(season);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            // 每次刷新都重新创建页面
            @Override
            public int getItemPosition(@NonNull Object object) {
                // Because the holders are cached, recreating a page rebinds the same view objects
                // rather than inflating new ones.
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position,
                                    @NonNull Object object) {
                // Removal errors are printed and swallowed so that tearing down a page never
                // breaks the pager.
                try {
                    if (object instanceof View) {
                        container.removeView((View) object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View itemView = null;
                switch (position) {
                    case 0:
                        if (chartHolder == null) {
                            View view = ViewUtil.inflateLayout(container.getContext(), LayoutIds.fragment_me_ability_item_chart, container, false);
                            chartHolder = new ChartViewHolder(view);
                        }
                        itemView = chartHolder.rootView;

                        chartHolder.bindChart(getCurrentRankRecord());
                        break;
                    case 1:
                        if (detailHolder == null) {
                            View view = ViewUtil.inflateLayout(container.getContext(), LayoutIds.fragment_me_ability_item_detail, container, false);
                            detailHolder = new DetailViewHolder(view);
                        }
                        itemView = detailHolder.view;

                        detailHolder.bindRecord(getCurrentRankRecord());
                        break;
                }

                // Positions other than 0 and 1 get an empty Space, so a view is always returned.
                if (itemView == null) {
                    itemView = new Space(container.getContext());
                }
                container.addView(ViewUtil.removeFromParent(itemView), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return itemView;
            }

            /**
             * Owns the radar chart view and sets its fixed styling once, at construction.
             */
            private static class ChartViewHolder {
                View rootView;
                AbilityChartView chart;

                ChartViewHolder(View view) {
                    this.rootView = view;
                    chart = view.findViewById(ViewIds.ability_chart);

                    // 样式
                    chart.setCursorRadius(UIHelper.dip2px(2.5f));
                    chart.setCursorColor(UIHelper.getColor(ColorIds.color_ability_chart_red));
                    chart.setLineColor(UIHelper.getColor(ColorIds.color_ability_chart_background_red));
                    chart.setLineWidth(UIHelper.dip2px(0.6f));
                    chart.setValueStrokeWidth(UIHelper.dip2px(1));
                    // Five rings, matching the maximum of 5 that bindChart sets on each entry.
                    chart.setLayerCount(5);
                    chart.setLabelOffset(UIHelper.dip2px(16));
                    chart.setValueColor(UIHelper.getColor(ColorIds.color_ability_chart_red));
                    chart.setValueFillColor(UIHelper.getColor(ColorIds.color_ability_chart_red_fill));
                }

                /**
                 * Builds one entry per label in the resource array. Each value is the maximum 5
                 * times the matching draw fraction, so live = 0.6 plots at 3.0. Indexes past 5 and
                 * a null record or null draw info all plot 0.
                 */
                private void bindChart(RoleTable.RankRecord record) {
                    List<AbilityChartView.ChartEntry> datas = new ArrayList<>();
                    String[] labels = StringUtil.getStringArray(ArrayResIds.arrays_ability_attr);
                    RoleTable.RankRecord.DrawInfo drawDataInfo = (record == null ? null : record.draw);
                    for (int index = 0; index < labels.length; index++) {
                        String label = labels[index];
                        AbilityChartView.ChartEntry entry = new AbilityChartView.ChartEntry();
                        entry.setLabel(label);
                        entry.setMax(5);
                        entry.setColor(UIHelper.getColor(ColorIds.text_black1));
                        double value = 0;
                        switch (index) {
                            case 0: // 生存能力
                                value = drawDataInfo == null ? 0 : entry.getMax() * drawDataInfo.live;
                                break;
                            case 1: // 团战能力
                                value = drawDataInfo == null ? 0 : entry.getMax() * drawDataInfo.teamFight;
                                break;
                            case 2: // 获得金币
                                value = drawDataInfo == null ? 0 : entry.getMax() * drawDataInfo.gold;
                                break;
                            case 3: // 造成伤害
                                value = drawDataInfo == null ? 0 : entry.getMax() * drawDataInfo.makedmg;
                                break;
                            case 4: // 局面推进
                                value = drawDataInfo == null ? 0 : entry.getMax() * drawDataInfo.advance;
                                break;
                            case 5: // KDA
                                value = drawDataInfo == null ? 0 : entry.getMax() * drawDataInfo.kda;
                                break;
                        }
                        entry.setValue(value);
                        entry.setTextSize(UIHelper.sp2px(14));
                        datas.add(entry);
                    }
                    chart.setDatas(datas);
                }
            }

            private static class DetailViewHolder {
                View view;

                DetailViewHolder(View view) {
                    this.view = view;
                }

                /**
                 * Rebuilds the stats page as two rows of three figures with a thin divider between
                 * them; a null record or a missing section shows 0 for its figures.
                 */
                private void bindRecord(RoleTable.RankRecord record) {
                    LinearLayout llContainer = (LinearLayout) view;
                    // The holder is reused on every rebind, so the previous rows are cleared
                    // before the new ones are added.
                    llContainer.removeAllViewsInLayout();

                    List<Pair<String, String>> talbe0 = new ArrayList<>();

                    RoleTable.RankRecord.Performance performance = (record == null ? null : record.performance);
                    RoleTable.RankRecord.DrawInfo drawInfo = (record == null ? null : record.draw);

                    // KDA is (kills + assists) / (deaths + 1), with the +1 keeping zero deaths
                    // from dividing by zero; for example, 5, 7 and 3 give 12 / 4 = 3.0.
                    talbe0.add(Pair.create(NumberUtils.formatDecimal(performance == null ? 0 : (performance.k + performance.a) / (performance.d + 1.0F), 1),
                            StringUtil.getString(StringIds.game_season_kda)));
                    // The team-fight fraction is scaled to a percentage before formatting; for
                    // example, 0.45 becomes 45, formatted to one decimal, with "%" appended.
                    talbe0.add(Pair.create(NumberUtils.formatDecimal(drawInfo == null ? 0 : drawInfo.teamFight * 100, 1) + "%",
                            StringUtil.getString(StringIds.game_season_war_rate)));
                    talbe0.add(Pair.create(NumberUtils.formatDecimal(performance == null ? 0 : performance.goldPerMin, 1),
                            StringUtil.getString(StringIds.game_season_gpm)));

                    List<Pair<String, String>> talbe1 = new ArrayList<>();

                    talbe1.add(Pair.create(NumberUtils.formatDecimal(performance == null ? 0 : performance.dpsPerMin, 1),
                            StringUtil.getString(StringIds.game_season_dpm)));
                    talbe1.add(Pair.create(NumberUtils.formatDecimal(performance == null ? 0 : performance.tokenDmgPerGame, 1),
                            StringUtil.getString(StringIds.game_season_share_dmg)));
                    talbe1.add(Pair.create(NumberUtils.formatDecimal(performance == null ? 0 : performance.buildingDmg, 1),
                            StringUtil.getString(StringIds.game_season_share_bmg)));

                    LinearLayout table0 = createStatsLayout(view.getContext(), talbe0);
                    LinearLayout table1 = createStatsLayout(view.getContext(), talbe1);

                    llContainer.addView(table0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    View divider = new View(view.getContext());
                    divider.setBackgroundColor(UIHelper.getColor(ColorIds.color_divider));
                    llContainer.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(0.5f)));

                    llContainer.addView(table1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                /**
                 * Wraps the cells in a horizontal row with 16dp padding on every side.
                 */
                private LinearLayout createStatsLayout(Context context, List<Pair<String, String>> datas) {
                    LinearLayout table = new LinearLayout(context);
                    table.setPadding(UIHelper.dip2px(16), UIHelper.dip2px(16), UIHelper.dip2px(16), UIHelper.dip2px(16));
                    table.setOrientation(LinearLayout.HORIZONTAL);

                    fillStatsLayout(table, datas);
                    return table;
                }

                /**
                 * Each cell is given width 0 and weight 1, so the three cells split the row's
                 * width equally.
                 */
                private void fillStatsLayout(LinearLayout container, List<Pair<String, String>> datas) {
                    for (int i = 0; i < datas.size(); i++) {
                        Pair<String, String> data = datas.get(i);

                        View itemView = ViewUtil.inflateLayout(container.getContext(), LayoutIds.item_me_ability_data, container, false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        params.weight = 1;
                        TextView tvData = itemView.findViewById(ViewIds.tv_data);
                        // The cell text is the value on the first line and the label on the
                        // second; only the value is styled bold, 18 in size and in the text_black2
                        // color.
                        SpanUtil.StyledSpanBuilder spanBuilder = SpanUtil.from(data.first + "\n" + data.second)
                                .start(data.first);
                        spanBuilder.setTypeface(Typeface.DEFAULT_BOLD);
                        spanBuilder.setTextSize(18);
                        spanBuilder.setMatchLast(true);
                        spanBuilder.setTextColorRes(ColorIds.text_black2);
                        spanBuilder.applyTo(tvData);
                        container.addView(itemView, params);
                    }
                }
            }
        }
    }

    /**
     * Grid cell for one hero: a square avatar, a games-played count and a win-rate figure.
     */
    static class CommonUsageHeroViewHolder extends BaseSimpleRecyclerViewHolder<MyHeroAssetInfo> {

        NEImageView ivAvatar;
        TextView tvGameCount;
        TextView tvVictoryCount;

        public CommonUsageHeroViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = findViewById(ViewIds.iv_avatar);
            tvGameCount = findViewById(ViewIds.tv_game_count);
            tvVictoryCount = findViewById(ViewIds.tv_victory_count);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_me_ability_common_usage;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<MyHeroAssetInfo> adapter,
                               MyHeroAssetInfo itemData, int position) {
            ImageLoaderManager.INSTANCE.loadImage(ivAvatar, GameResourceManager
                    .INSTANCE.getImagePath(GameResourceManager.Type.IMG_AVATAR_SQUARE, itemData.heroResource.id));
            // Games played is wins plus losses, the same total the hero list is sorted by.
            String game_count = String.valueOf(itemData.winCount + itemData.loseCount);
            tvGameCount.setText(StringUtil.getString(GameStringIds.game_count, game_count));
            // The win rate is formatted with no decimal places before it is put into the victory
            // string.
            String victoryStr = NumberUtils.formatDecimal(itemData.winRate, 0);
            tvVictoryCount.setText(StringUtil.getString(GameStringIds.victory_count, victoryStr));
        }
    }
}
