/*
 * Shows the user's follows as two tabs in a ViewPager, filled with an AllFollowFragment and a
 * TogetherFollowFragment, with a tab indicator on top.
 */
package com.netease.gameforums.modules.me.ui.other;

import app.ui.ids3.Layouts;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.ui.FragmentListStatePagerAdapter;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

/**
 * 我的关注
 * @see com.netease.gameforums.modules.me.ui.other.AllFollowFragment
 * @see com.netease.gameforums.modules.me.ui.other.TogetherFollowFragment
 */
public class MyFollowActivity extends NEBaseAppActivity {

    @BindView(2607)
    ViewPagerTabIndicator vpIndicator;
    @BindView(2605)
    ViewPager vpContent;

    @Override
    protected void initView(View root) {
        FragmentListStatePagerAdapter<BaseFollowFragment> fragmentPagerAdapter = new FragmentListStatePagerAdapter<>(
                getSupportFragmentManager());
        // Tabs appear in the order they are added: all follows first, then mutual follows.
        fragmentPagerAdapter.addFragment(new AllFollowFragment());
        fragmentPagerAdapter.addFragment(new TogetherFollowFragment());
        vpContent.setAdapter(fragmentPagerAdapter);

        // The indicator is attached after the adapter is set, so it can read the pages and their
        // titles.
        vpIndicator.setViewPager(vpContent);
    }

    @Override
    public int getLayoutId() {
        return Layouts.activity_my_follow;
    }
}
