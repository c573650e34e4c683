/*
 * Shows the user's heroes in a tab strip over a swipeable pager, with one page per hero role.
 * initView shows a loading dialog and asks HeroAssetViewModel to load hero assets through
 * RxUtils.executeInBackground. When the task reports back, the dialog closes and setupTabs builds
 * seven MyHeroFragment pages, links the tabs to the pager, gives every tab a custom TabItem view
 * and strips tab padding. Tabs and heroAdapter exist only after that load has returned.
 */
package com.netease.gameforums.modules.me.ui.myassets;

import app.rx.RxUtils;
import app.ui.ids3.DrawableRes2;
import app.shared.core.ui.ids.LayoutRes;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.joor.Reflect;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.ui.FragmentListPagerAdapter;
import com.netease.gameforums.modules.me.ui.widget.TabItem;

public class AssetsMyHeroActivity extends NEBaseAppActivity {
    @BindView(2599)
    TabLayout viewTablayout;
    @BindView(2605)
    ViewPager vpContent;

    /**
     * Filled by setupTabs and stays null until the load started in initView has returned.
     */
    FragmentListPagerAdapter<MyHeroFragment> heroAdapter;

    private void setupTabs() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        heroAdapter = new FragmentListPagerAdapter<>(fragmentManager);
        // Page order sets tab order: index 0 is the all-roles page, and the loop below reads each
        // fragment back by the same index to label its tab.
        heroAdapter.addFragment(MyHeroFragment.newInstance(DrawableRes2.selector_tab_all, Define.HeroRole.ALL));
        heroAdapter.addFragment(MyHeroFragment.newInstance(DrawableRes2.selector_tab_mag, Define.HeroRole.MAG));
        heroAdapter.addFragment(MyHeroFragment.newInstance(DrawableRes2.selector_tab_samurai, Define.HeroRole.SAMURAI));
        heroAdapter.addFragment(MyHeroFragment.newInstance(DrawableRes2.selector_tab_ninja, Define.HeroRole.NINJA));
        heroAdapter.addFragment(MyHeroFragment.newInstance(DrawableRes2.selector_tab_mark, Define.HeroRole.MARK));
        heroAdapter.addFragment(MyHeroFragment.newInstance(DrawableRes2.selector_tab_tank, Define.HeroRole.TANK));
        heroAdapter.addFragment(MyHeroFragment.newInstance(DrawableRes2.selector_tab_support, Define.HeroRole.SUPPORT));

        vpContent.setAdapter(heroAdapter);
        // Linking the pager rebuilds the tabs from the adapter, so the tab count read below
        // matches the seven pages just added.
        viewTablayout.setupWithViewPager(vpContent);
        for (int i = 0; i < viewTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = viewTablayout.getTabAt(i);
            if (tab == null) {
                tab = viewTablayout.newTab();
                viewTablayout.addTab(tab, i == 0);
            }
            // The custom view replaces the default tab label and takes its icon and title from the
            // fragment at the same index.
            TabItem tabView = new TabItem(this);
            MyHeroFragment fragment = heroAdapter.getItem(i);
            tabView.setIconAndTitle(fragment.getPosition(), fragment.getRoleTypeName());
            tab.setCustomView(tabView);
        }
        // Added after the loop, so it reacts only to later selection changes. It mirrors each
        // change onto the custom view's selected state so the view's selector drawable can switch.
        viewTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    tabView.setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    tabView.setSelected(false);
                }
            }
        });
        clearTabPadding();
    }

    /**
     * Reads the TabLayout's internal tab container by reflection and zeroes the padding of each
     * child tab view. If that field holds no LinearLayout, nothing changes. Any exception is
     * logged rather than thrown, so the tabs then keep their default padding.
     */
    private void clearTabPadding() {
        try {
            Reflect tabs = Reflect.on(viewTablayout);
            Object slidingTabs = tabs.field("slidingTabIndicator").get();
            if (slidingTabs instanceof LinearLayout) {
                LinearLayout slidingTabIndicator = (LinearLayout) slidingTabs;
                for(int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
                    View tab = slidingTabIndicator.getChildAt(i);
                    tab.setPadding(0, 0, 0, 0);
                }
            }
        } catch (Exception e) {
            NELog.e(e);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_own_hero;
    }

    @Override
    protected void initView(View view) {
        showLoadingDialog(true);
        RxUtils.executeInBackground(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                // onResult does not look at this Boolean, so the tabs are built after every
                // completed load, whatever it returns.
                HeroAssetViewModel heroAssetViewModel = HeroAssetViewModel.getInstance(AssetsMyHeroActivity.this);
                return heroAssetViewModel.loadHeroAssets();
            }

            @Override
            public void onResult(Boolean data) {
                dismissLoadingDialog();
                setupTabs();
            }
        });
    }
}
