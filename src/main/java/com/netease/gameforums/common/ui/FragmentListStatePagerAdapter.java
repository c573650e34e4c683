/*
 * A list-backed pager like FragmentListPagerAdapter, but the state adapter destroys off-screen
 * fragments and keeps only their saved state. getItem hands back the list's same instance when a
 * page returns, and only the current page is resumed.
 */
package com.netease.gameforums.common.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.netease.gameforums.common.base.NEBaseAppFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 列表数据源
 */
public class FragmentListStatePagerAdapter<T extends NEBaseAppFragment> extends FragmentStatePagerAdapter {
    private List<T> fragments = new ArrayList<>();

    public FragmentListStatePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public FragmentListStatePagerAdapter<T> addFragment(@NonNull T fragment) {
        // Appending after the pager is attached needs notifyDataSetChanged, because this method
        // does not call it.
        fragments.add(fragment);
        return this;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return getItem(position).getTitleText();
    }

    @Override
    public T getItem(int position) {
        return fragments.get(position);
    }
}
