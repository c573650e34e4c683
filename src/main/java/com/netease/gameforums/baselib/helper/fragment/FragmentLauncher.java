package com.netease.gameforums.baselib.helper.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 按 tag 查找 Activity 中的无界面 Fragment，没有时创建并立即添加
 */
public class FragmentLauncher {

    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F findOrCreate(@NonNull FragmentActivity activity, Class<F> fragmentClass, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragmentClass.isInstance(fragment)) {
            return (F) fragment;
        }
        try {
            F created = fragmentClass.newInstance();
            fm.beginTransaction().add(created, tag).commitNowAllowingStateLoss();
            return created;
        } catch (Exception e) {
            return null;
        }
    }

    public static <F extends Fragment> F getOrCreate(@NonNull FragmentActivity activity, Class<F> fragmentClass, String tag) {
        return findOrCreate(activity, fragmentClass, tag);
    }
}
