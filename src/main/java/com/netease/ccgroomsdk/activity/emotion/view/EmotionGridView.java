/*
 * Turns a long-press on an emotion cell into a preview popup, and lets the finger slide across
 * other cells to change the preview. On long-press it records the screen rectangle of each visible
 * tagged cell, keyed by gif resource id, plus the grid's own rectangle. While the shared
 * EmotionPreviewPopup.isShowing flag is set, the grid intercepts all events. Moves are converted
 * to screen coordinates and matched against the stored rectangles, and lifting the finger
 * dismisses the popup. Only the single-argument constructor registers these listeners; the XML
 * constructors do not.
 */
package com.netease.ccgroomsdk.activity.emotion.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.activity.emotion.model.Emotion;

public class EmotionGridView extends GridView implements View.OnTouchListener, AdapterView.OnItemLongClickListener {

    /**
     * The popup shown last; dismissPreview sets it back to null.
     */
    private EmotionPreviewPopup preview; //预览表情的popup
    /**
     * Keyed by gifResId, so two visible emotions sharing one resource id keep a single entry, and
     * the later cell's rectangle wins.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>(); //表情的坐标
    private Rect gridRect = new Rect(); //网格的可见矩形
    /**
     * Set from emotion.type on each long-press. Type 3 gives the large 125x133 dp popup; any other
     * value gives the small 61x68 dp one.
     */
    private int sizeMode = 2;

    public EmotionGridView(Context context) {
        super(context);
        setOnItemLongClickListener(this);
        setOnTouchListener(this);
    }

    public EmotionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void showPreview(Rect rect, int resId) {
        // A resource id of 0 shows no popup.
        if (resId == 0) {
            return;
        }
        if (sizeMode == 3) {
            // Centres the popup over the cell and places it directly above. Example: a cell at
            // left 200 px, 100 px wide, with a 250 px popup gives x = 200 - (250 - 100) / 2 = 125.
            preview = EmotionPreviewPopup.show(getContext(), this,
                    rect.left - ((DensityUtil.dip2px(getContext(), 125.0F) - rect.width()) / 2),
                    rect.top - DensityUtil.dip2px(getContext(), 133.0F), resId, sizeMode);
        } else {
            preview = EmotionPreviewPopup.show(getContext(), this,
                    rect.left - ((DensityUtil.dip2px(getContext(), 61.0F) - rect.width()) / 2),
                    rect.top - DensityUtil.dip2px(getContext(), 68.0F), resId, sizeMode);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a preview shows, the grid takes every event from its children so moves reach
        // onTouch, and an up event ends the preview.
        if (EmotionPreviewPopup.isShowing) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                dismissPreview();
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        itemRects.clear();
        getGlobalVisibleRect(gridRect);
        int firstVisiblePos = parent.getFirstVisiblePosition();
        int lastVisiblePos = parent.getLastVisiblePosition();
        // count is last minus first, and the loop below runs inclusively, so it covers every
        // visible child.
        int count = lastVisiblePos - firstVisiblePos;
        ListAdapter adapter = getAdapter();
        for (int i = 0; i <= count; ++i) {
            View child = parent.getChildAt(i);
            if (child != null) {
                Rect childRect = new Rect();
                child.getGlobalVisibleRect(childRect);
                int index = i + firstVisiblePos;
                if (index < adapter.getCount()) {
                    Emotion emotion = (Emotion) adapter.getItem(index);
                    if (emotion.tag != null) {
                        // Cells without a tag get no rectangle, so sliding over them keeps the
                        // current preview.
                        itemRects.put(emotion.gifResId, childRect);
                    }
                }
            }
        }
        // Converts the adapter position to a child index by subtracting the first visible
        // position.
        view = parent.getChildAt(position - firstVisiblePos);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        Emotion emotion = (Emotion) getAdapter().getItem(position);
        // The long-pressed emotion's type decides the popup size before showPreview uses sizeMode.
        sizeMode = emotion.type;
        showPreview(rect, emotion.gifResId);
        // Returning true consumes the long-press, so no item click follows it.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (EmotionPreviewPopup.isShowing) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Event coordinates are relative to the grid; adding the grid's global origin
                    // makes them comparable with the global cell rectangles.
                    int x = (int) (gridRect.left + event.getX());
                    int y = (int) (gridRect.top + event.getY());
                    for (int i = 0; i < itemRects.size(); ++i) {
                        Integer resId = itemRects.keyAt(i);
                        Rect rect = itemRects.get(resId);
                        if (rect != null && rect.contains(x, y)) {
                            // The finger is still over the emotion already shown, so the popup is
                            // not recreated.
                            if (preview != null && preview.getCurrentResId() == resId) {
                                break;
                            }
                            showPreview(rect, resId);
                            break;
                        }

                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    dismissPreview();
                    return true;
            }
            // Other actions are also consumed while the popup shows; when it is hidden, returning
            // false leaves normal grid handling in place.
            return true;
        }
        return false;
    }

    private void dismissPreview() {
        if (preview != null) {
            // dismiss also clears EmotionPreviewPopup.isShowing.
            preview.dismiss();
            preview = null;
        }
    }
}
