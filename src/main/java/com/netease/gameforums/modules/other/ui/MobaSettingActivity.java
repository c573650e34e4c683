/*
 * Drives the settings screen: it shows and clears the cache, lists the stored roles and switches
 * between them, syncs two team-invite switches, and opens the logout, update, about and feedback
 * flows. onViewCreated sets which sections are visible and fills the switches, first from the
 * locally cached setting and then from the server reply. Only after that first fill does it attach
 * the switch listeners, so the fill never triggers a server write. The ignoreSwitchEvents flag is
 * shared by the fill code and the receive-invite listener to tell changes made from code from user
 * taps. Background work runs through one Disposable field that onDestroy disposes, and a role
 * change redraws the list so its check mark follows the current role.
 */
package com.netease.gameforums.modules.other.ui;

import app.rx.RxUtils;
import app.main.shared.moba.setting.R;
import app.main.shared.moba.setting.launcher.PublishEntryLauncher;
import animators.recycler.item.core.ListItemAnimator;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.im.response.setting.AppSettingResponse;
import com.netease.gameforums.common.im.response.setting.TeamInviteNotifyResponse;
import com.netease.gameforums.common.manager.VersionManager;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.AppSettingInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.common.widget.dialog.BackInterceptDialog;
import com.netease.gameforums.common.widget.dialog.CommonAlertDialog;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.decoration.recyclerview.DividerItemDecoration;
import com.netease.gameforums.ui.widget.textview.NETextView;
import com.netease.gameforums.ui.widget.textview.button.NEButton;

import java.util.List;

public class MobaSettingActivity extends NEBaseAppActivity {

    @BindView(R.id.tv_cache_size)
    NETextView tvCacheSize;
    @BindView(R.id.layout_clear_cache)
    LinearLayout layoutClearCache;
    @BindView(R.id.btn_logout)
    NEButton btnLogout;
    @BindView(R.id.rv_account)
    RecyclerView rvAccount;
    @BindView(R.id.layout_account)
    LinearLayout layoutAccount;
    @BindView(R.id.layout_privacy)
    LinearLayout layoutPrivacy;
    @BindView(R.id.tv_feedback)
    NETextView tvFeedback;

    /**
     * Bound to the disable-invite view; its checked state is the setting's disableTeamInvite
     * value, and each user toggle sends it to the server before it is kept locally.
     */
    @BindView(R.id.switch_team_disable_team_invite)
    androidx.appcompat.widget.SwitchCompat switchReceiveTeamInvite;
    /**
     * Bound to the invite-notify view but backed by isShowHomeTeamInvite, which is saved on the
     * current role only, with no server call.
     */
    @BindView(R.id.switch_team_invite_notify)
    androidx.appcompat.widget.SwitchCompat switchHomeTeamInvite;

    /**
     * Holds whichever background task started last; loadCacheSize and clearAppCache both overwrite
     * it, and onDestroy disposes only what it holds at that point.
     */
    private Disposable disposable;

    /**
     * Built in setupAccountList from the role list read in onViewCreated; switchRole and the
     * add-role observer both use it, so it is null until that setup runs.
     */
    private SimpleRecyclerViewAdapter<RoleTable> accountAdapter;

    private void setupSwitchListeners() {
        switchReceiveTeamInvite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A change made from code sets the flag first; the listener consumes it here, resets
            // it so the next user tap is handled, and skips the server call.
            if (ignoreSwitchEvents) {
                ignoreSwitchEvents = false;
                return;
            }
            FriendCircleService fcService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
            dismissKeyboard();
            // The switch is already flipped on screen when this call goes out; the response either
            // keeps the change and updates the cached setting, or rolls it back through onError.
            fcService.setTeamInviteNotify(isChecked, new IMSendResponseListener<TeamInviteNotifyResponse>(this) {
                @Override
                public void onResponse(@NonNull TeamInviteNotifyResponse response) {
                    // On success the setting object is changed in memory; unlike the home-invite
                    // switch, no updateAppSetting call follows here.
                    if (response.getResult()) {
                        ignoreSwitchEvents = false;
                        AppSettingInfo setting = RoleManager.INSTANCE.getCurAppSetting();
                        if (setting != null) {
                            setting.disableTeamInvite = isChecked;
                        }
                    } else {
                        // A false result is handled like a network failure, so both cases share
                        // the rollback below.
                        onError(new Throwable());
                    }
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.SETTING_TEAM_INVITE_CHANGE;
                }

                @Override
                public void onError(Throwable t) {
                    UIHelper.toast(R.string.net_error_default);
                    // Raising the flag before flipping back makes the listener swallow the
                    // reverting change, instead of sending the opposite value to the server and
                    // starting another round trip.
                    ignoreSwitchEvents = true;
                    switchReceiveTeamInvite.setChecked(!isChecked);
                }
            });
        });
        switchHomeTeamInvite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            RoleTable role = RoleManager.INSTANCE.getCurRole();
            if (role != null) {
                // Stored directly on the role record, and updateAppSetting persists it; nothing is
                // sent to the server for this switch.
                role.appSettingInfo.isShowHomeTeamInvite = isChecked;
                role.updateAppSetting();
            }
        });
    }

    /**
     * Shows a placeholder while the size is computed off the main thread, then turns the byte
     * count into a short string with a unit such as kB or MB.
     */
    private void loadCacheSize() {
        tvCacheSize.setPlaceholderText(StringUtil.getString(R.string.setting_calculate_cache), 2000);
        disposable = RxUtils.executeInBackground(new BackgroundTask<Long>() {

            @Override
            public void onResult(Long cacheSize) {
                dismissKeyboard();
                tvCacheSize.setText(Formatter.formatFileSize(MobaSettingActivity.this, cacheSize));
            }

            @Override
            public Long doInBackground() {
                return AppFileHelper.getCacheSize();
            }
        });
    }

    /**
     * Runs only after the user confirms in clearCache; the loading dialog stays up until the
     * background work finishes, and then the size is measured again so the label shows what is
     * left.
     */
    private void clearAppCache() {
        setLoading(true);
        showDialogMessage(StringUtil.getString(R.string.setting_cleaning_cache));
        disposable = RxUtils.executeInBackground(
                new BackgroundTask<Boolean>() {
                    @Override
                    public void onResult(Boolean b) {
                        hideLoading();
                        loadCacheSize();
                    }

                    @Override
                    public Boolean doInBackground() {
                        // Besides the cached files, GameResourceManager's proto data is cleared
                        // and fetched again and its resource is reloaded; onResult ignores the
                        // returned true.
                        AppFileHelper.clearCache();
                        GameResourceManager.INSTANCE.clearProto();
                        GameResourceManager.INSTANCE.fetchProto(null, null);
                        GameResourceManager.INSTANCE.getResource().reload();
                        return true;
                    }
                }
        );
    }

    @Override
    public void onLogout() {
        // Closes the screen when a logout is reported.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moba_setting;
    }

    // Set while a switch is changed from code so its listener skips the server call.
    boolean ignoreSwitchEvents;

    /**
     * Fills the switches twice: at once from the current role's cached setting, then from the
     * server reply. Each fill is wrapped in the flag so the receive-invite listener, once it is
     * attached, doesn't echo the value back to the server.
     */
    void loadAppSetting() {
        AppSettingInfo setting = RoleManager.INSTANCE.getCurAppSetting();
        if (setting != null) {
            ignoreSwitchEvents = true;
            switchReceiveTeamInvite.setChecked(setting.disableTeamInvite);
            switchHomeTeamInvite.setChecked(setting.isShowHomeTeamInvite);
            ignoreSwitchEvents = false;
        }
        FriendCircleService fcService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        // The reply updates and persists the role's setting, but only the receive-invite switch is
        // refreshed from it; the home-invite switch keeps the value from the cached fill.
        fcService.getAppSetting(new IMSendResponseListener<AppSettingResponse>(this) {
            @Override
            public void onResponse(@NonNull AppSettingResponse response) {
                if (response.getResult() != null) {
                    RoleTable role = RoleManager.INSTANCE.getCurRole();
                    if (role != null) {
                        role.getAppSettingInfo().update(response.getResult());
                        role.updateAppSetting();
                    }
                    ignoreSwitchEvents = true;
                    switchReceiveTeamInvite.setChecked(response.getResult().disableTeamInvite);
                    ignoreSwitchEvents = false;
                }
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.SETTING_INFO;
            }
        });
    }

    @OnClick(R.id.tv_add_account)
    void addAccount() {
        // safeRun hands ModuleMeService to a MobaSettingServiceCallback built around this
        // activity.
        ModuleManager.INSTANCE.safeRun(ModuleMeService.class, new MobaSettingServiceCallback(this));
    }

    @OnClick(R.id.tv_check_update)
    void checkUpdate() {
        VersionManager.INSTANCE.checkVersion(this, false);
    }

    @OnClick(R.id.layout_clear_cache)
    void clearCache() {
        CommonAlertDialog.createFromResources(this,
                R.string.common_warm_tips,
                R.string.setting_clear_cache_tips,
                CommonAlertDialog.DialogMode.DIALOG_MODE_DEFAULT,
                new BackInterceptDialog() {
                    @Override
                    public boolean shouldDismissOnPositive() {
                        // Clearing starts only on the positive button; returning true lets the
                        // dialog close while the work goes on behind its own loading dialog.
                        clearAppCache();
                        return true;
                    }
                }).show();
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        dismissKeyboard();
        CommonAlertDialog dialog = CommonAlertDialog.createFromResources(this,
                R.string.logout_title,
                R.string.logout_tips,
                CommonAlertDialog.DialogMode.DIALOG_MODE_DEFAULT,
                new BackInterceptDialog() {
                    @Override
                    public boolean shouldDismissOnPositive() {
                        // LoginManager performs the logout; this screen itself only finishes in
                        // onLogout.
                        LoginManager.INSTANCE.logout();
                        return true;
                    }
                });
        dialog.setPositiveText(R.string.logout);
        dialog.setNegativeText(R.string.common_cancel);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels the latest background task so its onResult doesn't touch the views of a
        // destroyed screen.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.tv_about)
    void toAbout() {
        PublishEntryLauncher.openAbout(this);
    }

    @OnClick(R.id.tv_feedback)
    void toFeedback(){
        // The feedback page is a fixed web address opened through WebLauncher.
        WebLauncher.WebOption web = WebLauncher.create();
        web.setUrl("https://support.example/user_help.html?index=5&paper_id=4350");
        web.start(this);
    }

    @OnClick(R.id.tv_update_announcement)
    void toUpdateAnnouncement() {
        PublishEntryLauncher.openUpdateAnnouncement(this);
    }

    /**
     * A row for one role in the account list. Field initialisers run only after the super
     * constructor returns, so findViewById is called once the base holder is built.
     */
    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<RoleTable> {

        UserAvatarLayout ivAvatar = findViewById(R.id.iv_avatar);
        TextView tvUserName = findViewById(R.id.tv_user_name);
        TextView tvUserId = findViewById(R.id.tv_user_id);
        ImageView ivSelected = findViewById(R.id.iv_selected);

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_setting_account;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<RoleTable> base, RoleTable data, int position) {
            ivAvatar.setRole(data);
            tvUserName.setText(data.getNickName());
            tvUserId.setText(StringUtil.getString(R.string.setting_account_role_id, data.uid));
            // The check mark shows only when the row's guid equals the current user's current role
            // id; INVISIBLE rather than GONE keeps every row the same width.
            ivSelected.setVisibility(UserManager.INSTANCE.getCurUser() != null && TextUtils.equals(data.guid, UserManager.INSTANCE.getCurUser().getCurRoleId()) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Tapping the role already in use does nothing; otherwise changeRole shows the loading state
     * in onStart and hides it on both success and error.
     */
    private void switchRole(RoleTable role) {
        if (TextUtils.equals(role.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
            return;
        }
        RoleManager.INSTANCE.changeRole(role.guid, new SimpleCallback<RoleTable>() {
            @Override
            public void onCall(RoleTable data) {
                // On success the login state learns of the new role, and the list is redrawn so
                // the check mark moves to the chosen row.
                LoginManager.INSTANCE.onRoleChange(data);//切换账号角色
                hideLoading();
                accountAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                hideLoading();
            }

            @Override
            public void onStart() {
                setLoading(true);
            }
        });
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo loginInfo) {
        // Here only an app login reveals these sections; onRoleChanged is the method that can hide
        // the privacy section again.
        if (loginInfo.isAppLogin()) {
            ViewUtil.setVisibilityAll(View.VISIBLE, layoutAccount, layoutPrivacy);
        }
    }

    @Override
    public void onRoleChanged(RoleTable role) {//账户角色变化
        super.onRoleChanged(role);
        // The privacy section shows only while a role is selected.
        ViewUtil.setVisibilityAll(role != null ? View.VISIBLE : View.GONE, layoutPrivacy);
    }

    @Override
    protected void onViewCreated(View root) {
        // The privacy section needs an app login, the logout button needs either an SDK or an app
        // login, and the account section needs at least one stored role.
        ViewUtil.setVisibilityAll(LoginManager.INSTANCE.isAppLogin() ? View.VISIBLE : View.GONE, layoutPrivacy);
        ViewUtil.setVisibilityAll(LoginManager.INSTANCE.isSdkLogin() || LoginManager.INSTANCE.isAppLogin() ? View.VISIBLE : View.GONE, btnLogout);
        List<RoleTable> accounts = RoleManager.INSTANCE.getRoles();
        ViewUtil.setVisibilityAll(ToolUtil.isEmpty(accounts) ? View.GONE : View.VISIBLE, layoutAccount);
        // Order matters: the settings are filled before the listeners exist, so this first fill
        // can't reach the server, while a late server reply is still guarded by the flag.
        loadAppSetting();
        setupSwitchListeners();
        loadCacheSize();
        setupAccountList(accounts);
        // Roles added elsewhere arrive here; a null value, or a guid already in the list, is
        // ignored, so a role posted twice appears once.
        LiveDataBus.INSTANCE.getAddRoleData().observe(this, myRole -> {
            if (myRole == null) {
                return;
            }
            if (accountAdapter != null) {
                for (RoleTable role : accountAdapter.getDatas()) {
                    if (TextUtils.equals(role.guid, myRole.guid)) {
                        return;
                    }
                }
                accountAdapter.addData(myRole);
            }
        });
    }

    private void setupAccountList(List<RoleTable> accounts) {
        // The adapter gets the same list that the visibility check in onViewCreated used.
        accountAdapter = new SimpleRecyclerViewAdapter<>(this, accounts);
        accountAdapter.setHolder(InnerViewHolder.class);
        accountAdapter.setOnItemClickListener((view, pos, data) -> switchRole(data));
        rvAccount.setNestedScrollingEnabled(false);
        rvAccount.setItemAnimator(new ListItemAnimator());
        rvAccount.setLayoutManager(new LinearLayoutManager(this));
        rvAccount.addItemDecoration(new DividerItemDecoration());
        rvAccount.setAdapter(accountAdapter);
    }

    /**
     * Opens the role-binding flow in ADD_ROLE mode through the given service, after closing the
     * keyboard.
     */
    public void addRole(ModuleMeService moduleService) {
        dismissKeyboard();
        moduleService.bindRole(this, ModuleMeService.Mode.ADD_ROLE);
    }

}
