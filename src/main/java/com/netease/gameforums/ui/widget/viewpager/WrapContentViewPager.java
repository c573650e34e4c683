/*
 * Makes a ViewPager take its height from its pages whenever its parent does not fix one. With the
 * max-child attribute set, it measures every child with no height limit and locks to the tallest.
 * Otherwise it sizes itself to the current page and stores that page's measured height in a view
 * tag. When a page is selected or the adapter changes, refreshMeasureState sets a state flag and
 * requests layout, so the next onMeasure either reuses the stored height or measures again. A
 * scrollable attribute can turn off all swipe handling.
 */
package com.netease.gameforums.ui.widget.viewpager;

import app.res.ids.ResourceStyleable;
import app.res.ids.ViewIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.utils.ViewUtil;

public class WrapContentViewPager extends ViewPager {

    /**
     * state都是针对高度而言
     */
    final static int STATE_TAG_REFRESH = 1;
    final static int STATE_TAG_CACHE = 1 << 1;
    /**
     * Covers both state bits. refreshMeasureState clears both bits and then sets one, so one call
     * leaves exactly one flag; for example, state 3 becomes (3 & ~3) | 2 = 2.
     */
    final static int STATE_MASK = 0x00000003;

    int measureState = 0;

    private boolean measureMaxChild = false;
    /**
     * Only ever grows. Children measured at 200 and then 350 leave 350, and a later child of 300
     * does not lower it.
     */
    private int maxChildHeight = 0;
    private boolean scrollable = true;

    public WrapContentViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceStyleable.WrapContentViewPager);
        measureMaxChild = ta.getBoolean(ResourceStyleable.WrapContentViewPager_vp_measure_max_child, measureMaxChild);
        scrollable = ta.getBoolean(ResourceStyleable.WrapContentViewPager_vp_scrollable, scrollable);

        ta.recycle();
        // The listeners drive the current-page mode only, so max-child mode registers none.
        if (!measureMaxChild) {
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    refreshMeasureState();
                }
            });
            addOnAdapterChangeListener(new OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                    if (newAdapter != null) {
                        // Keeps every adapter page alive on either side of the current one, so the
                        // child looked up in onMeasure and refreshMeasureState is not dropped
                        // while off screen.
                        setOffscreenPageLimit(newAdapter.getCount());
                        refreshMeasureState();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager never takes a gesture away from its children.
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureMaxChild) {
            //重新测量时机：
            //1.首次创建，childHeight==0
            //2.子view高度发发生变化
            if (maxChildHeight != 0) {
                //子view已经发生布局
                boolean layoutFinish = true;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).isLayoutRequested()) {
                        layoutFinish = false;
                        break;
                    }
                }
                // A stored maximum is reused only when no child is waiting for layout. Otherwise
                // all children are measured again.
                if (layoutFinish) {
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));
                    return;
                }
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An UNSPECIFIED height lets each child report its natural height instead of one
                // clipped by the pager.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int childHeight = child.getMeasuredHeight();
                if (childHeight > maxChildHeight) {
                    maxChildHeight = childHeight;
                }
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));
        } else {
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            int hSize = MeasureSpec.getSize(heightMeasureSpec);
            // A height fixed by the parent is used unchanged, and no child is measured.
            if (hMode == MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                View child = this.getChildAt(this.getCurrentItem());
                if (child != null) {
                    //判断此矫正是否有效
                    if ((measureState & STATE_TAG_CACHE) != 0) {
                        NELog.i("WrapContentViewPager", "in cache height");
                        measureState &= ~STATE_TAG_CACHE;
                        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) child.getTag(ViewIds.tag_vp_height_save), MeasureSpec.EXACTLY));
                        return;
                    }
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    // This rewrites the child's own layout params. A page that matched the pager
                    // would otherwise depend on the very height being computed.
                    if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    // A fixed child height, such as 120, is measured EXACTLY at 120. Wrap-content
                    // is measured unconstrained.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(params.height, params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY));

                    int h = child.getMeasuredHeight();
                    child.setTag(ViewIds.tag_vp_height_save, h);

                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                }
                // With no child at the current index, the parent's original spec is passed
                // through.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            // Refusing the event leaves a disabled pager unable to drag.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    //下列情况触发缓存测量：
    //1.adapter发生变化
    //2.页面被选中时
    private void refreshMeasureState() {
        View child = getChildAt(getCurrentItem());
        if (child == null) {
            // No page exists at the current index yet, so a fresh measure is requested.
            measureState = (measureState & ~STATE_MASK) | STATE_TAG_REFRESH;
            ViewUtil.requestLayoutSafely(this);
        } else {
            if (child.isLayoutRequested()) {
                //child还没被测量，先进行一次测量
                measureState = (measureState & ~STATE_MASK) | STATE_TAG_REFRESH;
                ViewUtil.requestLayoutSafely(WrapContentViewPager.this);
                return;
            }
            // A missing tag reads as 0, which always takes the refresh branch.
            int viewHeight = ToolUtil.cast(child.getTag(ViewIds.tag_vp_height_save), int.class, 0);
            // A stored height of 480 with a laid-out height of 480 selects the cache. A stored 480
            // against a laid-out 500 forces a new measure.
            if (viewHeight != 0 && viewHeight == child.getHeight()) {
                measureState = (measureState & ~STATE_MASK) | STATE_TAG_CACHE;
                ViewUtil.requestLayoutSafely(WrapContentViewPager.this);
            } else {
                measureState = (measureState & ~STATE_MASK) | STATE_TAG_REFRESH;
                ViewUtil.requestLayoutSafely(WrapContentViewPager.this);
            }
        }
    }
}
