package com.netease.ccgroomsdk.activity.emotion.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.netease.ccgroomsdk.activity.emotion.fragment.EmotionTypePagerFragment;
import com.netease.ccgroomsdk.activity.emotion.listener.OnDeleteListener;
import com.netease.ccgroomsdk.activity.emotion.listener.OnEmojiSelectListener;
import com.netease.ccgroomsdk.activity.emotion.model.EmotionManager;

/**
 * The emotion panel's tabs: the system emoji set, then the game (xiyou) set, each a pager of
 * emotion grids with a delete cell.
 */
public class EmotionTypePagerAdapter extends FragmentPagerAdapter {
    private OnEmojiSelectListener emotionListener;
    private OnDeleteListener clickListener;

    public EmotionTypePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setEmotionListener(OnEmojiSelectListener emotionListener) {
        this.emotionListener = emotionListener;
    }

    public void setClickListener(OnDeleteListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Fragment getItem(int position) {
        EmotionTypePagerFragment fragment = EmotionTypePagerFragment.newInstance(position == 0
                ? EmotionManager.getInstance().getEmojiEmotions() : EmotionManager.getInstance().getXiyouEmotions());
        fragment.setMoreEnabled(true);
        fragment.setSelectListener(emotionListener);
        fragment.setMoreListener(clickListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /** The page fragment at position; positions past the last tab give the last one. */
    public EmotionTypePagerFragment instantiatePage(ViewGroup container, int position) {
        return (EmotionTypePagerFragment) instantiateItem(container, Math.min(position, getCount() - 1));
    }
}
