/*
 * Shows one team player's profile page: name, position, kill average, KDA, team-fight rate, up to
 * five most-played heroes and a table of per-season stats. setupViews reads the player from the
 * intent data, builds the teammate picker and calls bindPlayerInfo. bindPlayerInfo fills the
 * header views and starts loadRecords, whose callback ends the loading state and passes the season
 * list to showRecords to build the table columns. Picking a teammate in the popup runs
 * bindPlayerInfo again for that player, so the header and table are refilled. The title bar
 * background's alpha follows the scroll position.
 */
package com.netease.gameforums.modules.game.ui.activity;

import app.res2.StringRes2;
import app.res.common.ui.ids.ColorIds;
import app.ui.ids2.DrawableIds;
import app.ui.ids2.LayoutIds;
import app.res.common.ui.ids.StringIds;
import app.ui.ids2.ViewIds;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.widget.popup.PopupTextAction;
import com.netease.gameforums.modules.game.entity.TeamPlayerInfo;
import com.netease.gameforums.modules.game.entity.TeamPlayerRecordInfo;
import com.netease.gameforums.modules.game.net.GameFetcher;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.NENestedScrollView;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.table.TableColumn;
import com.netease.gameforums.ui.widget.table.SimpleHorizontalScrollTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 {个人主页-战队队员详情}
 */
public class PlayerHomeDetailActivity extends NEBaseAppActivity<PlayerHomeDetailActivity.Data> {
    @BindView(3835)
    ImageView mIvCover;
    @BindView(4115)
    Space mSpace;
    @BindView(4265)
    TextView mTvPlayerLocation;
    @BindView(3859)
    ImageView mIvPlayer;
    @BindView(4266)
    TextView mTvPlayerName;
    @BindView(4239)
    TextView mTvKillAvg;
    @BindView(4238)
    TextView mTvKda;
    @BindView(4307)
    TextView mTvWarRate;
    @BindView(3888)
    LinearLayout mLayoutCommonHeros;
    @BindView(4131)
    SimpleHorizontalScrollTable mTableView;
    @BindView(3467)
    ImageView mBtnBack;
    @BindView(4264)
    TextView mTvPlayer;
    @BindView(4084)
    NENestedScrollView mScrollView;
    @BindView(3932)
    View layoutTitleBar;

    /**
     * Lays out each item in the common-heroes row: width 0 with weight 1 splits the row equally
     * among the items (five items get a fifth each), and each item after the first gets a DP12
     * left margin as a gap.
     */
    private FillViewUtil.ItemCreator<TeamPlayerInfo.HeroInfoInfo, CommonUsageHolder> heroItemCreator = (itemView, data, position) -> {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = 1;
        if (position > 0) {
            layoutParams.leftMargin = UIHelper.DP12;
        }
        return new CommonUsageHolder(itemView);
    };

    /**
     * Holds the views of one item_common_usage entry; they are looked up once in the constructor
     * and refilled by onBindData for each hero.
     */
    private static class CommonUsageHolder extends FillViewUtil.FillViewHolder<TeamPlayerInfo.HeroInfoInfo> {
        NEImageView ivAvatar;
        TextView tvGameCount;
        TextView tvVictoryCount;

        public CommonUsageHolder(View itemView) {
            super(itemView);
            ivAvatar = findViewById(ViewIds.iv_avatar);
            tvGameCount = findViewById(ViewIds.tv_game_count);
            tvVictoryCount = findViewById(ViewIds.tv_victory_count);
        }

        @Override
        public void onBindData(TeamPlayerInfo.HeroInfoInfo data, int position, boolean isLastRow) {
            ImageLoaderManager.INSTANCE.loadImage(ivAvatar, GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_AVATAR_SQUARE, data.heroId));
            tvGameCount.setText(StringUtil.getString(StringRes2.game_count, data.heroCnt));
            // heroRate is a fraction, so scaling by 100 with zero decimals turns 0.5 into 50
            // before it goes into the victory_count string.
            tvVictoryCount.setText(StringUtil.getString(StringRes2.victory_count, NumberUtils.formatDecimal(data.heroRate * 100.0, 0)));
        }
    }

    /**
     * Teammate picker, built at most once by setupTeamPopup; it stays null while the team list is
     * empty.
     */
    PopupTextAction teamPopup;

    /**
     * Intent payload for this screen; its player is shown first and is the one preselected in the
     * teammate popup.
     */
    public static class Data extends IntentData {
        TeamPlayerInfo playerInfo;

        public Data(TeamPlayerInfo playerInfo) {
            this.playerInfo = playerInfo;
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_team_player_home_detail;
    }

    /**
     * Also bound to the back button, so tapping that button closes the screen.
     */
    @Override
    @OnClick({3467})
    public void finish() {
        super.finish();
    }

    /**
     * Tapping the player name opens the teammate list. If no popup exists yet because the team
     * list was empty at setup, this tap only retries building it from a new team lookup and shows
     * nothing.
     */
    @OnClick({4264})
    void showTeamPopup() {
        if (teamPopup == null) {
            setupTeamPopup(GameFetcher.getTeamPlayers(getIntentData().playerInfo.teamName));
        } else {
            teamPopup.show();
        }
    }

    /**
     * A payload counts as valid only if it has a player, because setupViews reads
     * getIntentData().playerInfo.teamName without a null check.
     */
    @Override
    protected boolean isDataValid(@Nullable Data data) {
        return data != null && data.playerInfo != null;
    }

    @Override
    protected void setupViews(View contentView) {
        // mutate gives this view its own drawable state, so setting alpha to 0 does not change
        // other users of the same title bar drawable; the bar starts fully transparent.
        Drawable bg = UIHelper.getDrawable(((DrawableIds) null).bg_titlebar).mutate();
        bg.setAlpha(0);
        layoutTitleBar.setBackground(bg);
        // Fade the title bar in as the player avatar scrolls out of view
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // lastAlpha lets the listener skip setAlpha when the value has not changed;
            // visibleRect and centerY are filled on the first scroll and kept after that.
            float lastAlpha;
            Rect visibleRect = new Rect();
            int centerY;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The avatar's on-screen rectangle is measured at the first scroll event, and its
                // vertical center becomes the scroll distance over which the bar fades in.
                if (visibleRect.isEmpty()) {
                    mIvPlayer.getGlobalVisibleRect(visibleRect);
                }
                if (centerY == 0) {
                    centerY = visibleRect.centerY();
                }
                // Reads the current offset from the view instead of using the parameter.
                scrollY = mScrollView.getScrollY();
                // Fraction of the way to the avatar's center, clamped to 0..1; with centerY 500
                // and scrollY 250 it is 0.5.
                float alpha = scrollY / (float) centerY;
                alpha = Math.max(0, Math.min(1, alpha));
                if (scrollY >= centerY) {
                    alpha = 1;
                }
                if (lastAlpha != alpha) {
                    // The 1.2 factor makes the bar opaque before the avatar's center is reached:
                    // 0.5 gives 153, and from about 0.83 the product passes 255 and is capped, so
                    // 0.9 gives 255.
                    bg.setAlpha(Math.min((int) (alpha * 1.2 * 0xff), 255));
                    lastAlpha = alpha;
                }
            }
        });
        // Builds the teammate popup up front so the first tap can show it, then fills the screen
        // with the intent's player.
        setupTeamPopup(GameFetcher.getTeamPlayers(getIntentData().playerInfo.teamName));
        bindPlayerInfo(getIntentData().playerInfo);
    }

    /**
     * Leftmost table column holding the row labels; the cells each season column adds in
     * showRecords must follow this exact order. It is built once when the class loads and shared
     * by every table this class shows.
     */
    static final TableColumn headerRow = new TableColumn();

    static {
        headerRow.setHeader(StringUtil.getString(StringIds.player_column_match_name), null);
        headerRow.addCell(StringUtil.getString(StringIds.player_column_match_count), null);
        headerRow.addCell(StringUtil.getString(StringIds.player_column_kda), null);
        headerRow.addCell(StringUtil.getString(StringIds.player_column_avg_kill), null);
        headerRow.addCell(StringUtil.getString(StringIds.player_column_avg_dead), null);
        headerRow.addCell(StringUtil.getString(StringIds.player_column_avg_assist), null);
        headerRow.addCell(StringUtil.getString(StringIds.player_column_hurt_rate), null);
        headerRow.addCell(StringUtil.getString(StringIds.player_column_avg_join_rate), null);
        headerRow.addCell(StringUtil.getString(StringIds.player_column_hero_pool), null);
        headerRow.addCell(StringUtil.getString(StringIds.player_column_mvp), null);
    }

    /**
     * Fills every player-dependent view from playerInfo and starts a new record load; it runs at
     * setup and again for each teammate picked in the popup.
     */
    private void bindPlayerInfo(@NonNull TeamPlayerInfo playerInfo) {
        mTvPlayer.setText(playerInfo.roleName);
        mTvPlayerName.setText(playerInfo.roleName);
        Define.HeroRole role = Define.getHeroRoleByName(playerInfo.playerLocation);
        if (role != null) {
            mTvPlayerLocation.setVisibility(View.VISIBLE);
            mTvPlayerLocation.setText(role.roleName);
            ViewUtil.setCompoundDrawables(mTvPlayerLocation, 0, role.roleDrawableId, 0, 0);
        } else {
            // An unknown position hides the label but keeps its space, so the row layout does not
            // shift.
            mTvPlayerLocation.setVisibility(View.INVISIBLE);
        }
        // Kills per battle to one decimal, e.g. 45 kills over 10 battles gives 4.5; a player with
        // no battles shows 0 instead of dividing by zero.
        mTvKillAvg.setText(playerInfo.totalBattleCnt == 0 ? "0" : NumberUtils.formatDecimal(playerInfo.killCnt / (float) playerInfo.totalBattleCnt, 1));
        mTvKda.setText(NumberUtils.formatDecimal(playerInfo.kda, 1));
        // joinGroupPct is a fraction, so 0.723 is shown as 72.3%.
        mTvWarRate.setText(String.format("%s%%", NumberUtils.formatDecimal(playerInfo.joinGroupPct * 100.0, 1)));

        // The hero list is copied before sorting so playerInfo.heroInfo keeps its order; the copy
        // is sorted by games played, most first.
        List<TeamPlayerInfo.HeroInfoInfo> heroInfos = new ArrayList<>();
        if (!ToolUtil.isEmpty(playerInfo.heroInfo)) {
            heroInfos = new ArrayList<>(playerInfo.heroInfo);
            ToolUtil.safeSort(heroInfos, (o1, o2) -> -Integer.compare(o1.heroCnt, o2.heroCnt));
        }
        // Keeps at most five entries; with none left the whole row is hidden instead of showing an
        // empty strip.
        heroInfos = ToolUtil.subList(heroInfos, 5);
        if (ToolUtil.isEmpty(heroInfos)) {
            mLayoutCommonHeros.setVisibility(View.GONE);
        } else {
            mLayoutCommonHeros.setVisibility(View.VISIBLE);
            FillViewUtil.fillView(heroInfos, mLayoutCommonHeros, LayoutIds.item_common_usage, heroItemCreator);
        }

        // The avatar is scaled to fit inside the view without cropping.
        ImageRequestBuilder option = ImageLoaderManager.INSTANCE.option();
        option.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        option.loadInto(mIvPlayer, playerInfo.playerIcon);
        // Loading stays visible until the loadRecords callback calls hideLoading, on success or on
        // error.
        setLoading(true);
        loadRecords(playerInfo);
    }

    private void setupTeamPopup(List<TeamPlayerInfo> teamPlayers) {
        // With no teammates no popup is made and teamPopup stays null, so showTeamPopup retries
        // later.
        if (ToolUtil.isEmpty(teamPlayers)) {
            return;
        }
        if (teamPopup == null) {
            teamPopup = new PopupTextAction(this);
            // The picked position indexes teamPlayers directly, which works because nameList below
            // is built in the same order; an out-of-range position gives null and is ignored.
            teamPopup.setOnItemSelectListener((item, position) -> {
                TeamPlayerInfo playerInfo = ToolUtil.safeGet(teamPlayers, position, null);
                if (playerInfo == null) {
                    return;
                }
                bindPlayerInfo(playerInfo);
            });
            List<String> nameList = new ArrayList<>();
            // Preselects the intent's player by role name; the index stays 0 if no name matches,
            // and with duplicate names the last match wins.
            int index = 0;
            for (int i = 0, size = teamPlayers.size(); i < size; i++) {
                TeamPlayerInfo info = teamPlayers.get(i);
                String roleName = info.roleName;
                nameList.add(roleName);
                if (TextUtils.equals(getIntentData().playerInfo.roleName, roleName)) {
                    index = i;
                }
            }
            teamPopup.setItems(nameList);
            teamPopup.setSelectedIndex(index);
        }
    }

    /**
     * Fetches the player's season records by roleId; both callbacks end the loading state, and an
     * error is shown as an empty table.
     */
    private void loadRecords(@NonNull TeamPlayerInfo playerInfo) {
        GameFetcher.getPlayerGameRecords(this, playerInfo.roleId, new SimpleCallback<List<TeamPlayerRecordInfo>>() {
            @Override
            public void onCall(List<TeamPlayerRecordInfo> data) {
                hideLoading();
                showRecords(data);
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
                showRecords(null);
            }
        });
    }

    private void showRecords(List<TeamPlayerRecordInfo> data) {
        // Null or empty data clears the table instead of showing only the label column.
        if (ToolUtil.isEmpty(data)) {
            mTableView.setColumnDatas(null);
            return;
        }
        // Each season becomes one column, headed by its season name, to the right of the shared
        // label column.
        List<TableColumn> columns = new ArrayList<>();
        columns.add(headerRow);
        // One style, text size 16 and color_222222, is shared by every value cell of this load;
        // headers get no style.
        TableColumn.CellStyle style = new TableColumn.CellStyle();
        style.setTextSize(16);
        style.setTextColor(UIHelper.getColor(ColorIds.color_222222));
        for (TeamPlayerRecordInfo record : data) {
            TableColumn column = new TableColumn();
            column.setHeader(record.seasonName, null);
            column.addCell(String.valueOf(record.totalBattleCnt), style);
            column.addCell(NumberUtils.formatDecimal(record.kda, 1), style);
            // Per-battle averages use the same zero-battle guard as the header stats, e.g. 12
            // deaths in 8 battles shows 1.5.
            column.addCell(record.totalBattleCnt == 0 ? "0" : NumberUtils.formatDecimal(record.killCnt / (float) record.totalBattleCnt, 1), style);
            column.addCell(record.totalBattleCnt == 0 ? "0" : NumberUtils.formatDecimal(record.deathCnt / (float) record.totalBattleCnt, 1), style);
            column.addCell(record.totalBattleCnt == 0 ? "0" : NumberUtils.formatDecimal(record.assistCnt / (float) record.totalBattleCnt, 1), style);
            // Damage and team-fight shares are fractions scaled to percent, so 0.284 shows as
            // 28.4%.
            column.addCell(NumberUtils.formatDecimal(record.avgMakeHeroDamagePct * 100.0, 1) + "%", style);
            column.addCell(NumberUtils.formatDecimal(record.joinGroupPct * 100.0, 1) + "%", style);
            // Hero pool is the count of entries in the record's hero list, as returned by sizeOf.
            column.addCell(String.valueOf(ToolUtil.sizeOf(record.heroInfo)), style);
            column.addCell(String.valueOf(record.mvpCnt), style);
            columns.add(column);
        }
        mTableView.setColumnDatas(columns);
    }


}
