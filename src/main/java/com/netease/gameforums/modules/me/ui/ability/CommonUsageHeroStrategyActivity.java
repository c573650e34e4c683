/*
 * Shows one hero's stats for the current role, plus a list of that role's recent games played with
 * that hero. The intent data carries the first hero's asset info. isDataValid checks it and keeps
 * it in heroData, and initViews binds it once the list adapter is set up. A hero id posted on the
 * shared select-hero live data is turned into new asset info and goes through the same
 * bindHeroInfo path. bindHeroInfo fills the header views, then filters recent games on a
 * background task and passes them to the adapter, whose rows come from InnerViewHolder. Tapping a
 * row opens a detail screen chosen by game type.
 */
package com.netease.gameforums.modules.me.ui.ability;

import app.rx.RxUtils;
import app.game.forums.module.me.ColorRes;
import app.ui.ids3.DrawableRes2;
import app.game.forums.module.me.LayoutRes;
import app.ui.ids3.StringRes2;
import app.ui.ids3.ViewIds;
import com.netease.jzpajzs.R;
import com.netease.gameforums.modules.me.navigation.MeNavigator;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.entity.MyHeroAssetInfo;
import com.netease.gameforums.modules.me.entity.matchdetail.GameDataHelper;
import com.netease.gameforums.modules.me.ui.myassets.HeroAssetViewModel;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.util.ArrayList;
import java.util.List;

public class CommonUsageHeroStrategyActivity extends NEBaseAppActivity<CommonUsageHeroStrategyActivity.Data> {
    @BindView(R.id.iv_avatar)
    NEImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hero_line)
    TextView tvHeroLine;
    @BindView(R.id.tv_hero_type)
    TextView tvHeroType;
    @BindView(R.id.tv_change_hero)
    TextView tvChangeHero;
    @BindView(R.id.tv_session)
    TextView tvSession;
    @BindView(R.id.tv_win_rate)
    TextView tvWinRate;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_proficiency)
    TextView tvProficiency;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Set by isDataValid and read by initViews for the first bind; later hero selections are bound
     * directly and are not written back here.
     */
    Data heroData;
    /**
     * Holds the recent games for the hero bound last; updateData replaces its contents on each
     * bind.
     */
    SimpleRecyclerViewAdapter<RoleTable.RecentGameInfo> adapter;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_common_usage_hero_strategy;
    }

    @OnClick(R.id.tv_change_hero)
    void selectHero() {
        // setCallbackSelected(true) opens the strategy page in selection mode; this screen reacts
        // to a selection only through ids posted on the select-hero live data observed in
        // initViews.
        WebLauncher.WebOption option = WebLauncher.create();
        option.setUrl(Define.gonglueUrl);
        option.setCallbackSelected(true);
        option.start(this);
    }


    @Override
    protected boolean isDataValid(@Nullable Data data) {
        // Stores the data as a side effect; the null checks are what make heroData.myHeroAssetInfo
        // non-null whenever this returns true.
        heroData = data;
        return heroData != null && heroData.myHeroAssetInfo != null;
    }

    @Override
    protected void initViews(View root) {
        adapter = new SimpleRecyclerViewAdapter<>(this);
        // Rows are built from the holder class, so InnerViewHolder keeps its public constructor
        // that takes a View.
        adapter.setHolder(InnerViewHolder.class);

        adapter.setOnItemClickListener((view, position, data) -> {
            // The match id picks the detail screen. An unknown id (null type) does nothing, every
            // listed mode from CUSTOM to G_5V5 shares the 5v5 screen, and any other type falls to
            // default and is ignored.
            Define.GameType gameType = Define.getGameType(data.matchId);
            if (gameType == null) return;
            switch (gameType){
                case G_3V3V3:
                    MeNavigator.open3v3v3GameDetail(CommonUsageHeroStrategyActivity.this, data);
                    break;
                case CHESS:
                    MeNavigator.openChessGameDetail(CommonUsageHeroStrategyActivity.this, data);
                    break;
                case CUSTOM:
                case SOLO:
                case CLONE:
                case IMBA:
                case BOT:
                case RANK:
                case G_5V5:
                    MeNavigator.open5v5GameDetail(CommonUsageHeroStrategyActivity.this, data);
                    break;
                default:
                    break;
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);

        // Tied to this activity's lifecycle; each posted hero id runs onHeroSelected.
        LiveDataBus.INSTANCE.getSelectHeroLiveData().observe(this, this::onHeroSelected);
        // Runs only after the adapter and layout manager are attached, because bindHeroInfo's
        // background result is handed straight to adapter.
        bindHeroInfo(heroData.myHeroAssetInfo);
    }

    // the second line of the text is shown smaller and in a lighter colour
    private void setSubtitledText(TextView tvText, String text){
        // Null or empty text is set unchanged and skips the split and styling.
        if (TextUtils.isEmpty(text)){
            tvText.setText(text);
            return;
        }
        String[] split = text.split("\n");
        // For "Games\n12" the split gives ["Games", "12"] and the builder starts at "12", so size
        // 12 and text_black3 apply to that part.
        SpanUtil.StyledSpanBuilder builder = SpanUtil.from(text).start(split[1]);
        builder.setTextSize(12);
        builder.setTextColorRes(ColorRes.text_black3);
        builder.applyTo(tvText);
    }

    void onHeroSelected(Integer selectedHeroId){
        // The loading shown here is hidden either in the null branch below or by bindHeroInfo's
        // task in onResult or onError.
        showLoading(true);
        // heroInfo is null when no role is current or createHeroAssetInfo returns null. Either way
        // the header keeps the previous hero, updateListState gets null and an error toast
        // appears.
        MyHeroAssetInfo heroInfo = RoleManager.INSTANCE.getCurRole() == null ? null
                : HeroAssetViewModel.createHeroAssetInfo(RoleManager.INSTANCE.getCurRole(), selectedHeroId);

        if (heroInfo == null){
            hideLoading();
            updateListState(rvContent, null);
            UIHelper.toast(StringRes2.net_error_default);
            return;
        }

        bindHeroInfo(heroInfo);
    }

    /**
     * Called from initViews and onHeroSelected. Header views are filled immediately, while the
     * matching of recent games runs in the background task.
     */
    void bindHeroInfo(final MyHeroAssetInfo heroInfo){
        ImageLoaderManager.INSTANCE.loadImage(ivAvatar, GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_AVATAR_SQUARE, heroInfo.heroResource.id));
        tvName.setText(heroInfo.heroResource.heroName);
        StringBuilder sb = new StringBuilder();
        // Role names are joined with '、', then '/' and the line name follow. For example, types A
        // and B on line L give "A、B/L"; with no types the text starts with "/".
        for (Integer heroType : heroInfo.heroResource.types){
            Define.HeroRole type = Define.getHeroRole(heroType);
            if (sb.length() == 0){
                sb.append(type.typeName);
            } else {
                sb.append("、");
                sb.append(type.typeName);
            }
        }
        sb.append("/");
        sb.append(Define.getHeroLine(heroInfo.heroResource.line).Line);
        tvHeroLine.setText(sb);
        tvHeroType.setText(heroInfo.heroResource.tag);

        // The session count is wins plus losses: 7 wins and 5 losses give 12. The win rate is
        // formatted with 0 decimals, and proficiency shows exp against the current level's max.
        setSubtitledText(tvSession, StringUtil.getString(StringRes2.me_strategy_hero_session, heroInfo.winCount + heroInfo.loseCount));
        setSubtitledText(tvWinRate, StringUtil.getString(StringRes2.me_strategy_hero_win_rate, NumberUtils.formatDecimal(heroInfo.winRate, 0)));
        setSubtitledText(tvLevel,  StringUtil.getString(StringRes2.me_strategy_hero_level, heroInfo.curLevel.levelName));
        setSubtitledText(tvProficiency, StringUtil.getString(StringRes2.me_strategy_hero_proficiency, heroInfo.exp, heroInfo.curLevel.max));

        RxUtils.executeInBackground(new BackgroundTask<List<RoleTable.RecentGameInfo>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                updateListState(rvContent, null);

                hideLoading();
            }

            @Override
            public List<RoleTable.RecentGameInfo> doInBackground() {
                // Reads the current role again inside the task, so the games come from whichever
                // role is current when it runs. With no role it returns null, which reaches
                // onResult.
                RoleTable currentRole = RoleManager.INSTANCE.getCurRole();
                if (currentRole == null){
                    return null;
                }
                List<RoleTable.RecentGameInfo> gameData = new ArrayList<>();
                if(!ToolUtil.isEmpty(currentRole.recentGameInfos)){
                    for (RoleTable.RecentGameInfo item : currentRole.recentGameInfos) {
                        // Keeps only games with the bound hero's id, in the order recentGameInfos
                        // holds them.
                        if (item.heroId == heroInfo.heroResource.id){
                            gameData.add(item);
                        }
                    }
                }
                return gameData;
            }

            @Override
            public void onResult(List<RoleTable.RecentGameInfo> gameData) {
                // gameData can be null here when no role was current in doInBackground.
                adapter.updateData(gameData);
                updateListState(rvContent, gameData);

                hideLoading();
            }
        });
    }

    /**
     * Intent payload for this screen; the setter returns this so it can be chained while building
     * the data.
     */
    public static class Data extends IntentData{
        MyHeroAssetInfo myHeroAssetInfo;

        public Data setMyHeroAssetInfo(MyHeroAssetInfo myHeroAssetInfo) {
            this.myHeroAssetInfo = myHeroAssetInfo;
            return this;
        }
    }

    /**
     * Fills one recent-game row with the hero avatar, end time, mode name, styled result title and
     * friend tag.
     */
    public static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<RoleTable.RecentGameInfo>{
        NEImageView ivAvatar;
        NETextView tvTime;
        TextView tvGameDataTitle;
        TextView tvGameType;
        NETextView tvGameTypeTag;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = (NEImageView) findViewById(ViewIds.iv_avatar);
            tvTime = (NETextView) findViewById(ViewIds.tv_time);
            tvGameDataTitle = (TextView) findViewById(ViewIds.tv_game_data_title);
            tvGameType = (TextView) findViewById(ViewIds.tv_game_type);
            tvGameTypeTag = (NETextView) findViewById(ViewIds.tv_game_type_tag);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutRes.item_me_records_game_data;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<RoleTable.RecentGameInfo> adapter, RoleTable.RecentGameInfo data, int position) {
            // An unknown match id gives a row with "UNKNOWN", a blank title, the default avatar
            // and a hidden tag, but the time is still shown.
            Define.GameType gameType = Define.getGameType(data.matchId);
            String order = null;
            if (gameType == null){
                tvGameType.setText("UNKNOWN");
                tvGameDataTitle.setText("");
                tvTime.setText(TimeUtil.longToTimeStr(TimeUtil.toMilliseconds(data.gameOverTime), "MM-dd HH:mm"));
                ViewUtil.setVisibilityAll(View.INVISIBLE, new View[]{tvGameTypeTag});
                ImageLoaderManager.INSTANCE.loadImage(ivAvatar, DrawableRes2.ic_default_avatar);
            }else {
                switch (gameType){
                    case G_3V3V3:
                        // A gameResult of 1 or 2 maps to the first or second order constant; any
                        // other value maps to the third.
                        if (data.gameResult == 1){
                            order = GameDataHelper.G_3V3V3_ORDER_1;
                        }else if (data.gameResult == 2){
                            order = GameDataHelper.G_3V3V3_ORDER_2;
                        }else {
                            order = GameDataHelper.G_3V3V3_ORDER_3;
                        }
                        // Styles each order constant in turn: ORDER_1 in win_blue, ORDER_2 and
                        // ORDER_3 in lose_red, all size 16 and bold.
                        SpanUtil.StyledSpanBuilder builder =  SpanUtil.fromResFormat(StringRes2.me_record_item_result, order, data.kda).start(GameDataHelper.G_3V3V3_ORDER_1);
                        builder.setTextColorRes(ColorRes.win_blue);
                        builder.setTextSize(16);
                        builder.setTypeface(Typeface.DEFAULT_BOLD);
                        builder = builder.append(GameDataHelper.G_3V3V3_ORDER_2);
                        builder.setTextColorRes(ColorRes.lose_red);
                        builder.setTextSize(16);
                        builder.setTypeface(Typeface.DEFAULT_BOLD);
                        builder = builder.append(GameDataHelper.G_3V3V3_ORDER_3);
                        builder.setTextColorRes(ColorRes.lose_red);
                        builder.setTextSize(16);
                        builder.setTypeface(Typeface.DEFAULT_BOLD);
                        builder.applyTo(tvGameDataTitle);
                        break;
                    case CHESS:
                        // chess records always show this fixed hero avatar
                        data.heroId = 1906;
                        // The order text is formatted from gameResult, and the colour is win_blue
                        // only when gameResult is 1.
                        order = StringUtil.getString(StringRes2.game_chess_order, data.gameResult);
                        SpanUtil.StyledSpanBuilder builder2 =  SpanUtil.fromResFormat(StringRes2.me_record_item_result, order, data.kda).start(order);
                        builder2.setTextColorRes(data.gameResult == 1 ? ColorRes.win_blue : ColorRes.lose_red);
                        builder2.setTextSize(16);
                        builder2.setTypeface(Typeface.DEFAULT_BOLD);
                        builder2.applyTo(tvGameDataTitle);
                        break;
                    default:
                        break;
                }

                // order is still null for every type other than G_3V3V3 and CHESS, so those rows
                // get a win or lose title: gameResult 1 counts as a win, anything else as a loss.
                if (TextUtils.isEmpty(order)){
                    String score = StringUtil.getString(data.gameResult == 1 ? StringRes2.common_win : StringRes2.common_lose);
                    // Styles the common_win text blue and the common_lose text red, both size 16
                    // and bold.
                    SpanUtil.StyledSpanBuilder builder2 =  SpanUtil.fromResFormat(StringRes2.me_record_item_result, score, data.kda).startRes(StringRes2.common_win);
                    builder2.setTextColorRes(ColorRes.win_blue);
                    builder2.setTextSize(16);
                    builder2.setTypeface(Typeface.DEFAULT_BOLD);
                    builder2 = builder2.appendRes(StringRes2.common_lose);
                    builder2.setTextColorRes(ColorRes.lose_red);
                    builder2.setTextSize(16);
                    builder2.setTypeface(Typeface.DEFAULT_BOLD);
                    builder2.applyTo(tvGameDataTitle);
                }

                // INVISIBLE keeps the tag's space in the row. Both branches set all five views, so
                // a recycled holder never shows an earlier row's values.
                ViewUtil.setVisibilityAll(data.isFriend ? View.VISIBLE : View.INVISIBLE, new View[]{tvGameTypeTag});
                tvTime.setText(TimeUtil.longToTimeStr(TimeUtil.toMilliseconds(data.gameOverTime), "MM-dd HH:mm"));
                tvGameType.setText(gameType.name);
                // Uses data.heroId, which the CHESS case has just overwritten.
                ImageLoaderManager.INSTANCE.loadImage(ivAvatar, GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_AVATAR_SQUARE, data.heroId));
            }
        }
    }
}
