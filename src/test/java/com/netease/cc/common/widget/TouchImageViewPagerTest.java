package com.netease.cc.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A zoomed picture in the pager pans under a swipe; a fitted one lets the swipe turn the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchImageViewPagerTest {
    private Activity activity;

    private void swipeLeft(View pager) {
        long downTime = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        for (int x = pager.getWidth() - 10, action = MotionEvent.ACTION_DOWN; ; x -= 10, action = MotionEvent.ACTION_MOVE) {
            boolean last = x <= 10;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), last ? MotionEvent.ACTION_UP : action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
            if (last) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theZoomedPageStaysAndTheFittedPageTurns() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchImageView[] pages = {new TouchImageView(activity, null), new TouchImageView(activity, null)};
        TouchImageViewPager pager = new TouchImageViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                pages[position].setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        pages[0].setScale(3f, false);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());

        pages[0].setScale(1f, false);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }
}
