/*
 * A ViewPager banner that turns pages on a WeakHandler timer and, in loop mode, imitates endless
 * scrolling with two sentinel pages. setDatas or setAdapter feed BannerAdapter. Its setItems wraps
 * any list of two or more with a copy of the last item in front and a copy of the first at the
 * end. getRealPosition maps pager positions back to list indices for the registered
 * PageIndicators, and the pager's idle callback calls handleLoopJump to step off a sentinel.
 * isAutoPlaying and pendingAutoPlay gate the timer, so a start requested before an adapter exists
 * waits for setAdapter or setDatas.
 */
package com.netease.gameforums.ui.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.baselib.interfaces.Clearable;
import com.netease.gameforums.baselib.other.WeakHandler;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.utils.ViewUtil;

import app.res.generated.ids.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@Keep
class DeprecatedBanner extends FrameLayout implements ViewPager.OnPageChangeListener, Clearable, LifecycleObserver {
    /**
     * Default gap between automatic page turns, in milliseconds; also the fallback when the
     * delayTime attribute is absent.
     */
    private static final long DEFAULT_DELAY_DURATION = 2500;
    private static final String TAG = "Banner";
    private boolean autoPlay = true;
    /**
     * Set when startAutoPlay schedules the first tick and cleared only by stopAutoPlay; while it
     * is set, startAutoPlay does nothing.
     */
    private boolean isAutoPlaying;
    //默认开启循环播放
    private boolean loopEnable = true;
    //自动播放间隔，毫秒
    private long delayDuration = DEFAULT_DELAY_DURATION;
    /**
     * Tick handler: each message 0 advances the pager by one page and, while autoPlay holds, posts
     * the next message 0 after delayDuration, so a single message keeps the chain running.
     */
    private WeakHandler InnerHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mPager != null) {
                    int nextIndex = mPager.getCurrentItem() + 1;
                    // Without loop mode the chain ends at the last page: with 3 pages, current
                    // item 2 gives next 3, which is not below the count, so there is no page turn
                    // and no further tick.
                    if (!loopEnable && nextIndex >= mAdapter.getCount()) {
                        return true;
                    }
                    // The modulo wraps past the end; in loop mode with 3 items (5 adapter pages),
                    // current item 4 gives 5 % 5 = 0.
                    nextIndex = nextIndex % mAdapter.getCount();
                    mPager.setCurrentItem(nextIndex);
                    // Rescheduling from inside the handler is what repeats the tick; with autoPlay
                    // off, this turn is the last.
                    if (autoPlay) {
                        InnerHandler.sendEmptyMessageDelayed(0, delayDuration);
                    }

                }
            }
            return true;
        }
    });
    private BannerPager mPager;
    private BannerAdapter mAdapter;
    private List<PageIndicator> mIndicators;
    /**
     * Set when startAutoPlay runs before any adapter exists; handlePendingAutoPlay, called after
     * setAdapter and setDatas, uses it to start the deferred chain.
     */
    private boolean pendingAutoPlay;

    public DeprecatedBanner(Context context) {
        this(context, null);
    }

    public DeprecatedBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeprecatedBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads autoPlay, loopEnable and delayTime from XML, keeping the field defaults for
        // missing attributes; the array is recycled straight after.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        autoPlay = ta.getBoolean(R.styleable.Banner_autoPlay, autoPlay);
        loopEnable = ta.getBoolean(R.styleable.Banner_loopEnable, loopEnable);
        // delayTime is read as an int, so the long default is narrowed for the fallback and the
        // result widened back.
        delayDuration = ta.getInt(R.styleable.Banner_delayTime, (int) delayDuration);
        ta.recycle();

        initView(context);
    }

    private void initView(Context context) {
        // The inflated layout must hold a BannerPager with id widget_banner; this view listens to
        // its page changes to drive the indicators and the loop jumps.
        inflate(context, R.layout.widget_banner, this);
        mPager = findViewById(R.id.widget_banner);
        mPager.addOnPageChangeListener(this);
        ViewUtil.setPagerScroller(mPager, new DecelerateInterpolator(), 500);
    }

    /**
     * Runs after every data change. In loop mode with more than one adapter page, it jumps without
     * animation to position 1, the first real item, and only then reports the count and position
     * to the indicators, so they see the position after the jump. Example: 3 items in loop mode
     * give 5 adapter pages, position 1, real position 0 and real count 3.
     */
    private void onAfterSetDatas() {
        if (mAdapter.getCount() > 1 && loopEnable) {
            mPager.setCurrentItem(1, false);
        }
        notifyIndicatorDataChange(mAdapter.getRealCount());
        notifyIndicatorPageScroll(mAdapter.getRealPosition(mPager.getCurrentItem()), 0, 0);
        notifyIndicatorPageSelected(mAdapter.getRealPosition(mPager.getCurrentItem()));
    }

    public DeprecatedBanner addIndicator(PageIndicator indicator) {
        if (null == indicator) {
            return this;
        }

        // The list is created lazily; an indicator already present is ignored, and one added after
        // data exists is sent the adapter's count and the current real position at once.
        if (mIndicators == null) {
            mIndicators = new ArrayList<>();
        }
        if (!mIndicators.contains(indicator)) {
            mIndicators.add(indicator);
            if (mAdapter != null) {
                indicator.setPageCount(mAdapter.getCount());
                indicator.onPageScrolled(mAdapter.getRealPosition(mPager.getCurrentItem()), 0, 0);
            }
        }
        return this;
    }

    /**
     * Registers this view as an observer, so the owner's ON_RESUME calls startAutoPlay and its
     * ON_STOP calls stopAutoPlay.
     */
    public void attachLifecycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    /**
     * Any touch other than ACTION_UP pauses auto-play, so the user can hold a page in place.
     * Lifting the finger resumes it. ACTION_CANCEL is treated like ACTION_UP and also resumes
     * auto-play.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (autoPlay) {
                startAutoPlay();
            }
        } else {
            if (autoPlay) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public long getDelayDuration() {
        return delayDuration;
    }

    /**
     * Called at the end of setAdapter and setDatas, once mAdapter exists, so a start requested
     * earlier takes effect.
     */
    void handlePendingAutoPlay() {
        if (pendingAutoPlay) {
            startAutoPlay();
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoopEnable() {
        return loopEnable;
    }

    /**
     * Only forwards to the adapter; it does not rerun onAfterSetDatas, so the current page and the
     * indicators stay as they were.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The three notify methods pass one event to every registered indicator and do nothing when
     * none are registered.
     */
    public void notifyIndicatorDataChange(int count) {
        if (!ToolUtil.isEmpty(mIndicators)) {
            for (PageIndicator indicator : mIndicators) {
                indicator.setPageCount(count);
            }
        }
    }

    public void notifyIndicatorPageScroll(int position, float positionOffset, int positionOffsetPixels) {
        if (!ToolUtil.isEmpty(mIndicators)) {
            for (PageIndicator indicator : mIndicators) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    public void notifyIndicatorPageSelected(int realPosition) {
        if (!ToolUtil.isEmpty(mIndicators)) {
            for (PageIndicator indicator : mIndicators) {
                indicator.onPageSelected(realPosition);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without an adapter, as after a detach has cleared it, this start only sets
        // pendingAutoPlay.
        startAutoPlay();
        // Adding an observer to an owner that is already resumed delivers ON_RESUME at once;
        // startAutoPlay then returns early because the chain is already running.
        if (getContext() instanceof LifecycleOwner) {
            attachLifecycle((LifecycleOwner) getContext());
        }
    }

    /**
     * Dropping the adapter here means setAdapter or setDatas must be called again before the view
     * is reattached and used. The pager's adapter is cleared too, and the page callbacks skip
     * their work while mAdapter is null.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unregistering first stops later ON_RESUME events from restarting the ticks on a
            // detached view.
            if (getContext() instanceof LifecycleOwner) {
                removeLifecycle((LifecycleOwner) getContext());
            }
            stopAutoPlay();
            if (mAdapter != null) {
                mPager.setAdapter(null);
                mAdapter.viewPool = null;
                mAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump runs only once the pager has settled on a page, so a sentinel is swapped for
        // the real page it copies after the slide onto it has finished.
        if (state == ViewPager.SCROLL_STATE_IDLE && mAdapter != null) {
            mAdapter.handleLoopJump(mPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Indicators get real positions rather than adapter positions, so a sentinel page shows as
        // the real item it copies.
        if (mAdapter != null) {
            notifyIndicatorPageScroll(mAdapter.getRealPosition(position), positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter != null) {
            notifyIndicatorPageSelected(mAdapter.getRealPosition(position));
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor; any state other than VISIBLE pauses the
        // ticks.
        if (visibility != VISIBLE) {
            stopAutoPlay();
        } else {
            startAutoPlay();
        }
    }

    public void removeLifecycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    /**
     * The adapter is created once and reused. With a DataProvider, setBuilder pulls its list
     * through getDatas, so the items are loaded before onAfterSetDatas positions the pager.
     */
    public <T> void setAdapter(DataProvider<T> dataProvider) {
        if (mAdapter == null) {
            mAdapter = new BannerAdapter();
            mPager.setAdapter(mAdapter);
        }
        mAdapter.setBuilder(dataProvider);

        onAfterSetDatas();
        handlePendingAutoPlay();
    }

    public DeprecatedBanner setAutoPlayEnable(boolean autoPlayEnable) {
        // Stop and then start restart the chain under the new flag; when turning it off,
        // startAutoPlay returns at the autoPlay check, so play stays stopped.
        boolean isChanged = this.autoPlay != autoPlayEnable;
        this.autoPlay = autoPlayEnable;
        if (isChanged) {
            stopAutoPlay();
            startAutoPlay();
        }
        return this;
    }

    public <T> void setDatas(List<T> datas, @NonNull ViewCreator<T> listener) {
        if (mAdapter == null) {
            mAdapter = new BannerAdapter();
            mPager.setAdapter(mAdapter);
        }
        // The builder must be set before setItems, which throws if there is none.
        mAdapter.setBuilder(listener);
        mAdapter.setItems(datas);
        onAfterSetDatas();
        handlePendingAutoPlay();
    }

    public DeprecatedBanner setDelayDuration(long delayDuration) {
        // Restarting drops the tick already queued with the old delay, so the new gap applies from
        // now on.
        boolean isChanged = this.delayDuration != delayDuration;
        this.delayDuration = delayDuration;
        if (isChanged) {
            stopAutoPlay();
            startAutoPlay();
        }
        return this;
    }

    public DeprecatedBanner setLoopEnable(boolean loopEnable) {
        // Items keep their sentinels in both modes, so switching only changes how getCount and
        // getRealPosition read them; the current page is not moved to position 1 here.
        this.loopEnable = loopEnable;
        notifyDataSetChanged();
        return this;
    }

    public DeprecatedBanner setOffscreenPageLimit(int limit) {
        mPager.setOffscreenPageLimit(limit);
        return this;
    }

    public DeprecatedBanner setPageEdgeOffset(int offset) {
        // Pads the pager by offset on the left and right and sets a page margin of -offset, so
        // neighbouring pages are laid out offset pixels closer.
        mPager.setPadding(offset, 0, offset, 0);
        setPageMargin(-offset);
        return this;
    }

    public DeprecatedBanner setPageMargin(int margin) {
        mPager.setPageMargin(margin);
        return this;
    }

    public DeprecatedBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        // The true argument makes the pager draw its pages from last to first.
        mPager.setPageTransformer(true, transformer);
        return this;
    }

    /**
     * Also runs on the owner's ON_RESUME. Calling it before an adapter exists only sets
     * pendingAutoPlay, and the pending path then sends the first tick once an adapter exists and
     * sets isAutoPlaying.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startAutoPlay() {
        if (isAutoPlaying) {
            NELog.e(TAG, "已经自动轮播");
            return;
        }
        if (!autoPlay) {
            NELog.e(TAG, "当前设置不允许自动轮播 ：： autoPlay = false");
            return;
        }
        if (InnerHandler == null) {
            NELog.e(TAG, "Handler为空");
            return;
        }

        // This branch and the final one both schedule the first tick; this one also clears the
        // deferred request.
        if (pendingAutoPlay && mAdapter != null) {
            InnerHandler.sendEmptyMessageDelayed(0, delayDuration);
            pendingAutoPlay = false;
            isAutoPlaying = true;
            return;
        }
        // No adapter yet, so the request is only remembered; handlePendingAutoPlay retries it.
        if (mAdapter == null) {
            pendingAutoPlay = true;
            return;
        }

        InnerHandler.sendEmptyMessageDelayed(0, delayDuration);
        isAutoPlaying = true;
    }

    @OnLifecycleEvent(
            value = Lifecycle.Event.ON_STOP
    )
    public void stopAutoPlay() {
        // Removes every queued tick. pendingAutoPlay is left as it is, so a later setAdapter or
        // setDatas still starts the chain.
        if (InnerHandler != null) {
            InnerHandler.removeCallbacksAndMessages(null);
            isAutoPlaying = false;
        }
    }

    @Override
    public void clearMemory() {

    }

    /**
     * Replaces the list on the existing adapter and repositions the pager; without an adapter it
     * does nothing, and auto-play is not restarted.
     */
    public <T> void updateDatas(List<T> datas) {
        if (mAdapter != null) {
            mAdapter.setItems(datas);
            onAfterSetDatas();
        }
    }

    /**
     * Called only when the view pool has no holder to reuse, so realPosition is that of the page
     * that first needed a new holder.
     */
    public interface ViewCreator<T> {
        ViewHolder<T> createView(Context context, ViewGroup container, int realPosition);
    }

    /**
     * createView must return a holder with itemView already set. position holds the index into the
     * adapter's items list, sentinels included.
     */
    public static abstract class ViewHolder<T> {
        protected View itemView;
        int position;

        public void onRecycle() {
        }

        public abstract void bind(T data, int realPosition);
    }

    /**
     * One page's data and its index in the caller's list; a sentinel copy carries the index of the
     * item it copies.
     */
    private static class ItemInfo {
        final Object data;
        final int realPosition;

        public ItemInfo(Object data, int realPosition) {
            this.data = data;
            this.realPosition = realPosition;
        }
    }

    /**
     * A ViewCreator that also supplies its own list: setBuilder stores the adapter in it and loads
     * getDatas() right away.
     */
    public static abstract class DataProvider<T> implements ViewCreator<T> {
        private BannerAdapter adapter;

        public abstract List<T> getDatas();

    }

    class BannerAdapter extends PagerAdapter {
        private ViewCreator builder;
        private List<ItemInfo> items;
        /**
         * Holds up to 9 released holders: destroyItem returns them here, and instantiateItem takes
         * one back before asking the builder for a new one.
         */
        private Pools.SimplePool<ViewHolder> viewPool = new Pools.SimplePool<>(9);

        public BannerAdapter() {
        }

        /**
         * The argument is an adapter position, which in loop mode is also an index into items.
         * Without loop mode it already equals the real position. For one item, or none, it is returned
         * unchanged.
         */
        private int getRealPosition(int position) {
            //只有一张图片 不循环
            if (items.size() < 2) {
                return position;
            }
            //列表模式
            if (!loopEnable) {
                return position;
            }
            //循环模式
            return items.get(position).realPosition;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                if (object instanceof View) {
                    Object tag = ((View) object).getTag(R.id.tag_banner_view);
                    container.removeView((View) object);
                    if (tag instanceof ViewHolder) {
                        ((ViewHolder) tag).onRecycle();
                        viewPool.release((ViewHolder) tag);
                    }
                    ((View) object).setTag(R.id.tag_banner_view, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // With n items where n is at least 2, items holds n + 2 entries: loop mode pages
            // through all of them and list mode hides the two sentinels. Example: 3 items give 5
            // pages in loop mode and 3 without it.
            if (ToolUtil.isEmpty(items)) {
                return 0;
            }
            return loopEnable || items.size() < 2 ? items.size() : items.size() - 2;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A pooled holder skips createView, so its view is rebound to whatever page needs it
            // now.
            ViewHolder reuseView = viewPool.acquire();

            // Without loop mode and with sentinels present, adapter position 0 maps to items index 1,
            // which skips the leading sentinel.
            int pos = loopEnable || items.size() < 2 ? position : position + 1;

            // The real position comes from the adapter position; in loop mode with 3 items,
            // position 0 is the sentinel copy of the last item, real position 2.
            int rPosition = getRealPosition(position);
            if (reuseView == null) {
                reuseView = builder.createView(getContext(), container, rPosition);
            }
            NELog.i(TAG, pos);
            reuseView.position = pos;

            // A view can have only one parent, so it is detached from any earlier parent before it
            // is added.
            container.addView(ViewUtil.removeFromParent(reuseView.itemView));
            // The tag lets destroyItem find the holder from the view alone.
            reuseView.itemView.setTag(R.id.tag_banner_view, reuseView);
            reuseView.bind(items.get(pos).data, rPosition);

            return reuseView.itemView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the item view itself as the page key.
            return view == object;
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            super.startUpdate(container);
        }

        /**
         * Loop mode subtracts the two sentinels, so 5 adapter pages give 3; otherwise getCount
         * already excludes them.
         */
        public int getRealCount() {
            return loopEnable && getCount() > 1 ? getCount() - 2 : getCount();
        }

        /**
         * Sentinels sit at 0 and at items.size() - 1. With 3 items (5 entries), settling on 0, the
         * copy of item 2, jumps to 3, the real item 2; settling on 4, the copy of item 0, jumps to
         * 1. The jumps are not animated.
         */
        void handleLoopJump(int currentPotion) {
            if (loopEnable && items.size() >= 2) {
                if (currentPotion == 0) {
                    mPager.setCurrentItem(items.size() - 2, false);
                }
                if (currentPotion == items.size() - 1) {
                    mPager.setCurrentItem(1, false);
                }
            }
        }

        void setBuilder(ViewCreator creatorProvider) {
            // A null creator throws before anything is changed.
            if (null == creatorProvider) {
                throw new NullPointerException("listener不能为空");
            }
            builder = creatorProvider;
            if (builder instanceof DataProvider) {
                ((DataProvider) builder).adapter = this;
                setItems(((DataProvider) builder).getDatas());
            }
        }

        private <T> void setItems(List<T> datas) {
            if (null == this.builder) {
                throw new NullPointerException("listener不能为空");
            }
            // A null or empty list returns at once, leaving the previous items and pages
            // untouched.
            if (ToolUtil.isEmpty(datas)) {
                return;
            }
            if (items == null) {
                items = new ArrayList<>();
            }

            items.clear();

               // Each entry records its index in the caller's list.
               int j =0;
            for (Object data : datas) {
                items.add(new ItemInfo(data, j));
                j++;
            }

            // A single item gets no sentinels and never loops.
            if (items.size() < 2) {
                notifyDataSetChanged();
                return;
            }
            //循环模式 需要增加两条哨兵数据，方便循环判断
            items.add(0, new ItemInfo(datas.get(datas.size() - 1), datas.size() - 1));
            items.add(new ItemInfo(datas.get(0), 0));
            notifyDataSetChanged();
        }
    }
}
