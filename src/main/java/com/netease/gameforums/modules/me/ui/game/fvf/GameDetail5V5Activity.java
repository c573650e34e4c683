/*
 * Shows the detail page for one finished 5v5 match. The intent must carry a recent-game record,
 * initView fetches the match detail for it, and on success bindMatchDetail fills the header and
 * builds a two-page pager. The fetched detail and the recent-game record are put on the
 * MeViewModel taken from this activity, which the pager's fragments read. For that reason the
 * adapter is attached only after those fields are set. A loading dialog is shown before the fetch
 * and dismissed on both success and error.
 */
package com.netease.gameforums.modules.me.ui.game.fvf;

import app.modules.me.res.values.ColorRes2;
import app.modules.me.res.values.LayoutRes2;
import app.modules.me.res.values.R2;
import app.ui.ids3.StringRes2;
import com.netease.gameforums.modules.me.viewmodel.MeViewModel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.ui.FragmentListPagerAdapter;
import com.netease.gameforums.modules.me.entity.matchdetail.GameDataHelper;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchDetailInfo;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.base.NEBaseLibActivity;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class GameDetail5V5Activity extends NEBaseAppActivity<GameDetail5V5Activity.Data> {

    // UI
    @BindView(R2.id.vp_data)
    ControllableViewPager vpData;
    @BindView(R2.id.vp_indicator)
    ViewPagerTabIndicator vpIndicator;

    @BindView(R2.id.iv_avatar)
    NEImageView ivAvatar;
    @BindView(R2.id.tv_game_time)
    TextView tvGameTime;
    @BindView(R2.id.tv_game_detail_desc)
    TextView tvGameDetailDesc;
    @BindView(R2.id.layout_game_detail_simple)
    LinearLayout layoutGameDetailSimple;

    // Data
    Data intentData;

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_me_game_detail_5v5;
    }

    @Override
    protected void configTitleBar(@NonNull NEBaseLibActivity.TitleBarOptions titleBar) {
        titleBar.setBackgroundColor(UIHelper.getColor(ColorRes2.colorPrimary));
        titleBar.setDividerVisible(false);
    }

    @Override
    protected boolean checkIntentData(@Nullable Data data) {
        // intentData is stored before the check so initView can use it. initView dereferences
        // intentData.recentGameInfo with no null check, so it relies on this returning true only
        // when both the data and its recentGameInfo are present.
        intentData = data;
        return data != null && data.recentGameInfo != null;
    }

    @Override
    protected void initView(View root) {
        showLoadingDialog(true);
        // The detail is looked up by the record's map guid and game-over time. The result or the
        // error comes back through the callback below.
        GameDataHelper.fetchNormalMatchDetail(
                intentData.recentGameInfo.mapGuid,
                intentData.recentGameInfo.gameOverTime, this,
                new SimpleCallback<MatchDetailInfo>() {

                    @Override
                    public void onCall(MatchDetailInfo result) {
                        bindMatchDetail(result);
                        dismissDialogIfShowing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown and the dialog is closed. The header
                        // and pager stay unfilled, because bindMatchDetail never runs.
                        UIHelper.toast(e.getMessage());
                        dismissDialogIfShowing();
                    }
                });
    }

    private void bindMatchDetail(MatchDetailInfo matchDetailInfo) {
        // bind
        MeViewModel meViewModel = MeViewModel.fromActivity(this);
        // These two fields must be set before the adapter below is attached, since
        // GameDetail5V5Fragment.initView reads matchDetailInfo.groupInfos from the same view
        // model.
        meViewModel.matchDetailInfo = matchDetailInfo;
        meViewModel.recentGameInfo = intentData.recentGameInfo;

        // float data
        if (matchDetailInfo.gameType != null) {
            ImageLoaderManager.INSTANCE.loadImage(ivAvatar, matchDetailInfo.gameType.icon);
        }

        // The end time is formatted time first, then date, for example "21:05:33 2023-01-02" for
        // the pattern given.
        tvGameTime.setText(TimeUtil.longToTimeStr(matchDetailInfo.gameEndTime, "HH:mm:ss yyyy-MM-dd"));
        Define.GameType type = matchDetailInfo.gameType;
        // When gameType is null the literal "unknown" is used in place of the type name. The
        // avatar load above is skipped in that case too.
        tvGameDetailDesc.setText(StringUtil.getString(StringRes2.me_game_detail_simple_desc,
                type == null ? "unknown" : type.name, GameDataHelper.getTimeFormat(matchDetailInfo.matchTime)));

        // data
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter<>(getSupportFragmentManager());
        // The order of addFragment sets the tab order: the per-player match page first, then the
        // data page.
        adapter.addFragment(new GameDetail5V5Fragment());
        adapter.addFragment(new GameDetailData5V5Fragment());
        vpData.setAdapter(adapter);
        // The indicator is bound only after the adapter is set, so it sees both pages.
        vpIndicator.setViewPager(vpData);
    }

    /**
     * The intent payload is the single recent-game record that checkIntentData requires to be
     * non-null.
     */
    public static class Data extends IntentData {
        RoleTable.RecentGameInfo recentGameInfo;

        public Data(RoleTable.RecentGameInfo recentGameInfo) {
            this.recentGameInfo = recentGameInfo;
        }
    }

}
