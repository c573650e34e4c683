/*
 * Shows the detail of one finished three-team match. It shows a header with the game type, end
 * time and duration, then one list row for each player, and each row can expand to show damage
 * figures. loadData fetches the match using the map id and end time from the intent data, which
 * isDataValid has already stored. bindMatchInfo then flattens every group's players into one list
 * and gives it to a RecyclerView. Each InnerViewHolder fills a row from its player and that
 * player's group. A tap calls toggleExpand, which keeps at most one row open through the shared
 * expandedPosition.
 */
package com.netease.gameforums.modules.me.ui.game.tvtvt;

import app.ui.ids3.DrawableRes2;
import app.res.gen.ui.values.LayoutRes;
import app.ui.ids3.StringRes2;
import app.ui.ids3.ViewIds;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.EquipResource;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.entity.matchdetail.GameDataHelper;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchDetailInfo;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchDetailUserInfo;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchGroupInfo;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.progress.NETwillProgressBar;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameDetail3V3V3Activity extends NEBaseAppActivity<GameDetail3V3V3Activity.Data> {
    /**
     * The BindView numbers here are raw view ids. They have to match the ids in the layout
     * returned by getLayoutId.
     */
    @BindView(2216)
    LinearLayout layoutGameDetailSimple;
    @BindView(2146)
    NEImageView ivAvatar;
    @BindView(2511)
    TextView tvGameTime;
    @BindView(2505)
    TextView tvGameDetailDesc;
    @BindView(2345)
    RecyclerView rvContent;

    /**
     * Carries the recent-game record that the screen is opened for. Its mapGuid and gameOverTime
     * are the keys for the fetch.
     */
    public static class Data extends IntentData {
        RoleTable.RecentGameInfo recentGameInfo;

        public Data(RoleTable.RecentGameInfo recentGameInfo) {
            this.recentGameInfo = recentGameInfo;
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_me_game_detail_3v3v3;
    }

    @Override
    protected boolean isDataValid(@Nullable Data data) {
        // Storing the data here is a side effect that loadData depends on, because loadData reads
        // intentData.recentGameInfo and nothing else in this class assigns intentData.
        intentData = data;
        // Returns false for a null Data or a Data without a game record. In both cases intentData
        // still holds what was passed in.
        return data != null && data.recentGameInfo != null;
    }

    @Override
    protected void loadData(View view) {
        // Both callback paths call hideLoading, so the loading indicator ends whether the fetch
        // succeeds or fails.
        showLoading(true);
        GameDataHelper.fetch3V3V3MatchDetail(intentData.recentGameInfo.mapGuid, intentData.recentGameInfo.gameOverTime, this, new SimpleCallback<MatchDetailInfo>() {
            @Override
            public void onCall(MatchDetailInfo result) {
                bindMatchInfo(result);
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the screen only shows a toast with the exception message, and the
                // list stays unbound.
                UIHelper.toast(e.getMessage());
                hideLoading();
            }
        });
    }

    /**
     * Package-private, and written only by isDataValid.
     */
    Data intentData;
    /**
     * The layout position of the one expanded row, or -1 when no row is expanded. Both
     * toggleExpand and each row bind read it.
     */
    private int expandedPosition = -1;

    private void bindMatchInfo(MatchDetailInfo matchInfo) {
        if (matchInfo.gameType != null) {
            ImageLoaderManager.INSTANCE.loadImage(ivAvatar, matchInfo.gameType.icon);
        }
        // The pattern puts the clock time first. For example, an end time of 14:05:09 on the first
        // of March shows as 14:05:09 followed by the date in year-month-day form.
        String time = TimeUtil.longToTimeStr(matchInfo.gameEndTime, "HH:mm:ss yyyy-MM-dd");
        tvGameTime.setText(time);

        Define.GameType gameType = matchInfo.gameType;
        // A missing game type falls back to the literal text unknown in the description. The icon
        // load above is skipped in that case.
        tvGameDetailDesc.setText(StringUtil.getString(StringRes2.me_game_detail_simple_desc, gameType == null ? "unknown" : gameType.name, GameDataHelper.getTimeFormat(matchInfo.matchTime)));

        // The first player of each group carries the group's title row
        List<MatchDetailUserInfo> players = new ArrayList<>();
        for (MatchGroupInfo groupInfo : matchInfo.groupInfos) {
            if (!ToolUtil.isEmpty(groupInfo.players)) {
                groupInfo.players.get(0).isTitle = true;
            }
            players.addAll(groupInfo.players);
        }
        // The rows are the players of all groups, in group order, so each group's title row is
        // followed by the rest of that group.
        SimpleRecyclerViewAdapter adapter = new SimpleRecyclerViewAdapter<>(this, players);
        // InnerViewHolder is a non-static inner class, so any instance of it needs an enclosing
        // activity. This activity is passed to outher.
        adapter.setHolder(InnerViewHolder.class).outher(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);
    }

    /**
     * One row for one player. It reads expandedPosition and calls toggleExpand from the enclosing
     * activity.
     */
    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<MatchDetailUserInfo> {
        @Override
        public int inflateLayoutResourceId() {
            return LayoutRes.item_game_detail_3v3v3;
        }

        public InnerViewHolder(View itemView) {
            super(itemView);
            // The views must be bound before the percent-mode calls below, which would otherwise
            // run on null fields.
            ButterKnifeUtil.bind(this, itemView);
            progressDamageHero.setPercentMode(true);
            progressDamageTaken.setPercentMode(true);
            progressDamageTuxedo.setPercentMode(true);

            // The whole row is the click target, so a tap anywhere on it opens or closes this
            // row's damage section.
            ViewUtil.setClickListeners(v -> {
                toggleExpand(InnerViewHolder.this);
            }, itemView);
        }

        @BindView(2600)
        NETwillProgressBar viewTag;
        @BindView(2507)
        TextView tvGameResult;
        @BindView(2519)
        TextView tvKill;
        @BindView(2488)
        TextView tvDead;
        @BindView(2470)
        TextView tvCoin;
        @BindView(2241)
        RelativeLayout layoutTitle;
        @BindView(2146)
        NEImageView ivAvatar;
        @BindView(2464)
        NETextView tvCamp;
        @BindView(2525)
        NETextView tvLevel;
        @BindView(2532)
        TextView tvName;
        @BindView(2560)
        NETextView tvTag;
        @BindView(2503)
        TextView tvGameData;
        @BindView(2209)
        LinearLayout layoutEquip;
        @BindView(2538)
        TextView tvPoint;
        @BindView(2157)
        ImageView ivExpandArrow;
        @BindView(2479)
        TextView tvDamageHero;
        @BindView(2323)
        NETwillProgressBar progressDamageHero;
        @BindView(2480)
        TextView tvDamageHeroPercent;
        @BindView(2481)
        TextView tvDamageTaken;
        @BindView(2324)
        NETwillProgressBar progressDamageTaken;
        @BindView(2482)
        TextView tvDamageTakenPercent;
        @BindView(2483)
        TextView tvDamageTuxedo;
        @BindView(2325)
        NETwillProgressBar progressDamageTuxedo;
        @BindView(2484)
        TextView tvDamageTuxedoPercent;
        @BindView(2215)
        LinearLayout layoutGameDamage;

        // Equipment slots share the row width equally
        private FillViewUtil.ItemCreator<EquipResource, InnerEquipViewHolder> listener = (view, item, index) -> {
            // This cast assumes each equipment slot view sits inside a LinearLayout. A zero width
            // together with weight 1 gives every slot the same share of layoutEquip.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            return new InnerEquipViewHolder(view);
        };

        /**
         * Collapsed state: the arrow is turned 180 degrees and the damage section takes no space.
         */
        void onCollect() {
            ivExpandArrow.setRotation(180);
            ViewUtil.setVisibilityAll(View.GONE, layoutGameDamage);
        }

        void onExpand() {
            ivExpandArrow.setRotation(0);
            ViewUtil.setVisibilityAll(View.VISIBLE, layoutGameDamage);
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<MatchDetailUserInfo> adapter, MatchDetailUserInfo item, int position) {
            // Expansion is applied again on every bind because holders are recycled. Without the
            // else branch, a reused holder could show the open state of another row.
            if (position == expandedPosition) {
                onExpand();
            } else {
                onCollect();
            }

            MatchGroupInfo groupInfo = item.groupInfo;
            // Only the first player of each group has isTitle set, so only that row shows the
            // group's result and team totals.
            if (item.isTitle) {
                ViewUtil.setVisibilityAll(View.VISIBLE, layoutTitle);
                String myTeamFlag = groupInfo.isMyTeam ? GameDataHelper.MYTEAM : GameDataHelper.ENEMYTEAM;
                String flag = null;
                // The group's finishing place, from 1 to 3, picks the order label. Any other value
                // leaves flag null.
                switch (groupInfo.gameResult) {
                    case 1:
                        flag = GameDataHelper.G_3V3V3_ORDER_1;
                        break;
                    case 2:
                        flag = GameDataHelper.G_3V3V3_ORDER_2;
                        break;
                    case 3:
                        flag = GameDataHelper.G_3V3V3_ORDER_3;
                        break;
                }
                // The text combines the team marker, a literal [sep] and the order label. The
                // pieces chained from start and append are styled, and the result is applied to
                // tvGameResult in one call.
                SpanUtil.StyledSpanBuilder builder = SpanUtil.from(myTeamFlag + " [sep] " + flag).start(GameDataHelper.WIN);
                builder.setTextSize(16);
                SpanUtil.StyledSpanBuilder loseBuilder = builder.append(GameDataHelper.LOSE);
                loseBuilder.setTextSize(16);
                SpanUtil.StyledSpanBuilder separatorBuilder = loseBuilder.append("[sep]");
                separatorBuilder.setImageRes(DrawableRes2.ic_separation);
                separatorBuilder.applyTo(tvGameResult);
                tvKill.setText(String.valueOf(groupInfo.allKillCount));
                tvDead.setText(String.valueOf(groupInfo.allDeadCont));
                tvCoin.setText(String.valueOf(groupInfo.allGold));
            } else {
                ViewUtil.setVisibilityAll(View.GONE, layoutTitle);
            }

            // Colors follow groupIndex: 0 is blue, 1 is yellow, 2 is red. Any other index leaves
            // the colors from whichever row this holder last showed.
            setupColor(groupInfo);

            // Refills layoutEquip with one slot per equipment item, and each slot is created
            // through listener.
            FillViewUtil.fillView(item.equipResources, layoutEquip, LayoutRes.include_game_detail_equip, listener);

            ViewUtil.setVisibilityAll(item.isMvp ? View.VISIBLE : View.GONE, tvTag);

            // Shows kills, deaths and assists in that order. For example, 5, 2 and 8 give 5/2/8.
            tvGameData.setText(String.format(Locale.getDefault(), "%d/%d/%d", item.killCount, item.deadCount, item.assistsCount));
            // This sets the point and level colors again after setupColor, based only on whether
            // groupIndex is 0.
            tvPoint.setTextColor(item.groupInfo.groupIndex == 0 ? GameDataHelper.COLOR_BLUE : GameDataHelper.COLOR_RED);
            tvPoint.setText(NumberUtils.formatDecimal(item.score, 1));
            tvName.setText(item.name);
            ImageLoaderManager.INSTANCE.loadImage(ivAvatar,
                    GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_AVATAR_SQUARE, item.heroId));
            // The current role's own row is marked as me, and a friend's row as friend. Otherwise
            // the tag is made INVISIBLE rather than GONE, so it still takes up its place in the
            // layout.
            if (TextUtils.equals(item.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
                tvCamp.setVisibility(View.VISIBLE);
                tvCamp.setText(GameDataHelper.ME);
            } else if (item.isWithFriend) {
                tvCamp.setVisibility(View.VISIBLE);
                tvCamp.setText(GameDataHelper.FRIEND);
            } else {
                tvCamp.setVisibility(View.INVISIBLE);
            }
            tvLevel.setText("Lv." + item.level);
            tvLevel.setThemeColor(item.groupInfo.groupIndex == 0 ? GameDataHelper.COLOR_BLUE : GameDataHelper.COLOR_RED);
            tvDamageHero.setText(String.valueOf(item.heroDmg));
            tvDamageTaken.setText(String.valueOf(item.shareDmg));
            // The participation count is kills plus assists. For example, 4 kills and 3 assists
            // give 7.
            tvDamageTuxedo.setText(String.valueOf(item.killCount + item.assistsCount));
            // The ratios are fractions and are scaled to percent here. For example, 0.256 becomes
            // 25.6 for both the text and the percent-mode bar.
            float heroDmgPercent = item.heroDmgRatio * 100;
            tvDamageHeroPercent.setText(StringUtil.getString(StringRes2.common_rate, NumberUtils.formatDecimal(heroDmgPercent)));
            progressDamageHero.setProgress(heroDmgPercent, false);
            float shareDmgPercent = item.shareDmgRatio * 100;
            tvDamageTakenPercent.setText(StringUtil.getString(StringRes2.common_rate, NumberUtils.formatDecimal(shareDmgPercent)));
            progressDamageTaken.setProgress(shareDmgPercent, false);
            float joinPercent = item.joinRatio * 100;
            tvDamageTuxedoPercent.setText(StringUtil.getString(StringRes2.common_rate, NumberUtils.formatDecimal(joinPercent)));
            progressDamageTuxedo.setProgress(joinPercent, false);
        }

        /**
         * Sets the group color on the point text, the level tag and the side bar viewTag.
         */
        private void setupColor(MatchGroupInfo groupInfo) {
            switch (groupInfo.groupIndex) {
                case 0:
                    tvPoint.setTextColor(GameDataHelper.COLOR_BLUE);
                    tvLevel.setThemeColor(GameDataHelper.COLOR_BLUE);
                    viewTag.setProgressColor(GameDataHelper.COLOR_BLUE);
                    break;
                case 1:
                    tvPoint.setTextColor(GameDataHelper.COLOR_YELLOW);
                    tvLevel.setThemeColor(GameDataHelper.COLOR_YELLOW);
                    viewTag.setProgressColor(GameDataHelper.COLOR_YELLOW);
                    break;
                case 2:
                    tvPoint.setTextColor(GameDataHelper.COLOR_RED);
                    tvLevel.setThemeColor(GameDataHelper.COLOR_RED);
                    viewTag.setProgressColor(GameDataHelper.COLOR_RED);
                    break;
            }
        }

        /**
         * One equipment slot. A tap opens the web page for the equipment bound at that moment.
         */
        class InnerEquipViewHolder extends FillViewUtil.FillViewHolder<EquipResource> {
            NEImageView ivEquip;

            InnerEquipViewHolder(View view) {
                super(view);
                ivEquip = (NEImageView) findViewById(ViewIds.iv_equip);
                ivEquip.setOnClickListener(v -> {
                    WebLauncher.WebOption option = WebLauncher.create();
                    // getData is read when the click happens, not when the listener is created, so
                    // a reused slot opens its current item.
                    option.setUrl(Define.getEquipPageUrl(getData().id));
                    option.start(view.getContext());
                });
            }

            @Override
            public void onBindData(EquipResource data, int position, boolean isSelected) {
                ImageRequestBuilder options = ImageLoaderManager.INSTANCE.option();
                // The same drawable covers both the loading state and a failed load.
                options.setPlaceholder(DrawableRes2.ic_error_empty_equip);
                options.setError(DrawableRes2.ic_error_empty_equip);
                options.loadInto(ivEquip, data.getImageResource().getImagePath());
            }
        }
    }

    /**
     * Toggles one row and keeps at most one row open. For example, with row 2 open, a tap on row 5
     * closes row 2 if it is on screen, opens row 5 and sets expandedPosition to 5. A second tap on
     * row 5 closes it and sets expandedPosition to -1.
     */
    private void toggleExpand(InnerViewHolder holder) {
        if (holder == null) {
            return;
        }

        int prevPosition = holder.getLayoutPosition();
        int curPostion = expandedPosition;
        if (curPostion == prevPosition) {
            holder.onCollect();
            expandedPosition = -1;
        } else {
            // Only one item stays expanded at a time
            if (curPostion != -1) {
                // This returns null when the old row is not laid out. That row is closed later by
                // onBindData, because expandedPosition no longer matches it.
                InnerViewHolder prevHolder = (InnerViewHolder) rvContent.findViewHolderForLayoutPosition(curPostion);
                if (prevHolder != null) {
                    prevHolder.onCollect();
                }
            }

            holder.onExpand();
            expandedPosition = prevPosition;
            // Scroll the expanded item into view when it reaches the bottom of the window
            rvContent.post(() -> {
                try {
                    if (holder.itemView.getBottom() >= getWindow().getDecorView().getBottom()) {
                        rvContent.smoothScrollToPosition(prevPosition);
                    }
                } catch (Exception e) {
                    // silent
                }
            });
        }


    }
}
