package com.netease.cc.widget.dragsortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView whose rows can be lifted into a floating view, dragged and dropped at a new position,
 * or swiped aside to remove them. Its DragSortController reads the touches: a long press lifts a
 * row to sort it, a sideways move lifts it to remove it (released past half the width, or flung).
 * A drop or removal reorders the list's ArrayAdapter; with another adapter nothing is dragged.
 */
public class DragSortListView extends ListView {

    public interface FloatViewManager {
        View createFloatView(int position);

        void onDragFloatView(View floatView, Point floatPoint, Point touchPoint);

        void destroyFloatView(View floatView);
    }

    private final DragSortController controller;
    private View floatView;
    /** Adapter index of the lifted row. */
    private int dragPosition;
    /** 1|2: the float moves sideways; 4|8: up and down (DragSortController's flags). */
    private int dragFlags;
    /** Touch point within the lifted row. */
    private int dragDeltaX;
    private int dragDeltaY;
    private int startLeft;
    private int startTop;
    private final Point floatLoc = new Point();
    private final Point touchLoc = new Point();
    private boolean intercepted;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new DragSortController(this, 0, 2, 1, 0, 0);
        controller.setDragEnabled(true);
        setOnTouchListener(controller);
    }

    public boolean isDragEnabled() {
        return arrayAdapter() != null;
    }

    /** Whether the list took this gesture from a row to scroll. */
    public boolean listViewIntercepted() {
        return intercepted;
    }

    public boolean startDrag(int position, int dragFlags, int dX, int dY) {
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (floatView != null || dragFlags == 0 || position < 0 || row == null) {
            return false;
        }
        floatView = controller.createFloatView(position);
        if (floatView == null) {
            return false;
        }
        floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, row.getWidth(), row.getHeight());
        this.dragPosition = position;
        this.dragFlags = dragFlags;
        this.dragDeltaX = dX;
        this.dragDeltaY = dY;
        startLeft = row.getLeft();
        startTop = row.getTop();
        floatLoc.set(startLeft, startTop);
        // The list's own press, tap and scroll handling of this gesture ends here.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        invalidate();
        return true;
    }

    /** Drops the lifted row under the float's centre, or removes it. */
    public void stopDrag(boolean remove, float velocityX) {
        if (floatView == null) {
            return;
        }
        int from = dragPosition;
        int to = pointToPosition(startLeft + 1, floatLoc.y + floatView.getHeight() / 2);
        if (to == INVALID_POSITION) {
            to = floatLoc.y < startTop ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        to = Math.max(0, Math.min(to - getHeaderViewsCount(), arrayAdapter().getCount() - 1));
        endDrag();
        moveItem(from, remove ? -1 : to);
    }

    public void removeItem(int which) {
        endDrag();
        moveItem(which, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        intercepted = super.onInterceptTouchEvent(ev);
        return intercepted || floatView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchLoc.set((int) ev.getX(), (int) ev.getY());
                floatLoc.set((dragFlags & 3) != 0 ? touchLoc.x - dragDeltaX : startLeft,
                        (dragFlags & 12) != 0 ? touchLoc.y - dragDeltaY : startTop);
                controller.onDragFloatView(floatView, floatLoc, touchLoc);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                stopDrag(false, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLoc.x, floatLoc.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }

    private void endDrag() {
        if (floatView != null) {
            controller.destroyFloatView(floatView);
            floatView = null;
            invalidate();
        }
    }

    /** Moves the adapter's item at from to index to, or removes it when to is -1. */
    private void moveItem(int from, int to) {
        ArrayAdapter<Object> adapter = arrayAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        Object item = items.remove(from);
        if (to >= 0) {
            items.add(to, item);
        }
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private ArrayAdapter<Object> arrayAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof ArrayAdapter ? (ArrayAdapter<Object>) adapter : null;
    }
}
