/*
 * Shows a 5v5 match's per-team statistics as a list: one header row with both teams' results, then
 * one row per entry of a string array of damage types. initView reads the two teams from the
 * shared MeViewModel's match detail and puts the same pair of groups into every row, so a damage
 * row's adapter position alone decides which statistic it shows. Each damage row fills two
 * containers with one inflated item per player, and each player item reads its percentage from the
 * field matching that same row position. Header and damage rows carry item types 0 and 1, and the
 * adapter registration maps these to their holders.
 */
package com.netease.gameforums.modules.me.ui.game.fvf;

import app.ui.ids3.ArrayResIds;
import app.forums.shared.ui.ids.ColorRes;
import app.ui.ids3.DrawableRes2;
import app.forums.shared.ui.ids.LayoutRes;
import app.ui.ids3.StringRes2;
import com.netease.gameforums.modules.me.viewmodel.MeViewModel;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.AdapterItem;
import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.modules.me.entity.matchdetail.GameDataHelper;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchDetailUserInfo;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchGroupInfo;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.progress.NETwillProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 5V5战绩数据</p>
 *
 */
public class GameDetailData5V5Fragment extends NEBaseAppFragment {
    /**
     * List that holds all rows; the view binding assigns it, so it is usable only after binding,
     * as in initView.
     */
    @BindView(2345)
    RecyclerView rvContent;

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_item_game_data_detail;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringRes2.me_game_detail_fragment_title_data);
    }

    @Override
    protected void initView(View view) {
        // Row order follows this array: the header is position 0 and the n-th damage type lands at
        // position n, which the holders' position switches rely on.
        String[] damageTypes = StringUtil.getStringArray(ArrayResIds.arrays_damage);
        MeViewModel viewModel = MeViewModel.fromFragment(this);
        List<AdapterItem> adapterItems = new ArrayList<>();
        HeaderRowData headerRowData = new HeaderRowData();
        adapterItems.add(headerRowData);
        for (String damageType : damageTypes) {
            DamageRowData damageRowData = new DamageRowData();
            damageRowData.damageType = damageType;
            // Group 0 is treated as blue and group 1 as red; a fresh MatchGroupInfo is given to
            // safeGet as the default value for each slot.
            damageRowData.blueTeam = ToolUtil.safeGet(viewModel.matchDetailInfo.groupInfos, 0, new MatchGroupInfo());
            damageRowData.redTeam = ToolUtil.safeGet(viewModel.matchDetailInfo.groupInfos, 1, new MatchGroupInfo());
            // The header takes its teams from the damage rows and is reassigned the same groups on
            // each pass, so it gets them only when the array has at least one entry.
            headerRowData.blueTeam = damageRowData.blueTeam;
            headerRowData.redTeam = damageRowData.redTeam;
            adapterItems.add(damageRowData);
        }

        MultiRecyclerViewAdapter adapter = new MultiRecyclerViewAdapter(getContext(), adapterItems);
        // These type numbers match HeaderRowData.getItemType (0) and DamageRowData.getItemType
        // (1).
        adapter.appendHolder(HeaderHolder.class, 0).appendHolder(DamageViewHolder.class, 1);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);
    }

    /**
     * One damage-type row; it stores only the label and both groups, and the statistic shown is
     * picked later from the row's position.
     */
    static class DamageRowData implements AdapterItem {
        String damageType;
        MatchGroupInfo blueTeam;
        MatchGroupInfo redTeam;

        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Renders one statistic row: both team totals beside the label, and under each team a player
     * list whose percent bars use the same statistic.
     */
    static class DamageViewHolder extends BaseMultiRecyclerViewHolder<DamageRowData> {
        @BindView(2535)
        TextView tvTeamBlue;
        @BindView(2485)
        TextView tvDamageType;
        @BindView(2493)
        TextView tvTeamRed;
        @BindView(2229)
        LinearLayout layoutTeamBlue;
        @BindView(2208)
        LinearLayout layoutTeamRed;

        /**
         * Resolved once per holder when it is created, then reused for every bind.
         */
        private final int COLOR_BLUE = UIHelper.getColor(ColorRes.color_game_detail_blue);
        private final int COLOR_RED = UIHelper.getColor(ColorRes.color_game_detail_red);
        /**
         * TeamItemViewHolder is a non-static inner class, so creating one needs an enclosing
         * DamageViewHolder; this is handed over along with the class.
         */
        private FillViewUtil.ItemCreator<MatchDetailUserInfo, TeamItemViewHolder> myTeamListener = FillViewUtil.simpleImpl(TeamItemViewHolder.class, this);

        public DamageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutRes.item_game_detail_data_5v5;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<DamageRowData> adapter, DamageRowData data, int position) {
            // The label text is "[sep] type [sep]"; the builder targets the SEP token and gives it
            // the separator drawable, so the markers show as images around the type name.
            SpanUtil.StyledSpanBuilder typeBuilder = SpanUtil.from(SEP + " " + data.damageType + " " + SEP).start(SEP);
            typeBuilder.setImageRes(DrawableRes2.ic_separation);
            typeBuilder.applyTo(tvDamageType);
            tvTeamBlue.setTextColor(COLOR_BLUE);
            tvTeamRed.setTextColor(COLOR_RED);
            // -1 remains when the position is none of 1 to 4, and that hides the team's value
            // below.
            int valueBlue = -1;
            int valueRed = -1;
            // the row position selects which team total is shown
            switch (position) {
                case 1:
                    valueBlue = data.blueTeam.allHeroDmg;
                    valueRed = data.redTeam.allHeroDmg;
                    break;
                case 2:
                    valueBlue = data.blueTeam.allBuildingDmg;
                    valueRed = data.redTeam.allBuildingDmg;
                    break;
                case 3:
                    valueBlue = data.blueTeam.allShareDmg;
                    valueRed = data.redTeam.allShareDmg;
                    break;
                case 4:
                    valueBlue = data.blueTeam.allGold;
                    valueRed = data.redTeam.allGold;
                    break;
            }

            // INVISIBLE rather than GONE keeps the text's space, so the row layout does not shift.
            tvTeamBlue.setVisibility(valueBlue < 0 ? View.INVISIBLE : View.VISIBLE);
            tvTeamRed.setVisibility(valueRed < 0 ? View.INVISIBLE : View.VISIBLE);
            // Values over 1000 are shown in thousands with one decimal: 12345 becomes 12345 /
            // 1000f = 12.345, formatted to one place, plus "K"; exactly 1000 stays "1000".
            tvTeamBlue.setText(valueBlue > 1000 ? NumberUtils.formatDecimal(valueBlue / 1000f, 1) + "K" : String.valueOf(valueBlue));
            tvTeamRed.setText(valueRed > 1000 ? NumberUtils.formatDecimal(valueRed / 1000f, 1) + "K" : String.valueOf(valueRed));
            // Both lists share one item creator; only the item layout differs per side, while the
            // bar color comes from each player's own group index.
            FillViewUtil.fillView(data.blueTeam.players, layoutTeamBlue, LayoutRes.item_game_detail_data_5v5_internal_our_item, myTeamListener);
            FillViewUtil.fillView(data.redTeam.players, layoutTeamRed, LayoutRes.item_game_detail_data_5v5_internal_enemy_item, myTeamListener);
        }

        /**
         * One player's entry in a team list: an avatar plus a percentage bar for the statistic of
         * the enclosing row.
         */
        class TeamItemViewHolder extends FillViewUtil.FillViewHolder<MatchDetailUserInfo> {
            @BindView(2537)
            TextView tvPercent;
            @BindView(2319)
            NETwillProgressBar progress;
            @BindView(2146)
            NEImageView ivAvatar;

            public TeamItemViewHolder(View itemView) {
                super(itemView);
                ButterKnifeUtil.bind(this, itemView);
            }

            /**
             * dataType is the enclosing row's position: 1 hero damage, 2 building damage, 3 shared
             * damage, 4 gold, 5 join ratio; any other value leaves percent at 0.
             */
            protected void onSetPercentData(MatchDetailUserInfo h, int dataType) {
                // groupInfo is read for every data type, for the bar color, so each player must
                // carry one.
                MatchGroupInfo groupInfo = h.groupInfo;

                float percent = 0;
                switch (dataType) {
                    case 1:
                        percent = h.heroDmgRatio;
                        break;
                    case 2:
                        percent = h.buildingDmgRatio;
                        break;
                    case 3:
                        percent = h.shareDmgRatio;
                        break;
                    case 4:
                        // Position 4 divides the player's gold by the group's allGold; integer
                        // values are cast to float first so the division keeps fractions, and
                        // allGold of 0 gives an infinite or NaN percent.
                        percent = (float) h.gold / groupInfo.allGold;
                        break;
                    case 5:
                        percent = h.joinRatio;
                        break;
                }
                // Scaled by 100: a heroDmgRatio of 0.237 becomes 23.7, which is shown with no
                // decimals through common_rate and passed to the bar.
                percent *= 100f;
                // Color follows the player's groupInfo.groupIndex (0 blue, anything else red), not
                // the list the item was placed in.
                progress.setColor(groupInfo.groupIndex == 0 ? COLOR_BLUE : COLOR_RED);
                tvPercent.setText(StringUtil.getString(StringRes2.common_rate, NumberUtils.formatDecimal(percent, 0)));
                progress.setProgress(percent);
            }

            @Override
            public void onBindData(MatchDetailUserInfo data, int position, boolean last) {
                ImageLoaderManager.INSTANCE.loadImage(ivAvatar, GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_AVATAR_SQUARE, data.heroId));
                // The current role's own player gets a yellow avatar border and everyone else a
                // white one; TextUtils.equals treats two nulls as equal.
                ivAvatar.setBorderColor(TextUtils.equals(data.guid, RoleManager.INSTANCE.getCurRoleGuid())
                                ? UIHelper.getColor(ColorRes.color_game_detail_yellow)
                                : Color.WHITE);
                // Passes the row's layout position, not this player's position, so every player in
                // a row shows the same statistic.
                onSetPercentData(data, DamageViewHolder.this.getLayoutPosition());
            }
        }
    }

    /**
     * Header row data; it carries only the two groups, which initView copies from the damage rows.
     */
    static class HeaderRowData implements AdapterItem {
        MatchGroupInfo blueTeam;
        MatchGroupInfo redTeam;

        @Override
        public int getItemType() {
            return 0;
        }
    }

    /**
     * Shows both teams' labels and results, with a colored tag bar for each side.
     */
    static class HeaderHolder extends BaseMultiRecyclerViewHolder<HeaderRowData> {
        @BindView(2602)
        NETwillProgressBar viewTagTeamBlue;
        @BindView(2509)
        TextView tvGameResultOur;
        @BindView(2601)
        NETwillProgressBar viewTagTeamRed;
        @BindView(2508)
        TextView tvGameResultEnemy;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutRes.item_game_detail_data_5v5_header;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<HeaderRowData> adapter, HeaderRowData data, int position) {
            // Uses GameDataHelper's colors, not the ones DamageViewHolder resolves.
            viewTagTeamBlue.setColor(GameDataHelper.COLOR_BLUE);
            viewTagTeamRed.setColor(GameDataHelper.COLOR_RED);
            // The blue side reads "team label SEP result" and the red side reads "result SEP team
            // label", mirrored around the center; gameResult 1 means win and any other value lose,
            // while isMyTeam picks MYTEAM or ENEMYTEAM.
            SpanUtil.StyledSpanBuilder ourWinBuilder = SpanUtil.from(
                    ((data.blueTeam.isMyTeam ? GameDataHelper.MYTEAM : GameDataHelper.ENEMYTEAM) + " " + SEP + " " + (data.blueTeam.gameResult == 1 ? GameDataHelper.WIN : GameDataHelper.LOSE)))
                    .start(GameDataHelper.WIN);
            // Both WIN and LOSE are targeted in turn with text size 16, since the text holds
            // either one; SEP is then given the separator image before the span is applied.
            ourWinBuilder.setTextSize(16);
            SpanUtil.StyledSpanBuilder ourLoseBuilder = ourWinBuilder.append(GameDataHelper.LOSE);
            ourLoseBuilder.setTextSize(16);
            SpanUtil.StyledSpanBuilder ourSepBuilder = ourLoseBuilder.append(SEP);
            ourSepBuilder.setImageRes(DrawableRes2.ic_separation);
            ourSepBuilder.applyTo(tvGameResultOur);
            SpanUtil.StyledSpanBuilder enemyWinBuilder = SpanUtil.from(
                    ((data.redTeam.gameResult == 1 ? GameDataHelper.WIN : GameDataHelper.LOSE) + " " + SEP + " " + (data.redTeam.isMyTeam ? GameDataHelper.MYTEAM : GameDataHelper.ENEMYTEAM)))
                    .start(GameDataHelper.WIN);
            enemyWinBuilder.setTextSize(16);
            SpanUtil.StyledSpanBuilder enemyLoseBuilder = enemyWinBuilder.append(GameDataHelper.LOSE);
            enemyLoseBuilder.setTextSize(16);
            SpanUtil.StyledSpanBuilder enemySepBuilder = enemyLoseBuilder.append(SEP);
            enemySepBuilder.setImageRes(DrawableRes2.ic_separation);
            enemySepBuilder.applyTo(tvGameResultEnemy);
        }
    }

    /**
     * Placeholder token inside label text, marked for the ic_separation image by the span
     * builders.
     */
    private static final String SEP = "[sep]";
}
