/*
 * Home data tab screen. Its clicks open web pages, start the game app or enter messaging, and its
 * header image follows the current role's hero portrait. One click handler checks the tapped
 * view's id. The messaging entry opens the messaging home, starts login, or binds a role,
 * depending on app and SDK login state. loadHeroCover reruns on role refreshes, role changes and
 * app login events, with a global default cover as fallback.
 */
package com.netease.gameforums.modules.data.ui;

import app.main.moba.resource.R;
import util.GameAppChecker;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.fragment.BaseHomeFragment;
import com.netease.gameforums.common.widget.IMEnterView;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.router.modules.ModuleMeService;

public class MobaHomeDataFragment extends BaseHomeFragment {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.view_imenter)
    IMEnterView enterView;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_item_strategy)
    TextView tvItemStrategy;
    @BindView(R.id.tv_item_rank)
    TextView tvItemRank;
    @BindView(R.id.tv_item_ladder)
    TextView tvItemLadder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moba_home_data;
    }

    /**
     * Registered for every listed id. Each check compares the view id independently, so a tap runs
     * every branch that matches instead of stopping at the first.
     */
    @OnClick({R.id.tv_item_strategy, R.id.tv_item_rank, R.id.tv_item_ladder, R.id.layout_fun_illustration,
            R.id.layout_fun_equip, R.id.layout_fun_mantra, R.id.layout_fun_simulation, R.id.btn_start_game,
            R.id.view_imenter})
    void handleClick(View view) {
        if (view.getId() == R.id.tv_item_strategy) {
            // A stored hero id of 0, the default when none is saved, opens the general strategy
            // page. Any other id, say 12, opens the list URL that Define.getGonglueListUrl builds
            // for hero 12.
            int hero = MobaPreferences.getInt("sp_selected_hero", 0);
            if (hero == 0) {
                WebLauncher.create()
                        .setUrl(Define.gonglueUrl)
                        .start(this);
            } else {
                WebLauncher.create()
                        .setUrl(Define.getGonglueListUrl(hero))
                        .start(this);
            }
        }
        if (view.getId() == R.id.tv_item_rank) {
            WebLauncher.create()
                    .setUrl(Define.ssRankUrl)
                    .start(this);
        }
        if (view.getId() == R.id.tv_item_ladder) {
            WebLauncher.create()
                    .setUrl(Define.ttRankUrl)
                    .start(this);
        }
        if (view.getId() == R.id.layout_fun_illustration) {
            WebLauncher.create()
                    .setUrl(Define.sslUrl)
                    .start(this);
        }
        if (view.getId() == R.id.layout_fun_equip) {
            WebLauncher.create()
                    .setUrl(Define.equipIndexUrl)
                    .start(this);
        }
        if (view.getId() == R.id.layout_fun_mantra) {
            WebLauncher.create()
                    .setUrl(Define.lingzhouUrl)
                    .start(this);
        }
        if (view.getId() == R.id.layout_fun_simulation) {
            WebLauncher.create()
                    .setUrl(Define.yysUrl)
                    .start(this);
        }
        if (view.getId() == R.id.btn_start_game) {
            GameAppChecker.openGameApp();
        }
        // Three cases: with app login, messaging opens through FriendCircleService; with no SDK
        // login, login starts; with SDK login but no app login, ModuleMeService is asked to bind a
        // role.
        if (view.getId() == R.id.view_imenter) {
            if (LoginManager.INSTANCE.isAppLogin()) {
                ModuleManager.INSTANCE.safeRun(FriendCircleService.class, new DataRouterCallback(this));
            } else {
                if (!LoginManager.INSTANCE.isSdkLogin()) {
                    LoginManager.INSTANCE.login(this);
                } else {
                    ModuleManager.INSTANCE.safeRun(ModuleMeService.class, new DataMeServiceCallback(this));
                }
            }
        }
    }

    /**
     * Opens the messaging home with this fragment as host.
     */
    void onAppLoginReady(FriendCircleService service) {
        asFragment();
        service.openImHome(this);
    }

    /**
     * Binds the role in FIRST_BIND mode, the path used when the SDK is logged in but the app is
     * not.
     */
    void onMeServiceReady(ModuleMeService service) {
        asFragment();
        service.bindRole(this, ModuleMeService.Mode.FIRST_BIND);
    }

    @Override
    protected void initView(View rootView) {
        // Observed with this fragment as lifecycle owner, so updates arrive only while it is
        // active and the observer is removed on destroy.
        LiveDataBus.INSTANCE.getRefrehsRoleLiveData().observe(this, new Observer<RoleTable>() {
            @Override
            public void onChanged(RoleTable roleTable) {
                loadHeroCover();
            }
        });
        // Loaded once here as well, so the cover appears before any refresh is posted.
        loadHeroCover();

        enterView.observeUnreadCount(this);
    }

    /**
     * Resolves the cover from the current role's portrait, turned into an image path by
     * GameResourceManager, then falls back to the global dataCover. For example, no role gives
     * null and a role with an empty portrait gives "", and both fall through to dataCover.
     */
    private void loadHeroCover() {
        String url = RoleManager.INSTANCE.getCurRole() != null
                ? RoleManager.INSTANCE.getCurRole().getHeroPortrait() : null;
        if (StringUtil.noEmpty(url)) {
            url = GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_HEIGHT,
                    RoleManager.INSTANCE.getCurRole().getHeroPortrait());
        }

        // Also catches an empty path returned by getImagePath.
        if (TextUtils.isEmpty(url)) {
            url = Define.globalAppleInfo.dataCover;
        }

        ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
        builder.setEmptyDrawables(true, true);
        builder.loadInto(ivCover, url);
    }

    /**
     * A null role keeps the current cover instead of reloading.
     */
    @Override
    public void onRoleChanged(RoleTable roleTable) {
        if (roleTable != null) {
            loadHeroCover();
        }
    }

    /**
     * Only app-login events reload; other login events leave the cover unchanged.
     */
    @Override
    public void onLoginEvent(@NonNull LoginEventInfo loginEvent) {
        if (loginEvent.isAppLogin()) {
            loadHeroCover();
        }
    }
}
