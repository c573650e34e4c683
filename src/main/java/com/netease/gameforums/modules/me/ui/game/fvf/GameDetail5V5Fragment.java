/*
 * Lists every player of the fetched match in one RecyclerView, grouped by team. Tapping a row
 * expands its damage breakdown, and at most one row is open at a time. initView flattens the teams
 * held on the shared MeViewModel into a single list. It flags the first player of each non-empty
 * team as a title row, and that row also draws the team header. expandedPosition is shared between
 * toggleExpand and onBindData, so rebinding a recycled holder restores the right expanded or
 * collapsed look. Each row also fills in equipment icons that open a web page when tapped.
 */
package com.netease.gameforums.modules.me.ui.game.fvf;

import app.ui.ids3.DrawableRes2;
import app.ui.ids3.ViewIds;
import app.modules.me.res.values.LayoutRes2;
import app.modules.me.res.values.R2;
import app.ui.ids3.StringRes2;
import com.netease.gameforums.modules.me.viewmodel.MeViewModel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.EquipResource;
import com.netease.gameforums.modules.me.entity.matchdetail.GameDataHelper;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchDetailUserInfo;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchGroupInfo;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.progress.NETwillProgressBar;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameDetail5V5Fragment extends NEBaseAppFragment {

    @BindView(R2.id.rv_content)
    RecyclerView rvContent;

    private SimpleRecyclerViewAdapter<MatchDetailUserInfo> adapter;
    /**
     * Layout position of the one expanded row, or -1 when none is expanded.
     */
    protected int expandedPosition = -1;

    @Override
    public int getLayoutId() {
        return LayoutRes2.fragment_item_game_detail;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringRes2.me_game_detail_fragment_title_game);
    }

    @Override
    protected void initView(View root) {
        MeViewModel meViewModel = MeViewModel.fromFragment(this);

        List<MatchDetailUserInfo> userInfoList = new ArrayList<>();
        // The activity sets matchDetailInfo before attaching this fragment's adapter. This loop
        // dereferences it and groupInfos without checks.
        for (MatchGroupInfo info : meViewModel.matchDetailInfo.groupInfos) {
            if (!ToolUtil.isEmpty(info.players)) {
                // The flag is set on the shared data object. For teams [A,B,C] and [D,E] the list
                // becomes A,B,C,D,E, with A and D drawing the team header.
                info.players.get(0).isTitle = true;
            }
            userInfoList.addAll(info.players);
        }

        adapter = new SimpleRecyclerViewAdapter<>(getContext(), userInfoList);
        //noinspection unchecked
        adapter.setHolder(InnerViewHolder.class).outher(this);

        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);
    }

    /**
     * Tapping the open row closes it and resets expandedPosition to -1. Tapping any other row
     * closes the previous one and opens this one, then scrolls if the row reaches the bottom of
     * the root view.
     */
    private void toggleExpand(InnerViewHolder holder) {
        if (holder == null) return;

        int curPosition = holder.getLayoutPosition();
        if (expandedPosition == curPosition) {
            // 折叠
            holder.onCollect();

            expandedPosition = -1;
        } else {
            if (expandedPosition != -1) {
                // 把已经展开的折叠了
                InnerViewHolder viewHolder = (InnerViewHolder) rvContent.findViewHolderForLayoutPosition(expandedPosition);
                if (viewHolder != null) {
                    viewHolder.onCollect();
                }
            }
            // 展开
            holder.onExpand();
            expandedPosition = curPosition;

            // The check is posted so it runs on a later turn of the main loop, after the expand
            // call above. Any exception thrown there is swallowed.
            rvContent.post(() -> {
                try {
                    View view = holder.itemView;
                    // 判断是否底部显示
                    if (view.getBottom() >= getRootView().getBottom()) {
                        rvContent.smoothScrollToPosition(curPosition);
                    }
                } catch (Exception e) {
                    // ignore
                }
            });
        }
    }

    /**
     * This is a non-static inner class so it can call toggleExpand and read expandedPosition of
     * the enclosing fragment.
     */
    private class InnerViewHolder extends BaseSimpleRecyclerViewHolder<MatchDetailUserInfo> {

        ImageView ivArrow;

        NEImageView ivAvatar;
        NETextView tvCamp;
        NETextView tvLevel;
        NETwillProgressBar viewTag;
        TextView tvName;
        NETextView tvTag;
        TextView tvGameData;
        TextView tvPoint;

        TextView tvDamageHero;
        TextView tvDamageHeroPercent;
        NETwillProgressBar progressDamageHero;
        TextView tvDamageBuilding;
        TextView tvDamageBuildingPercent;
        NETwillProgressBar progressDamageBuilding;
        TextView tvDamageTaken;
        TextView tvDamageTakenPercent;
        NETwillProgressBar progressDamageTaken;
        TextView tvDamageTuxedo;
        TextView tvDamageTuxedoPercent;
        NETwillProgressBar progressDamageTuxedo;
        LinearLayout layoutGameDamage;

        LinearLayout layoutEquip;

        // title
        RelativeLayout layoutTitle;
        // top area
        TextView tvCoin;
        TextView tvGameResult;
        TextView tvKill;
        TextView tvDead;

        /**
         * Every view is looked up once by id and cast to its field type. A layout whose view type
         * differs fails here with a ClassCastException.
         */
        public InnerViewHolder(View itemView) {
            super(itemView);

            ivAvatar = (NEImageView) findViewById(ViewIds.iv_avatar);
            tvCamp = (NETextView) findViewById(ViewIds.tv_camp);
            tvLevel = (NETextView) findViewById(ViewIds.tv_level);
            tvName = (TextView) findViewById(ViewIds.tv_name);
            tvTag = (NETextView) findViewById(ViewIds.tv_tag);
            tvGameData = (TextView) findViewById(ViewIds.tv_game_data);
            tvPoint = (TextView) findViewById(ViewIds.tv_point);
            viewTag = (NETwillProgressBar) findViewById(ViewIds.view_tag);

            tvDamageHero = (TextView) findViewById(ViewIds.tv_damage_hero);
            tvDamageHeroPercent = (TextView) findViewById(ViewIds.tv_damage_hero_percent);
            progressDamageHero = (NETwillProgressBar) findViewById(ViewIds.progress_damage_hero);

            tvDamageBuilding = (TextView) findViewById(ViewIds.tv_damage_building);
            tvDamageBuildingPercent = (TextView) findViewById(ViewIds.tv_damage_building_percent);
            progressDamageBuilding = (NETwillProgressBar) findViewById(ViewIds.progress_damage_building);

            tvDamageTaken = (TextView) findViewById(ViewIds.tv_damage_taken);
            tvDamageTakenPercent = (TextView) findViewById(ViewIds.tv_damage_taken_percent);
            progressDamageTaken = (NETwillProgressBar) findViewById(ViewIds.progress_damage_taken);

            tvDamageTuxedo = (TextView) findViewById(ViewIds.tv_damage_tuxedo);
            tvDamageTuxedoPercent = (TextView) findViewById(ViewIds.tv_damage_tuxedo_percent);
            progressDamageTuxedo = (NETwillProgressBar) findViewById(ViewIds.progress_damage_tuxedo);

            layoutGameDamage = (LinearLayout) findViewById(ViewIds.layout_game_damage);
            layoutEquip = (LinearLayout) findViewById(ViewIds.layout_equip);

            ivArrow = (ImageView) findViewById(ViewIds.iv_expand_arrow);

            layoutTitle = (RelativeLayout) findViewById(ViewIds.layout_title);
            tvCoin = (TextView) findViewById(ViewIds.tv_coin);
            tvGameResult = (TextView) findViewById(ViewIds.tv_game_result);
            tvKill = (TextView) findViewById(ViewIds.tv_kill);
            tvDead = (TextView) findViewById(ViewIds.tv_dead);

            // Animation is switched on for all four damage bars. onBindData still calls
            // setProgress with false as its second argument.
            progressDamageBuilding.setAnimationEnabled(true);
            progressDamageHero.setAnimationEnabled(true);
            progressDamageTaken.setAnimationEnabled(true);
            progressDamageTuxedo.setAnimationEnabled(true);

            // The whole item view is the click target, so a tap anywhere on the row toggles it.
            ViewUtil.setClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpand(InnerViewHolder.this);
                }
            }, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutRes2.item_game_detail_5v5;
        }

        /**
         * Collapsed state: the arrow is turned 180 degrees and the damage section is removed from
         * the layout. onExpand below undoes both.
         */
        void onCollect() {
            ivArrow.setRotation(180);
            ViewUtil.setVisibilityAll(View.GONE, layoutGameDamage);
        }

        void onExpand() {
            ivArrow.setRotation(0);
            ViewUtil.setVisibilityAll(View.VISIBLE, layoutGameDamage);
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<MatchDetailUserInfo> adapter, MatchDetailUserInfo userInfo, int position) {
            // The state is re-applied on every bind because holders are recycled. A holder reused
            // at another position must not keep an old expanded look.
            if (position == expandedPosition) {
                onExpand();
            } else {
                onCollect();
            }

            // 这是一个区间，标题是由第一个人
            MatchGroupInfo groupInfo = userInfo.groupInfo;
            // Only the first player of each team shows the team header, with the result text, team
            // colour and team totals.
            if (userInfo.isTitle) {
                ViewUtil.setVisibilityAll(View.VISIBLE, layoutTitle);

                // For example, my team on a win gives MYTEAM + " [sep] " + WIN. The spans below
                // target the WIN and LOSE substrings at size 16 and the "[sep]" marker with the
                // separator drawable.
                String teamName = (groupInfo.isMyTeam ? GameDataHelper.MYTEAM : GameDataHelper.ENEMYTEAM)
                        + " [sep] " + (userInfo.isWin ? GameDataHelper.WIN : GameDataHelper.LOSE);
                SpanUtil.StyledSpanBuilder winSpan = SpanUtil.from(teamName).start(GameDataHelper.WIN);
                winSpan.setTextSize(16);
                SpanUtil.StyledSpanBuilder loseSpan = winSpan.append(GameDataHelper.LOSE);
                loseSpan.setTextSize(16);
                SpanUtil.StyledSpanBuilder separatorSpan = loseSpan.append("[sep]");
                separatorSpan.setImageRes(DrawableRes2.ic_separation);
                separatorSpan.applyTo(tvGameResult);

                // groupIndex 0 maps to blue and any other index to red. The same rule colours the
                // score and level below.
                viewTag.setColor(userInfo.groupInfo.groupIndex == 0 ? GameDataHelper.COLOR_BLUE
                        : GameDataHelper.COLOR_RED);

                // These are team-wide totals from the group, not the player's own figures.
                tvKill.setText(String.valueOf(groupInfo.allKillCount));
                tvDead.setText(String.valueOf(groupInfo.allDeadCont));
                tvCoin.setText(String.valueOf(groupInfo.allGold));
            } else {
                ViewUtil.setVisibilityAll(View.GONE, layoutTitle);
            }

            // One include is inflated per equipment entry into layoutEquip. Width 0 with weight 1
            // makes the icons share the row's width equally.
            FillViewUtil.fillView(userInfo.equipResources, layoutEquip, LayoutRes2.include_game_detail_equip, new FillViewUtil.ItemCreator<EquipResource, InnerEquipViewHolder>() {

                @Override
                public InnerEquipViewHolder onCreateViewHolder(View view, EquipResource filledData, int position) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = 0;
                    params.weight = 1;
                    return new InnerEquipViewHolder(view);
                }

            });

            // The MVP tag is shown only for the MVP player. Otherwise it is removed from the
            // layout.
            ViewUtil.setVisibilityAll(userInfo.isMvp ? View.VISIBLE : View.GONE, tvTag);
            // Kills, deaths and assists are joined with slashes, for example 5/2/7.
            tvGameData.setText(String.format(Locale.getDefault(), "%d/%d/%d",
                    userInfo.killCount, userInfo.deadCount, userInfo.assistsCount));
            tvPoint.setTextColor(userInfo.groupInfo.groupIndex == 0 ? GameDataHelper.COLOR_BLUE
                    : GameDataHelper.COLOR_RED);
            // The score is shown with one decimal place and coloured by team as above.
            tvPoint.setText(NumberUtils.formatDecimal(userInfo.score, 1));
            tvName.setText(userInfo.name);

            String avatarPath = GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_AVATAR_SQUARE, userInfo.heroId);
            ImageLoaderManager.INSTANCE.loadImage(ivAvatar, avatarPath);

            // The current role's own row gets the ME label, and a friend's row gets FRIEND. Other
            // rows use INVISIBLE rather than GONE, so the label's space is kept and rows stay
            // aligned.
            if (TextUtils.equals(userInfo.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
                tvCamp.setVisibility(View.VISIBLE);
                tvCamp.setText(GameDataHelper.ME);
            } else if (userInfo.isWithFriend) {
                tvCamp.setVisibility(View.VISIBLE);
                tvCamp.setText(GameDataHelper.FRIEND);
            } else {
                tvCamp.setVisibility(View.INVISIBLE);
            }
            tvLevel.setText("Lv." + userInfo.level);
            tvLevel.setTextColorCompat(userInfo.groupInfo.groupIndex == 0 ? GameDataHelper.COLOR_BLUE
                    : GameDataHelper.COLOR_RED);

            // ============= game detail ================
            tvDamageHero.setText(String.valueOf(userInfo.heroDmg));
            tvDamageBuilding.setText(String.valueOf(userInfo.buildingDmg));
            tvDamageTaken.setText(String.valueOf(userInfo.shareDmg));
            // The fourth row shows kills plus assists, for example 5 + 7 = 12. It is paired with
            // joinRatio below.
            tvDamageTuxedo.setText(String.valueOf(userInfo.killCount + userInfo.assistsCount));

            // Ratios are fractions scaled to percent, for example 0.235 becomes 23.5. The same
            // value feeds both the label and the bar.
            float value = userInfo.heroDmgRatio * 100;
            tvDamageHeroPercent.setText(StringUtil
                    .getString(StringRes2.common_rate, NumberUtils.formatDecimal(value)));
            progressDamageHero.setProgress(value, false);

            value = userInfo.buildingDmgRatio * 100;
            tvDamageBuildingPercent.setText(StringUtil
                    .getString(StringRes2.common_rate, NumberUtils.formatDecimal(value)));
            progressDamageBuilding.setProgress(value, false);

            value = userInfo.shareDmgRatio * 100;
            tvDamageTakenPercent.setText(StringUtil
                    .getString(StringRes2.common_rate, NumberUtils.formatDecimal(value)));
            progressDamageTaken.setProgress(value, false);

            value = userInfo.joinRatio * 100;
            tvDamageTuxedoPercent.setText(StringUtil
                    .getString(StringRes2.common_rate, NumberUtils.formatDecimal(value)));
            progressDamageTuxedo.setProgress(value, false);
        }

        /**
         * Holder for one equipment icon inside layoutEquip, created through the ItemCreator above.
         */
        class InnerEquipViewHolder extends FillViewUtil.FillViewHolder<EquipResource> {

            NEImageView ivEquip;

            InnerEquipViewHolder(View view) {
                super(view);
                ivEquip = (NEImageView) findViewById(ViewIds.iv_equip);

                ivEquip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转
                        WebLauncher.WebOption option = WebLauncher.create();
                        // The link is built from the id of the equipment entry currently bound to
                        // this holder, read at click time through getData().
                        option.setUrl(Define.getEquipPageUrl(getData().id));
                        option.start(view.getContext());
                    }
                });
            }

            @Override
            public void onBindData(EquipResource filledData, int position, boolean async) {
                // The same empty-equipment drawable serves as both the placeholder and the error
                // image, so a failed load looks like an empty slot.
                ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
                builder.setPlaceholder(DrawableRes2.ic_error_empty_equip);
                builder.setError(DrawableRes2.ic_error_empty_equip);

                builder.loadInto(ivEquip, filledData.getImageResource().getImagePath());
            }
        }
    }

}
