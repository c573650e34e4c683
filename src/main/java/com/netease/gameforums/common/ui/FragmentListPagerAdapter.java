/*
 * Backs a ViewPager with a list of fragments appended through addFragment, serving pages from that
 * list and titling each page with its fragment's getTitleText. Only the current page is resumed;
 * the others stay started.
 */
package com.netease.gameforums.common.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.netease.gameforums.common.base.NEBaseAppFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 列表数据源
 */
public class FragmentListPagerAdapter<T extends NEBaseAppFragment> extends FragmentPagerAdapter {
    private List<T> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public FragmentListPagerAdapter<T> addFragment(@NonNull T fragment) {
        fragments.add(fragment);
        return this;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags cached fragments by this id, so using hashCode ties each tag
        // to a fragment instance rather than to its position.
        return getItem(position).hashCode();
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
