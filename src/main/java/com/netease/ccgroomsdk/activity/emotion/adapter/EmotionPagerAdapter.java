package com.netease.ccgroomsdk.activity.emotion.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.netease.ccgroomsdk.activity.emotion.fragment.EmotionPagerFragment;
import com.netease.ccgroomsdk.activity.emotion.listener.OnDeleteListener;
import com.netease.ccgroomsdk.activity.emotion.listener.OnEmojiSelectListener;
import com.netease.ccgroomsdk.activity.emotion.model.Emotion;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of one emotion set, a grid of 21 cells each; with the delete cell shown a page holds 20
 * emotions and the delete cell last.
 */
public class EmotionPagerAdapter extends FragmentStatePagerAdapter {
    private final int pageCount;
    private final List<Emotion> emotions;
    private boolean showDeleteButton;
    private OnDeleteListener clickListener;
    private OnEmojiSelectListener emotionListener;

    public EmotionPagerAdapter(FragmentManager fm, int pageCount, List<Emotion> emotions) {
        super(fm);
        this.pageCount = pageCount;
        this.emotions = emotions;
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    public void setClickListener(OnDeleteListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEmotionListener(OnEmojiSelectListener emotionListener) {
        this.emotionListener = emotionListener;
    }

    @Override
    public Fragment getItem(int position) {
        int perPage = showDeleteButton ? 20 : 21;
        int from = Math.min(position * perPage, emotions.size());
        EmotionPagerFragment fragment = EmotionPagerFragment.newInstance(
                new ArrayList<>(emotions.subList(from, Math.min(from + perPage, emotions.size()))));
        fragment.setMoreEnabled(showDeleteButton);
        fragment.setMoreListener(clickListener);
        fragment.setSelectListener(emotionListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
