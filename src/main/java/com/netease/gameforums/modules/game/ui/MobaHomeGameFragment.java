/*
 * Runs a home screen with two child pages, game and live, in a pager with a tab indicator, under a
 * pull-to-refresh layout and a header whose background fades in. initView wires the pager, refresh
 * handling, header fading and view-model observers, then starts the first refresh. That refresh
 * reaches the children through childAdapter, so setupViewPager must run before it. Children talk
 * back through shared view models: one value ends the refresh, another asks for a new one, and a
 * counter drives the header alpha. A tap on the IM entry goes through login checks and module
 * callbacks that end in onContactModuleReady or onModuleMeReady.
 */
package com.netease.gameforums.modules.game.ui;

import app.ui.ids2.DrawableIds;
import app.ui.ids2.LayoutIds;
import app.ui.game.moba.home.R2;
import app.viewmodel.CounterViewModel;
import app.viewmodel.FlagViewModel;
import app.viewmodel.SharedStateViewModel;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.fragment.BaseHomeFragment;
import com.netease.gameforums.common.ui.FragmentListPagerAdapter;
import com.netease.gameforums.common.widget.IMEnterView;
import com.netease.gameforums.modules.game.ui.fragment.BaseGameChildFragment;
import com.netease.gameforums.modules.game.ui.fragment.GameChildFragment;
import com.netease.gameforums.modules.game.ui.fragment.LiveChildFragment;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.gameforums.ui.widget.pullrefresh.DefaultPullRefreshLayout;
import com.netease.gameforums.ui.widget.pullrefresh.RefreshMode;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class MobaHomeGameFragment extends BaseHomeFragment {

    @BindView(R2.id.vp_indicator)
    ViewPagerTabIndicator vpIndicator;
    @BindView(R2.id.layout_header)
    LinearLayout layoutHeader;
    @BindView(R2.id.vp_content)
    ControllableViewPager vpContent;
    @BindView(R2.id.view_drage)
    DefaultPullRefreshLayout viewDrage;
    @BindView(R2.id.view_imenter)
    IMEnterView enterView;


    /**
     * Null until setupViewPager runs, which is why the pull check tests it.
     */
    FragmentListPagerAdapter<BaseGameChildFragment> childAdapter;
    /**
     * Stays true until the first refresh has reloaded every child page.
     */
    private boolean firstLoad = true;

    private void observeRefreshEvents() {
        SharedStateViewModel sharedViewModel = SharedStateViewModel.obtain(this);
        // The spinner stops only when the primary value changes, and the secondary value starts a
        // refresh as if the user had pulled.
        sharedViewModel.getPrimary().observe(this, o -> viewDrage.finishRefresh());
        sharedViewModel.getSecondary().observe(this, o -> viewDrage.autoRefresh());
    }

    private void setupHeaderAlpha() {

        // mutate() gives this header its own drawable state, so changing the alpha does not alter
        // other users of the same drawable.
        Drawable headerBackground = UIHelper.getDrawable(DrawableIds.bg_titlebar).mutate();
        headerBackground.setAlpha(0);
        layoutHeader.setBackground(headerBackground);

        CounterViewModel counterViewModel = CounterViewModel.obtain(this);

        counterViewModel.getCounter().observe(this, new Observer<Integer>() {
            float headerHeight;
            float lastAlpha;

            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                // The height is read lazily because it is 0 before layout. While it stays 0, any
                // non-negative counter ends up at alpha 1 through the check below.
                if (headerHeight == 0) {
                    headerHeight = layoutHeader.getHeight();
                }

                // Example: header 200 px, counter 100 gives alpha 0.5, which becomes 0.5*1.2*255 =
                // 153 below. Counter 180 gives 0.9, which becomes 275 and is capped at 255, so the
                // header is opaque from about 83% of its height.
                float alpha = Math.max(0, Math.min(1, integer / headerHeight));
                if (integer >= headerHeight) {
                    alpha = 1;
                }

                // lastAlpha starts at 0, so a counter of 0 before any scroll skips setAlpha, since
                // the background is already transparent.
                if (lastAlpha != alpha) {
                    headerBackground.setAlpha(Math.min((int) (alpha * 1.2 * 255.0), 255));
                    lastAlpha = alpha;
                }
            }
        });
    }

    private void setupViewPager() {
        vpContent.setScrollable(false);
        childAdapter = new FragmentListPagerAdapter<>(getChildFragmentManager());
        childAdapter.addFragment(new GameChildFragment());
        childAdapter.addFragment(new LiveChildFragment());

        vpContent.setAdapter(childAdapter);
        vpIndicator.setViewPager(vpContent);

    }

    private void setupRefresh() {

        viewDrage.setPullEnabled(true);
        viewDrage.setDragRate(0.8F);

        viewDrage.setHeaderLayoutMode(RefreshMode.PULL_HEADER);

        viewDrage.setOnRefreshListener(() -> {

            // The first refresh, started by autoRefresh in initView, loads both pages. Later pulls
            // reload only the page on screen.
            if (firstLoad) {
                for (int i = 0; i < childAdapter.getCount(); i++) {
                    BaseGameChildFragment fragment = childAdapter.getItem(i);
                    fragment.reload();
                }
                firstLoad = false;
            } else {
                BaseGameChildFragment fragment = childAdapter.getItem(vpContent.getCurrentItem());
                fragment.reload();
            }
        });

        //是否允许下拉
        viewDrage.setCheckListener((view, direction) -> {
            // Pulling down is allowed only when the visible child reports it is at its top and the
            // layout's own check agrees.
            if (childAdapter != null) {
                BaseGameChildFragment fragment = childAdapter.getItem(vpContent.getCurrentItem());
                return fragment.isAtTop() && viewDrage.canPullDown(view);
            } else {
                return viewDrage.canPullDown(view);
            }
        });

    }

    @Override
    protected void initView(View backgroundView) {
        enterView.bindFragment(this);
        setupViewPager();
        setupRefresh();
        setupHeaderAlpha();
        observeRefreshEvents();

        // Needs childAdapter from setupViewPager, because this triggers the refresh listener.
        viewDrage.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_moba_home_game;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tells observers of FlagViewModel whether this screen is shown: true when visible, false
        // when hidden.
        FlagViewModel flagViewModel = FlagViewModel.obtain(this);
        flagViewModel.getFlag().setValue(!hidden);
    }

    /**
     * 跳往好友（群）的函数
     * 1. 点击IM入口判断登录状态
     * 2. 拉起好友模块、账号模块
     * 3. 好友、账号模块回调中跳转
     */
    @OnClick(R2.id.view_imenter)
    void toContact() {
        // App login loads the friend module and opens IM. With no SDK login, login is started
        // instead. With SDK login but no app login, the account module is loaded to bind a role.
        if (LoginManager.INSTANCE.isAppLogin()) {
            ModuleManager.INSTANCE.safeRun(FriendCircleService.class, new ContactRouteCallback(this));
        }
        else {
            if (!LoginManager.INSTANCE.isSdkLogin()) {
                LoginManager.INSTANCE.login(this);
            }
            else {
                ModuleManager.INSTANCE.safeRun(ModuleMeService.class, new ModuleMeCallback(this));
            }
        }
    }

    public void onContactModuleReady(FriendCircleService service) {
        /**
         * 聊天module已准备，跳转到好友群聊
         */
        asFragment();
        service.openImHome(this);
    }

    public void onModuleMeReady(ModuleMeService service) {
        /**
         * 账号模块已准备，角色绑定
         */
        asFragment();
        service.bindRole(this, ModuleMeService.Mode.FIRST_BIND);
    }
}
