package com.netease.ccgroomsdk.activity.emotion.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.emotion.model.Emotion;
import com.netease.ccgroomsdk.activity.emotion.view.EmotionGridView;

import java.util.List;

/**
 * One page of the emotion grid. With the delete cell shown the page has 21 cells: the emotions,
 * blank cells (an emotion without tag) and the delete cell last.
 */
public class EmotionGridAdapter extends BaseAdapter {
    private static final int CELLS = 21;
    private final Fragment fragment;
    private final List<Emotion> emotions;
    private final EmotionGridView grid;
    private boolean showDeleteButton;

    public EmotionGridAdapter(Fragment fragment, List<Emotion> emotions, EmotionGridView grid) {
        this.fragment = fragment;
        this.emotions = emotions;
        this.grid = grid;
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        grid.setOnItemClickListener(listener);
    }

    @Override
    public int getCount() {
        return showDeleteButton ? CELLS : emotions.size();
    }

    @Override
    public Object getItem(int position) {
        return position < emotions.size() && !(showDeleteButton && position == CELLS - 1) ? emotions.get(position) : new Emotion();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(fragment.getContext());
        int size = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_emotion_item_size);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        Emotion emotion = (Emotion) getItem(position);
        if (showDeleteButton && position == CELLS - 1) {
            view.setImageResource(android.R.drawable.ic_input_delete);
        } else if (emotion.tag != null) {
            view.setImageResource(emotion.pngResId);
        } else {
            view.setImageDrawable(null);
        }
        return view;
    }
}
