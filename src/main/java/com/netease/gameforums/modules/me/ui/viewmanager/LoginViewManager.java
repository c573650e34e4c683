/*
 * Builds and drives the signed-in "me" screen of a MobaHomeMeFragment. It fills the header from
 * the current role, keeps that header in step with avatar, nickname, gender, follow/fan, role and
 * login events, and animates the header while the outer scroll view moves. Below the header it
 * hosts a four-page view pager. The constructor binds the views and then calls initViews, which
 * wires pull-to-refresh, the header scroll effect, the deferred pager setup and the LiveData
 * observers, in that order. The pull, check and nested-scroll listeners share pagerAdapter, which
 * is only assigned once the posted pager setup has run.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import app.forums.module.me.base.Drawables;
import app.forums.module.me.base.R2;
import com.netease.gameforums.modules.me.navigation.MeNavigator;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.Clearable;
import com.netease.gameforums.baselib.interfaces.DualActionListener;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.manager.login.RoleTableCallback;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.ui.FragmentListPagerAdapter;
import com.netease.gameforums.modules.me.ui.BaseFriendChildFragment;
import com.netease.gameforums.modules.me.ui.MobaHomeMeFragment;
import com.netease.gameforums.modules.me.ui.ability.AbilityFragment;
import com.netease.gameforums.modules.me.ui.friendcircle.FriendCircleFragment;
import com.netease.gameforums.modules.me.ui.game.GameRecordFragment;
import com.netease.gameforums.modules.me.ui.myassets.AssetsFragment;
import com.netease.gameforums.modules.me.ui.widget.MePullRefreshLayout;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.router.modules.OtherService;
import com.netease.gameforums.ui.utils.ColorUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.NENestedScrollView;
import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.pullrefresh.PullStateListener;
import com.netease.gameforums.ui.widget.textview.NETextView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

import java.util.Locale;

/**
 * Its LoginStateListener methods do nothing, and its RoleTableCallback method rebinds the header.
 * Several helper callbacks are constructed with this instance.
 */
public class LoginViewManager
        implements Clearable, LoginStateListener, RoleTableCallback {

    /**
     * Stays null until the block posted in setupViewPager runs. The refresh and pull-check
     * listeners test for null before using it.
     */
    private FragmentListPagerAdapter<BaseFriendChildFragment> pagerAdapter;

    @BindView(R2.id.tv_edit)
    NETextView tvEdit;
    @BindView(R2.id.iv_setting)
    ImageView ivSetting;
    @BindView(R2.id.iv_cover)
    ImageView ivCover;
    @BindView(R2.id.iv_gender)
    ImageView ivGender;
    @BindView(R2.id.tv_fans)
    TextView tvFans;
    @BindView(R2.id.tv_focus)
    TextView tvFocus;

    @BindView(R2.id.iv_user_avatar)
    NEImageView ivUserAvatar;
    @BindView(R2.id.statusbar_placeholder_user)
    StatusBarViewPlaceHolder statusbarPlaceholderUser;
    @BindView(R2.id.view_drage)
    MePullRefreshLayout viewDrage;

    @BindView(R2.id.layout_header_title)
    View layoutHeaderTitle;
    @BindView(R2.id.tv_user_name)
    TextView tvUserName;
    @BindView(R2.id.tv_user_level)
    TextView tvUserLevel;

    @BindView(R2.id.layout_header_background)
    View layoutHeaderBackground;
    @BindView(R2.id.tv_user_name_header)
    TextView tvUserNameHeader;

    @BindView(R2.id.iv_my_hero)
    NEImageView ivMyHero;

    @BindView(R2.id.layout_user_avatar)
    FrameLayout layoutUserAvatar;

    @BindView(R2.id.viewpager_tab_indicator)
    ViewPagerTabIndicator mViewPagerTabIndicator;
    @BindView(R2.id.scrollview)
    NENestedScrollView mScrollView;
    @BindView(R2.id.viewpager)
    ControllableViewPager mViewpager;

    /**
     * The root view passed in for binding. The fragment field serves as lifecycle owner and
     * navigation context, and clearMemory sets it to null.
     */
    View rootView;
    MobaHomeMeFragment fragment;
    public LoginViewManager(View rootView, MobaHomeMeFragment fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
        // Binding has to come before initViews, because every listener set up there reads the
        // @BindView fields.
        ButterKnifeUtil.bind(this, rootView);
        initViews();

        // A login event ends any running pull-refresh, and a logout event starts one
        // automatically.
        LoginViewModel.of(fragment).getLoginEvent().observe(fragment, v -> viewDrage.finishRefresh());
        LoginViewModel.of(fragment).getLogoutEvent().observe(fragment, v -> viewDrage.autoRefresh());
    }

    private void initViews() {
        // the edit label opens the profile editor
        tvEdit.setOnClickListener(v -> MeNavigator.openUserEdit(fragment));
        // Enlarges the tap area of the fan and follow counts by 16 dp, so the small labels are
        // easier to hit for toFans and toFollow.
        ViewUtil.expandTouchArea(tvFans, UIHelper.DP16);
        ViewUtil.expandTouchArea(tvFocus, UIHelper.DP16);

        viewDrage.setKeepRefreshPosition(true);
        // Refreshing asks the visible page to reload through onLazyLoadData. If the pager isn't
        // built yet there is no page to finish the refresh, so it is ended at once.
        viewDrage.setOnRefreshListener(() -> {
            if (pagerAdapter == null) {
                viewDrage.finishRefresh();
                return;
            }
            pagerAdapter.getItem(mViewpager.getCurrentItem()).onLazyLoadData();
        });
        // A pull is only allowed before the pager exists, or while the current page still needs
        // its lazy load. In those cases the layout's own canPullDown check decides, and otherwise
        // pulling is refused.
        viewDrage.setCheckListener((content, header) -> {
            if (pagerAdapter == null || pagerAdapter.getItem(mViewpager.getCurrentItem()).needsLazyLoad()) {
                return viewDrage.canPullDown(content);
            }
            return false;
        });
        viewDrage.setOnPullStateListener(new PullStateListener() {
            float maxScale = 1.25f;

            @Override
            public void onStartPull(PullRefreshLayout.RefreshState state) {
            }

            @Override
            public void onPullProgress(PullRefreshLayout.RefreshState state) {
                // Scales the cover linearly from 1 up to maxScale. For example, percent 0.4 gives
                // (1.25 - 1) * 0.4 + 1 = 1.1.
                float percent = state.getPercent();
                ivCover.setScaleX((maxScale - 1) * percent + 1);
                ivCover.setScaleY((maxScale - 1) * percent + 1);
            }

            @Override
            public void onRefreshing(PullRefreshLayout.RefreshState state) {
            }

            @Override
            public void onFinish(PullRefreshLayout.RefreshState state) {
            }
        });

        // A single tap on the title bar makes the visible page refresh its data. A double tap has
        // no action.
        layoutHeaderTitle.setOnClickListener(new DualActionListener() {
            @Override
            public void onSingleClick() {
                BaseFriendChildFragment fragment = pagerAdapter.getItem(mViewpager.getCurrentItem());
                fragment.onRefreshData();
            }

            @Override
            public void onDoubleClick() {
            }
        });

        tvFans.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sets the cover's height to the screen Y of the fan count, so the cover reaches
                // down to that row. For example, tvFans at y = 480 gives a 480 px cover. The
                // listener removes itself so this runs after the first layout only.
                int[] ints = new int[2];
                tvFans.getLocationOnScreen(ints);
                ViewGroup.LayoutParams lp = ivCover.getLayoutParams();
                lp.height = ints[1];
                ivCover.setLayoutParams(lp);

                tvFans.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Pivoting at the centre makes the pull zoom grow evenly in every direction.
        ViewUtil.setPivotByRatio(ivCover, 0.5f, 0.5f);
        bindUserInfo();
        initHeaderScroll();
        setupViewPager();
        observeLiveData();
    }

    /**
     * Fills the header from RoleManager's current role. With no role, names become a single space,
     * the avatar falls back to the round default, the hero image uses id 1001, the gender icon is
     * cleared with resource 0 and both counts show "0".
     */
    private void bindUserInfo() {
        RoleTable curRole = RoleManager.INSTANCE.getCurRole();
        if (curRole == null) {
            tvUserName.setText(" ");
            tvUserNameHeader.setText(" ");
            ImageLoaderManager.INSTANCE.loadImage(ivUserAvatar, Drawables.ic_default_avatar_round);
            ImageLoaderManager.INSTANCE.loadImage(ivMyHero, GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_HEIGHT, 1001));
            ivGender.setImageResource(0);
            tvFans.setText("0");
            tvFocus.setText("0");
        } else {
            String nick = curRole.getNickName();
            tvUserName.setText(nick);
            tvUserNameHeader.setText(nick);
            tvUserLevel.setText(String.format(Locale.getDefault(), "LV.%d", curRole.level));
            // Missing relations and negative counts both show as 0. For example, fans = -3 is
            // displayed as "0".
            tvFans.setText(String.valueOf(Math.max(curRole.relations == null ? 0 : curRole.relations.fans, 0)));
            tvFocus.setText(String.valueOf(Math.max(curRole.relations == null ? 0 : curRole.relations.follow, 0)));

            String avatarUrl = curRole.getAvatar();
            ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
            // If the avatar URL fails to load, the round default avatar is shown instead.
            builder.setError(Drawables.ic_default_avatar_round);
            builder.loadInto(ivUserAvatar, avatarUrl);
            // Only gender 2 selects the girl icon; any other value shows the boy icon.
            if (curRole.getGender() != 2) {
                ivGender.setImageResource(Drawables.ic_gender_boy);
            } else {
                ivGender.setImageResource(Drawables.ic_gender_girl);
            }

            // The most-used hero is looked up through a callback object given this manager, so the
            // hero image is filled in later rather than here.
            curRole.getMostUseHero(new LoginIntCallback(this));
        }
    }

    private void observeLiveData() {
        LoginManager.INSTANCE.registerLogout(fragment, (v) -> viewDrage.finishRefresh());
        //更换头像
        LiveDataBus.INSTANCE.getAvatarLiveData().observe(fragment, avatar -> {
            ImageLoaderManager.INSTANCE.loadImage(ivUserAvatar, avatar);
            // The new avatar is shown at once and written into the role through its String.valueOf
            // form.
            RoleManager.INSTANCE.updateAvatar(String.valueOf(avatar));
        });

        //修改昵称
        LiveDataBus.INSTANCE.getNickLiveData().observe(fragment, nick -> {
            tvUserName.setText(nick);
            tvUserNameHeader.setText(nick);
            RoleManager.INSTANCE.updateNickName(nick);
        });

        //修改性别
        LiveDataBus.INSTANCE.getGenderLiveData().observe(fragment, gender -> {
            // A null gender is treated as 1, so it ends up with the boy icon.
            int genderN = gender == null ? 1 : gender;
            if (genderN != 2) {
                ivGender.setImageResource(Drawables.ic_gender_boy);
            } else {
                ivGender.setImageResource(Drawables.ic_gender_girl);
            }
            RoleManager.INSTANCE.updateGender(genderN);
        });

        LoginManager.INSTANCE.registerChangeRole(fragment, (role) -> {
            bindUserInfo();
        });

        // Only app logins rebind the header; other login kinds are ignored here.
        LoginManager.INSTANCE.registerLogin(fragment, (info) -> {
            if (info.isAppLogin()) {
                bindUserInfo();
            }
        });

        // An event's first value 0 adjusts fans and 1 adjusts follows; second = true adds one, and
        // false subtracts one but never goes below 0. For example, fans = 0 and an unfollow keeps
        // 0. The role is saved asynchronously, and the header is rebound even when nothing
        // changed.
        LiveDataBus.INSTANCE.getFollowAndFansLiveData().observe(fragment, followAndFans -> {
            RoleTable curRole = RoleManager.INSTANCE.getCurRole();
            if (followAndFans != null && curRole != null && curRole.relations != null) {
                if (followAndFans.first == 0) {
                    curRole.relations.fans = followAndFans.second ? curRole.relations.fans + 1 : Math.max(curRole.relations.fans - 1, 0);
                } else if (followAndFans.first == 1) {
                    curRole.relations.follow = followAndFans.second ? curRole.relations.follow + 1 : Math.max(curRole.relations.follow - 1, 0);
                }
                curRole.toDBAsync();
            }
            bindUserInfo();
        });

        LiveDataBus.INSTANCE.getRefrehsRoleLiveData().observe(fragment, new Observer<RoleTable>() {
            @Override
            public void onChanged(RoleTable roleTable) {
                bindUserInfo();
            }
        });
    }


    /**
     * These are filled lazily on the first scroll event and stay empty until then.
     * headerNameLayoutListener relies on userNameRect being set.
     */
    Rect userNameRect = new Rect();
    Rect headerTitleRect = new Rect();
    Point userNameOffset = new Point();
    private void initHeaderScroll() {
        // mutate gives this header its own drawable state, so changing the alpha here doesn't
        // alter other users of bg_titlebar. Alpha 0 starts the title bar fully transparent.
        Drawable titleBarDrawable = UIHelper.getDrawable(Drawables.bg_titlebar).mutate();
        titleBarDrawable.setAlpha(0);
        layoutHeaderBackground.setBackground(titleBarDrawable);

        tvUserNameHeader.getViewTreeObserver().addOnGlobalLayoutListener(headerNameLayoutListener);

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // TRANSPARENT marks that the start colour hasn't been captured yet. The first scroll
            // copies tvUserName's colour into it and into the header name.
            int startColor = Color.TRANSPARENT;
            int endColor = Color.WHITE;

            // Zero means "not yet computed", so each of these is derived once from the captured
            // rects on a later scroll event.
            float offsetX, offsetY, scrollThreshold;
            float lastProgress;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (startColor == Color.TRANSPARENT) {
                    startColor = tvUserName.getCurrentTextColor();
                    tvUserNameHeader.setTextColor(startColor);
                }

                if (headerTitleRect.isEmpty()) {
                    layoutHeaderTitle.getGlobalVisibleRect(headerTitleRect);
                }

                if (userNameRect.isEmpty()) {
                    tvUserName.getGlobalVisibleRect(userNameRect, userNameOffset);
                    // Moves the small header name exactly onto the large name's on-screen
                    // position, so the animation starts with no visible jump.
                    tvUserNameHeader.offsetLeftAndRight(userNameRect.left - tvUserNameHeader.getLeft());
                    tvUserNameHeader.offsetTopAndBottom(userNameRect.top - tvUserNameHeader.getTop());
                }

                if (offsetX == 0) {
                    // The distance from the large name's centre to the title bar's centre. At
                    // progress 1 the header name sits centred in the title bar.
                    offsetX = headerTitleRect.centerX() - userNameRect.centerX();
                }

                if (offsetY == 0) {
                    offsetY = headerTitleRect.centerY() - userNameRect.centerY();
                }

                if (scrollThreshold == 0) {
                    // The header transition completes after scrolling by the name's top screen
                    // coordinate.
                    scrollThreshold = userNameRect.top;
                }

                int scrollY1 = mScrollView.getScrollY();
                // Clamped to the range 0..1. For example, a threshold of 300 and scrollY 150 give
                // progress 0.5.
                float progress = Math.max(0, Math.min(1, (float) scrollY1 / scrollThreshold));

                // While scrolled, the header name replaces the large name and level, and the cover
                // moves up with the content. At scrollY 0 everything returns to its resting state
                // with no translation.
                if (scrollY1 > 0) {
                    ViewUtil.setVisibilityAll(View.VISIBLE, tvUserNameHeader);
                    ViewUtil.setVisibilityAll(View.INVISIBLE, tvUserName, tvUserLevel);
                    ivCover.setTranslationY(-scrollY1);
                } else {
                    ViewUtil.setVisibilityAll(View.INVISIBLE, tvUserNameHeader);
                    ViewUtil.setVisibilityAll(View.VISIBLE, tvUserName, tvUserLevel);
                    ivCover.setTranslationY(scrollY1);
                }

                if (scrollY1 >= scrollThreshold) {
                    progress = 1;
                }

                // Views are only touched when progress actually changes, which skips redundant
                // work during repeated events at the extremes.
                if (lastProgress != progress) {
                    tvUserNameHeader.setTranslationX(offsetX * progress);
                    tvUserNameHeader.setTranslationY(offsetY * progress);
                    tvUserNameHeader.setTextColor(ColorUtil.blendColors(progress, startColor, endColor));
                    // The title bar fades in 1.2 times faster than progress. For example, 0.5
                    // gives alpha 153, and from about 0.83 onward alpha is capped at 255.
                    titleBarDrawable.setAlpha(Math.min((int) (progress * 1.2 * 255), 255));
                    lastProgress = progress;
                }
            }
        });
    }

    // 标题栏昵称与昵称原位置保持对齐
    private ViewTreeObserver.OnGlobalLayoutListener headerNameLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Layout passes can undo the offsets applied in onScrollChange. This re-applies them
            // once the first scroll has captured userNameRect, and does nothing before that.
            if (userNameRect.isEmpty()) return;
            if (tvUserNameHeader.getLeft() != userNameRect.left) {
                tvUserNameHeader.offsetLeftAndRight(userNameRect.left - tvUserNameHeader.getLeft());
            }
            if (tvUserNameHeader.getTop() != userNameRect.top) {
                tvUserNameHeader.offsetTopAndBottom(userNameRect.top - tvUserNameHeader.getTop());
            }
        }
    };

    private void setupViewPager() {
        // Posted so that positions and heights are measured first. For example, a root height of
        // 2000, header bottom 200 and indicator height 100 give a pager height of 1700. The
        // nested-scroll intercept height is the gap between the header bottom and the indicator
        // top.
        mViewPagerTabIndicator.post(() -> {
            ViewGroup.LayoutParams layoutParams = mViewpager.getLayoutParams();
            mScrollView.setInterceptNestedScrollHeight(mViewPagerTabIndicator.getTop() - layoutHeaderTitle.getBottom());
            layoutParams.height = fragment.getRootView().getHeight()
                    - (layoutHeaderTitle.getBottom() + mViewPagerTabIndicator.getHeight());
            mViewpager.setLayoutParams(layoutParams);

            // Pages are added in order: game record, ability, assets, friend circle. The tab
            // indicator then follows this pager.
            FragmentListPagerAdapter<BaseFriendChildFragment> adapter = new FragmentListPagerAdapter<>(fragment.getChildFragmentManager());
            adapter.addFragment(new GameRecordFragment());
            adapter.addFragment(new AbilityFragment());
            adapter.addFragment(new AssetsFragment());
            adapter.addFragment(new FriendCircleFragment());

            pagerAdapter = adapter;
            mViewpager.setAdapter(adapter);
            mViewPagerTabIndicator.setViewPager(mViewpager);
        });

        // Outer scrolling is allowed only while the current page no longer needs its lazy load.
        // This listener, like the title click listener, assumes pagerAdapter has already been
        // set by the posted block.
        mScrollView.setOnNestedPreScrollListener((v, scrollX, scrollY, consumed, type) -> {
            BaseFriendChildFragment item = pagerAdapter.getItem(mViewpager.getCurrentItem());
            if (!item.needsLazyLoad()) {
                mScrollView.setNestedScrollBlocked(false);
            } else {
                mScrollView.setNestedScrollBlocked(true);
            }
        });
    }

    @OnClick(R2.id.iv_contact)
    void toContact() {
        // Opening contacts goes through ModuleManager.safeRun with the FriendCircleService class
        // and a callback built on this manager.
        ModuleManager.INSTANCE.safeRun(FriendCircleService.class, new LoginServiceCallback(this));
    }

    @OnClick(R2.id.tv_fans)
    void toFans() {
        MeNavigator.openMyFans(fragment);
    }

    @OnClick(R2.id.tv_focus)
    void toFollow() {
        MeNavigator.openMyFollow(fragment);
    }

    @OnClick(R2.id.iv_setting)
    void toSettings() {
        // Settings open the same way, through OtherService and a callback built on this manager.
        ModuleManager.INSTANCE.safeRun(OtherService.class, new LoginModuleCallback(this));
    }

    @Override
    public void cancelLoading() {
    }

    @Override
    public void updateLoginState() {
    }

    /**
     * A null or zero hero id falls back to the same fixed id 1001 that bindUserInfo uses when
     * there is no role.
     */
    public void loadHeroImage(Integer heroId) {
        if (heroId == null || heroId == 0) {
            ImageLoaderManager.INSTANCE.loadImage(ivMyHero, GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_HEIGHT, 1001));
        } else {
            ImageLoaderManager.INSTANCE.loadImage(ivMyHero, GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_HEIGHT, heroId));
        }
    }

    public void callSettingsRouter(OtherService service) {
        service.openSetting(fragment);
    }

    public void callContactRouter(FriendCircleService service) {
        service.openImHome(fragment);
    }

    @Override
    public void clearMemory() {
        // Detaches the name-alignment listener from the view tree and then releases the fragment
        // reference.
        if (tvUserNameHeader != null) {
            tvUserNameHeader.getViewTreeObserver().removeOnGlobalLayoutListener(headerNameLayoutListener);
        }
        fragment = null;
    }

    @Override
    public void onRoleChanged(RoleTable roleTable) {
        // A null role is ignored, and any other role rebinds the whole header.
        if (roleTable != null) {
            bindUserInfo();
        }
    }
}
