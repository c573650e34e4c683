/*
 * Hosts one emotion category as a ViewPager of 21-emotion pages with a circle page indicator. The
 * list travels in the arguments as a Serializable ArrayList, is read back in onCreate, and is
 * split into pages in onCreateView. Each instance's pager gets a view id from a static counter,
 * and that id is saved and restored with the instance state. The page queries return 0 or do
 * nothing until the view exists. moreEnabled and both listeners are handed to the adapter only in
 * onCreateView, so they must be set before the view is created.
 */
package com.netease.ccgroomsdk.activity.emotion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.cc.widget.CirclePageIndicator;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.emotion.adapter.EmotionPagerAdapter;
import com.netease.ccgroomsdk.activity.emotion.listener.OnDeleteListener;
import com.netease.ccgroomsdk.activity.emotion.listener.OnEmojiSelectListener;
import com.netease.ccgroomsdk.activity.emotion.model.Emotion;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 表情类型Fragment
 */
public class EmotionTypePagerFragment extends Fragment {

    /**
     * Filled in onCreate from the "emotion_list" argument; stays empty when the argument is
     * missing or empty.
     */
    private final List<Emotion> emotions = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Shared by every instance in the process; it starts at 1000 and only increases.
     */
    private static int nextViewPagerId = 1000;
    /**
     * NO_ID until onCreateView assigns one or onCreate restores it from saved state.
     */
    private int viewPagerId = View.NO_ID;
    private boolean moreEnabled = false;
    private OnEmojiSelectListener selectListener;
    private OnDeleteListener moreListener;

    public static EmotionTypePagerFragment newInstance(List<Emotion> emotions) {
        EmotionTypePagerFragment fragment = new EmotionTypePagerFragment();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        args.putSerializable("emotion_list", (ArrayList<Emotion>) emotions);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns 0 before the view exists, the same value as the first page.
     */
    public int getCurrentPage() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        } else {
            return 0;
        }
    }

    public void selectLastPage() {
        if (viewPager != null) {
            // Jumps without animation to index count - 1.
            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, false);
        }
    }

    /**
     * Returns the pager's laid-out height, or 0 before the view is created or laid out.
     */
    public float getPageHeight() {
        if (viewPager != null) {
            return viewPager.getHeight();
        } else {
            return 0;
        }
    }

    public int getPageCount() {
        if (viewPager != null) {
            return viewPager.getAdapter().getCount();
        } else {
            return 0;
        }
    }

    public void selectFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            viewPagerId = savedInstanceState.getInt("view_pager_id", View.NO_ID);
            if (viewPagerId != View.NO_ID) {
                // Keeps the counter above any restored id so new instances do not reuse it.
                // Example: restoring 1003 while the counter is 1000 moves the counter to 1004.
                nextViewPagerId = Math.max(nextViewPagerId, viewPagerId + 1);
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<Emotion> list = (ArrayList<Emotion>) bundle.getSerializable("emotion_list");
            if (list != null && list.size() > 0) {
                emotions.addAll(list);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ccgroomsdk__fragment_emotion_type, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_smileyItem);
        CirclePageIndicator indicatorView = (CirclePageIndicator) view.findViewById(R.id.indicator_smiley);
        indicatorView.setSpacing(3);
        indicatorView.setIndicatorClickable(true);
        int size = emotions.size();
        // Ceiling division by 21: 43 emotions give 2 full pages and a rest of 1, so 3 pages; 42
        // give exactly 2; 0 give 0 pages.
        int rest = size % 21;
        int pageCount = size / 21;
        if(rest != 0){
            pageCount = pageCount + 1;
        }

        // The adapter receives moreEnabled and the listeners as they stand now; setter calls made
        // afterwards do not reach it.
        EmotionPagerAdapter pagerAdapter = new EmotionPagerAdapter(getChildFragmentManager(), pageCount, emotions);
        pagerAdapter.setShowDeleteButton(moreEnabled);
        pagerAdapter.setClickListener(moreListener);
        pagerAdapter.setEmotionListener(selectListener);
        viewPager.setAdapter(pagerAdapter);
        // Each pager gets a distinct id from a static counter so several instances of this
        // fragment can host child fragments without id clashes; the id is kept across recreation.
        if (viewPagerId == View.NO_ID) {
            viewPagerId = nextViewPagerId;
            nextViewPagerId++;
        }
        viewPager.setId(viewPagerId);
        // The indicator is attached last, after the pager has its adapter and id.
        indicatorView.setViewPager(viewPager);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is read back in onCreate, so a recreated fragment gives its pager the same id.
        outState.putInt("view_pager_id", viewPagerId);
    }

    public void setMoreEnabled(boolean moreEnabled) {
        this.moreEnabled = moreEnabled;
    }

    public void setSelectListener(OnEmojiSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setMoreListener(OnDeleteListener moreListener) {
        this.moreListener = moreListener;
    }
}
