/*
 * Shows one page of emotions as a 7-column grid and turns a tap into either an emoji span or a
 * delete request. newInstance copies the list into the fragment, and onCreateView returns a bare
 * EmotionGridView. The adapter is attached later, in a posted Runnable. On a tap with moreEnabled,
 * every 21st cell calls moreListener. Any other tapped cell with a tag becomes a SpannableString
 * whose ImageSpan draws the emotion, and that string goes to selectListener. The setters must run
 * before the posted bind to affect the delete button, but the tap handler reads both listeners and
 * moreEnabled at tap time.
 */
package com.netease.ccgroomsdk.activity.emotion.fragment;

import app.util.thread.UiHandler;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.emotion.adapter.EmotionGridAdapter;
import com.netease.ccgroomsdk.activity.emotion.listener.OnDeleteListener;
import com.netease.ccgroomsdk.activity.emotion.listener.OnEmojiSelectListener;
import com.netease.ccgroomsdk.activity.emotion.model.Emotion;
import com.netease.ccgroomsdk.activity.emotion.model.EmotionManager;
import com.netease.ccgroomsdk.activity.emotion.view.EmotionGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 表情列表Fragment
 */
public class EmotionPagerFragment extends Fragment {

    /**
     * Emotions shown on this page. Only newInstance fills this list, through setEmotions, and the
     * adapter receives it when bindGridView runs.
     */
    private final List<Emotion> emotions = new ArrayList<>();
    /**
     * When true, the adapter is asked to show a delete button, and every cell at position 20, 41,
     * 62 and so on calls moreListener instead of inserting an emoji.
     */
    private boolean moreEnabled = false;
    private OnEmojiSelectListener selectListener;
    private OnDeleteListener moreListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The single-argument constructor registers the grid's own long-press and touch handlers,
        // which drive the preview popup.
        final EmotionGridView gridView = new EmotionGridView(getActivity());
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setNumColumns(7);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setGravity(Gravity.CENTER);
        // An empty StateListDrawable draws nothing, so pressed cells show no selector highlight.
        gridView.setSelector(new StateListDrawable());
        // Binding is posted instead of done inline, so the grid is returned first and gets its
        // adapter when the Runnable runs; moreEnabled is read for the delete button at that
        // moment.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                bindGridView(gridView);
            }
        });
        return gridView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 更新表情列表数据
     *
     * @param emotions List{@link Emotion}
     */
    private void setEmotions(List<Emotion> emotions) {
        // A null argument leaves the current contents untouched. A non-null list replaces them by
        // copying its elements, so later structural changes to the caller's list do not reach this
        // page.
        if (emotions != null) {
            this.emotions.clear();
            this.emotions.addAll(emotions);
        }
    }

    /**
     * The emotions are stored only in the field, not in the arguments Bundle, unlike
     * EmotionTypePagerFragment.
     */
    public static EmotionPagerFragment newInstance(List<Emotion> emotions) {
        EmotionPagerFragment pagerFragment = new EmotionPagerFragment();
        pagerFragment.setEmotions(emotions);
        return pagerFragment;
    }

    /**
     * 与表情Grid绑定{@link EmotionGridView}
     *
     * @param grid EmotionGridView
     */
    private void bindGridView(EmotionGridView grid) {

        EmotionGridAdapter gridAdapter = new EmotionGridAdapter(EmotionPagerFragment.this, emotions, grid);
        gridAdapter.setShowDeleteButton(moreEnabled);
        gridAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive after the fragment has lost its activity are dropped, because
                // createDrawable needs it.
                if (getActivity() == null) {
                    return;
                }
                // Example: tapping position 20 gives (20 + 1) % 21 == 0, so with moreEnabled it
                // deletes. With moreEnabled false, position 20 is handled as an ordinary emotion.
                if ((position + 1) % 21 == 0 && moreEnabled) {
                    if (moreListener != null) {
                        moreListener.onDelete();
                    }
                } else {
                    Emotion emotion = (Emotion) parent.getAdapter().getItem(position);
                    // The tag is the text the span covers, so an emotion without one produces
                    // nothing.
                    if (emotion.tag == null) {
                        return;
                    }
                    SpannableString ss = new SpannableString(emotion.tag);
                    Drawable d = EmotionManager.getInstance().createDrawable(getActivity(), emotion, false);
                    // ImageSpan draws the drawable within its bounds, so both sides are set to the
                    // same item-size dimension, giving a square image.
                    d.setBounds(0, 0, AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_emotion_item_size), AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_emotion_item_size));
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                    // The span covers the whole tag, so the text is displayed as the image while
                    // the string still carries the tag.
                    ss.setSpan(span, 0, emotion.tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (selectListener != null) {
                        selectListener.onEmojiSelected(ss, emotion.type);
                    }
                }
            }
        });
        grid.setAdapter(gridAdapter);
    }

    /**
     * Read once when the grid is bound and again on every tap.
     */
    public void setMoreEnabled(boolean moreEnabled) {
        this.moreEnabled = moreEnabled;
    }

    public void setSelectListener(OnEmojiSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setMoreListener(OnDeleteListener moreListener) {
        this.moreListener = moreListener;
    }

    public OnDeleteListener getMoreListener() {
        return moreListener;
    }
}
