package com.netease.gameforums.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.TeamInviteHelper;
import com.netease.gameforums.common.manager.TokenExceptionHandler;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.GlobalAppleInfo;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.popup.PopupQuickReply;
import com.netease.gameforums.lib.im.client.IMConnectionProvider;
import com.netease.gameforums.live.cc.CCLive;
import com.netease.gameforums.router.modules.DataFragmentProvider;
import com.netease.gameforums.router.modules.FriendsFragmentProvider;
import com.netease.gameforums.router.modules.GameFragmentProvider;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.gameforums.router.modules.NewsFragmentProvider;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.tabs.TabManager;
import com.netease.gameforums.widget.popup.PopupTeamInvite;
import com.netease.jzpajzs.R;

import app.rx.RxUtils;
import io.reactivex.disposables.Disposable;

/**
 * 首页: the launcher. Bottom tabs (news, data, game, friends, me), each showing the fragment its
 * module offers through ModuleManager; a module that is not in the app gives no tab. Back leaves
 * only when pressed twice within two seconds.
 */
public class MobaHomeActivity extends NEBaseAppActivity<MobaHomeActivity.Data> {
    public static final String TAB_INFO = "TAB_INFO";
    public static final String TAB_DATA = "TAB_DATA";
    public static final String TAB_GAME = "TAB_GAME";
    public static final String TAB_FRIEND = "TAB_FRIEND";
    public static final String TAB_ME = "TAB_ME";

    private static final String STATE_TAB = "MobaHome_CurTab";
    private static final long EXIT_INTERVAL = 2000L;

    private TabManager tabManager;
    private String firstTab;
    private boolean exitPending;
    private Disposable exitTimer;
    PopupTeamInvite teamInvitePopup;
    PopupQuickReply quickReplyPopup;
    private TeamInviteMessage shownInvite;

    /**
     * Which tab to open, and whether the session's token is to be refreshed (after the server
     * refused it).
     */
    public static class Data extends IntentData {
        private String toIndex;
        private boolean refreshToken;

        public String getToIndex() {
            return toIndex;
        }

        public void setToIndex(String toIndex) {
            this.toIndex = toIndex;
        }

        public boolean isRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(boolean refreshToken) {
            this.refreshToken = refreshToken;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_moba_home;
    }

    @Override
    protected void configure(@NonNull ActivityConfig config) {
        config.setTitleVisible(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (tabManager == null) {
            return;
        }
        Data data = getIntentData();
        String tab = data == null ? null : data.getToIndex();
        if (savedInstanceState != null) {
            tabManager.restoreState(savedInstanceState);
            tab = savedInstanceState.getString(STATE_TAB, tab);
        }
        showTab(tab);
        if (data != null && data.isRefreshToken()) {
            TokenExceptionHandler.INSTANCE.resetCode();
            RoleManager.INSTANCE.refreshToken(this, null);
        }
        LiveDataBus.INSTANCE.getTeamInviteNELiveData().observe(this, this::showTeamInvite);
        LiveDataBus.INSTANCE.getRemoveTeamInviteLiveData().observe(this, this::removeTeamInvite);
    }

    /**
     * A team invite the IM received shows over home, unless the role turned that off in settings.
     * Accept opens it in the game; reply sends a quick reply to the sender; a ticked reject ignores
     * the sender's later invites.
     */
    void showTeamInvite(TeamInviteMessage invite) {
        RoleTable role = RoleManager.INSTANCE.getCurRole();
        if (role == null || !role.getAppSettingInfo().isShowHomeTeamInvite) {
            return;
        }
        if (teamInvitePopup == null) {
            teamInvitePopup = new PopupTeamInvite(this).setCancelListener(this::ignoreTeamInvites)
                    .setAcceptListener((msg, reject) -> {
                        ignoreTeamInvites(msg, reject);
                        TeamInviteHelper.openInvite(this, msg);
                    })
                    .setReplyListener(msg -> quickReplyPopup.showWithMessage(msg));
            quickReplyPopup = new PopupQuickReply(this).setReplyListener((msg, reason, reject) -> {
                ignoreTeamInvites(msg, reject);
                IMConnectionProvider.getConnection().send(TeamInviteHelper.buildMessage(msg, reason));
            });
        }
        shownInvite = invite;
        teamInvitePopup.setMessage(invite);
    }

    /**
     * An invite the chat shows leaves home.
     */
    void removeTeamInvite(TeamInviteMessage invite) {
        if (shownInvite != null && shownInvite.msgId == invite.msgId && teamInvitePopup.isShowing()) {
            teamInvitePopup.dismiss();
        }
    }

    private void ignoreTeamInvites(TeamInviteMessage invite, boolean reject) {
        RoleTable role = RoleManager.INSTANCE.getCurRole();
        if (reject && role != null) {
            role.addIgnoreTeamInvite(invite.fromRole.guid);
        }
    }

    @Override
    protected void initViews(View view) {
        tabManager = TabManager.create(this, getSupportFragmentManager(), R.id.fl_home_content)
                .setFragmentManagerProvider(this::getSupportFragmentManager);
        NewsFragmentProvider news = ModuleManager.INSTANCE.getService(NewsFragmentProvider.class);
        addTab(view, R.id.nav_info, TAB_INFO, news == null ? null : news.getFragmentClass());
        DataFragmentProvider data = ModuleManager.INSTANCE.getService(DataFragmentProvider.class);
        addTab(view, R.id.nav_data, TAB_DATA, data == null ? null : data.getFragmentClass());
        GameFragmentProvider game = ModuleManager.INSTANCE.getService(GameFragmentProvider.class);
        addTab(view, R.id.nav_game, TAB_GAME, game == null ? null : game.getFragmentClass());
        FriendsFragmentProvider friends = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class);
        addTab(view, R.id.nav_friend, TAB_FRIEND, friends == null ? null : friends.getFragmentClass());
        ModuleMeService me = ModuleManager.INSTANCE.getService(ModuleMeService.class);
        addTab(view, R.id.nav_me, TAB_ME, me == null ? null : me.getFragmentClass());
    }

    private void addTab(View root, int itemId, String tag, Class<? extends Fragment> fragmentClass) {
        View item = root.findViewById(itemId);
        if (fragmentClass == null) {
            item.setVisibility(View.GONE);
            return;
        }
        tabManager.addTab(tag, fragmentClass, null, item, null);
        if (firstTab == null) {
            firstTab = tag;
        }
    }

    /**
     * Shows the named tab, or the first one the app has when that tab is unknown or missing.
     */
    private void showTab(String tab) {
        tabManager.setCurrentTab(tab);
        if (tabManager.getCurrentTabTag() == null) {
            tabManager.setCurrentTab(firstTab);
        }
    }

    @Override
    protected void loadData(View view) {
        Define.fetchGlobalAppInfo(new AppleInfoCallback(this));
    }

    public void onAppleInfoReceived(GlobalAppleInfo info) {
        CCLive.INSTANCE.fetchLiveInfo(info.ccuid, LiveInfoCallback.INSTANCE);
    }

    /**
     * Static so that a reply arriving after the screen is gone still updates the saved info.
     */
    public static void onLiveInfoReceived(GlobalAppleInfo.CCLiveInfo info) {
        Define.globalAppleInfo.ccLiveInfo = info;
        Define.saveGlobalAppInfo();
    }

    @Override
    public boolean handleBackPressed() {
        if (exitPending) {
            return false;
        }
        exitPending = true;
        UIHelper.toast(R.string.home_exit_tips);
        exitTimer = RxUtils.delayCallback(EXIT_INTERVAL, new ExitPendingResetCallback(this));
        return true;
    }

    public void resetExitPending(Long tick) {
        exitPending = false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabManager != null) {
            tabManager.saveState(outState);
            outState.putString(STATE_TAB, tabManager.getCurrentTabTag());
        }
    }

    @Override
    protected void onDestroy() {
        RxUtils.disposeQuietly(exitTimer);
        super.onDestroy();
    }
}
