package com.netease.cc.widget.dragsortlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows of the drag-sort list: a long press lifts one to a new place, a sideways swipe removes one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragSortListViewTest {
    private Activity activity;
    private long downTime;

    private void touch(int action, int x, int y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static int[] centre(View row) {
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        return new int[] {at[0] + row.getWidth() / 2, at[1] + row.getHeight() / 2};
    }

    @Test
    public void aLongPressedRowDropsWhereItIsDraggedAndASwipedRowIsRemoved() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragSortListView list = new DragSortListView(activity, null);
        List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        int[] from = centre(list.getChildAt(0));
        int[] to = centre(list.getChildAt(2));
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int y = from[1]; y < to[1]; y += 5) {
            touch(MotionEvent.ACTION_MOVE, from[0], y);
        }
        touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
        assertEquals(Arrays.asList("b", "c", "a", "d"), items);

        shadowOf(Looper.getMainLooper()).idle();
        int[] last = centre(list.getChildAt(3));
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, last[0], last[1]);
        for (int x = last[0]; x < last[0] + list.getWidth() * 3 / 4; x += 10) {
            touch(MotionEvent.ACTION_MOVE, x, last[1]);
        }
        touch(MotionEvent.ACTION_UP, last[0] + list.getWidth() * 3 / 4, last[1]);
        assertEquals(Arrays.asList("b", "c", "a"), items);
    }
}
