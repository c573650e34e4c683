/*
 * Turns a list into a carousel of pages on a BannerPager, looping endlessly when looping is
 * enabled. When looping with more than one item, BannerAdapter reports Integer.MAX_VALUE pages and
 * maps each pager position to a data index by modulo, reusing ViewHolders from a small pool.
 * Auto-play is a WeakHandler message that advances one page and reposts itself every delayDuration
 * ms. Attach and detach, visibility, touches and a host Lifecycle start and stop that chain. Pager
 * callbacks are turned into real indexes and passed to every registered PageIndicator. A creator
 * must be set before data, because the adapter throws when given data without one.
 */
package com.netease.gameforums.ui.widget.banner;

import app.rx.RxUtils;
import app.core.module.res.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.baselib.interfaces.Clearable;
import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.baselib.other.WeakHandler;
import com.netease.gameforums.baselib.utils.SimplePool;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限循环banner，目前仅在ViewPager基础上实现
 * 由于实现了 Lifecycle 接口，可配合组件解决泄漏问题
 *
 **/
@Keep
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener, Clearable, LifecycleObserver {

    private static final String TAG = "Banner";
    /**
     * Used unless the delayTime attribute or setDelayDuration gives another interval.
     */
    private static final long DEFAULT_DELAY_DURATION = 5000L;
    /**
     * Page count reported while looping with two or more items, so the pager in practice never
     * reaches either end.
     */
    private static final int INFINITE_COUNT = Integer.MAX_VALUE;
    /**
     * Made in initView and set to null by clearMemory; most methods then treat the banner as
     * having no data.
     */
    private BannerPager mPager;
    private BannerAdapter mAdapter;
    private WeakHandler innerHandler;
    private List<PageIndicator> mIndicators;
    /**
     * True from a successful startAutoPlay until stopAutoPlay, so a second chained message is
     * never posted.
     */
    private boolean isAutoPlaying;
    /**
     * Records a start request made while there was no adapter or fewer than two items;
     * handlePendingAutoPlay retries it after new data.
     */
    private boolean pendingAutoPlay;
    /**
     * Nearest scrolling ancestor, found after attach; dispatchTouchEvent uses it to keep that
     * ancestor from stealing swipes.
     */
    private ViewParent scrolledParent;

    // <editor-fold desc="自动播放配置开关">
    private boolean autoPlay = true; //自动播放开关
    /**
     * When false, getCount returns the real size and auto-play halts on the last page.
     */
    private boolean loopEnable = true; // 循环开关
    /**
     * Also used as the wait before the first advance after each start.
     */
    private long delayDuration = DEFAULT_DELAY_DURATION; //循环播放延迟时间间隔(ms)
    // </editor-fold>

    {
        // Message 0 moves one page forward: with 3 items and current page 1073741823, it goes to
        // 1073741824, real index 1. Without looping, once the next index equals the count nothing
        // is posted and the chain ends.
        innerHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {//播放
                    int i = mPager.getCurrentItem() + 1;
                    if (loopEnable || i < mAdapter.getCount()) {
                        mPager.setCurrentItem(i);
                        if (autoPlay) {
                            // Reposting only while autoPlay holds lets turning it off end the
                            // chain after the current step.
                            innerHandler.sendEmptyMessageDelayed(0, delayDuration);
                        }
                    }
                }
                // Every message is reported as handled, whatever its what value.
                return true;
            }
        });
    }
    private io.reactivex.disposables.Disposable disposable;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Each attribute falls back to the field's initial value when absent from XML.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        autoPlay = ta.getBoolean(R.styleable.Banner_autoPlay, autoPlay);
        loopEnable = ta.getBoolean(R.styleable.Banner_loopEnable, loopEnable);
        // The attribute is read as an int, so the long default is narrowed for the call.
        delayDuration = ta.getInt(R.styleable.Banner_delayTime, (int)delayDuration);
        ta.recycle();
        initView(context);
    }

    private void initView(Context context)
    {
        // The layout must hold a BannerPager with id widget_banner.
        View.inflate(context, R.layout.widget_banner, this);
        mPager = findViewById(R.id.widget_banner);
        mPager.addOnPageChangeListener(this);
        // Not yet given to the pager; BannerAdapter.setDatas attaches it when the first data
        // arrives.
        mAdapter = new BannerAdapter();
        ViewUtil.setPagerScroller(mPager, new DecelerateInterpolator(), 500);
    }

    private void onAfterSetDatas() {
        // With no data the indicators keep whatever state they had.
        if (mAdapter.getRealCount() <= 0) {
            return;
        }
        notifyIndicatorDataChange(mAdapter.getRealCount());
        // A scroll at offset 0 followed by a select puts every indicator on the current real
        // index.
        notifyIndicatorPageScroll(mAdapter.getRealPosition(mPager.getCurrentItem()), 0f, 0);
        notifyIndicatorPageSelected(mAdapter.getRealPosition(mPager.getCurrentItem()));
    }

    /**
     * Called only when the adapter's pool is empty; position is the real data index at creation
     * time, not the pager position.
     */
    public interface HolderCreator<T> {
        ViewHolder<T> createHolder(Context context, ViewGroup parent, int position);
    }
    public static abstract class AbstractCreator<T> implements HolderCreator<T> {
        /**
         * setCreator fills this with the adapter that uses the creator.
         */
        private BannerAdapter adapter;
    }

    /**
     * position holds the virtual pager position set in instantiateItem, while bind receives the
     * real data index.
     */
    public static abstract class ViewHolder<T> {

        protected final View rootView; // 根视图
        private T data; // 数据对象
        int position;

        public ViewHolder(View itemView) {
            this.rootView = itemView;
        }

        public final <V extends View> V findView(int viewId) {
            // Returns null for a non-positive id or a missing root view.
            if (viewId > 0 && rootView != null) {
                return rootView.findViewById(viewId);
            } else {
                return null;
            }
        }

        /**
         * 数据绑定
         *
         */
        public final void bind(T data, int position) {
            // Stored before onBind so getData already works inside onBind.
            this.data = data;
            onBind(data, position);
        }

        /**
         * 数据绑定
         *
         */
        public abstract void onBind(T data, int position);

        /**
         * 获取attach的数据对象
         *
         */
        public T getData() {
            return data;
        }

        // 回收时调用，留给业务方扩充，例如回收时停止视频播放
        public void onRecycle() {
        }
    }

    /**
     * 设置数据及条目创建器
     *
     */
    public <T> void setDatas(List<T> datas, @NonNull final HolderCreator<T> creator) {
        // mAdapter is null only after clearMemory; the new adapter is attached to the pager at
        // once.
        if (mAdapter == null) {
            mAdapter = new BannerAdapter();
            mPager.setAdapter(mAdapter);
        }
        // The creator goes first because the adapter's setDatas throws without one.
        mAdapter.setCreator(creator);
        mAdapter.setDatas(datas);
        onAfterSetDatas();
        // New data may have brought the count to two or more, so a deferred start is tried again.
        handlePendingAutoPlay();
    }

    public <T> void setDatas(List<T> datas) {
        // Ignored after clearMemory.
        if (mAdapter != null) {
            mAdapter.setDatas(datas);
            this.onAfterSetDatas();
            this.handlePendingAutoPlay();
        }
    }

    public <T> void setCreator(AbstractCreator<T> creator) {
        mAdapter.setCreator(creator);
        // Indicators are refreshed from the data already held.
        this.onAfterSetDatas();
        this.handlePendingAutoPlay();
    }

    /**
     * 更新数据
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }


    /**
     * Maps an effectively unbounded page range onto the data list and recycles page holders
     * through viewPool.
     */
    class BannerAdapter extends PagerAdapter {
        private List datas = new ArrayList();
        private HolderCreator creator;
        private boolean attached;
        /**
         * Holds up to 9 holders: filled by destroyItem, drained by instantiateItem, emptied on
         * detach and clearMemory.
         */
        private SimplePool<ViewHolder> viewPool = new SimplePool<>(9);

        public BannerAdapter() {
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A pooled holder that showed another item is reused and simply rebound, so the
            // creator runs only when the pool is empty.
            ViewHolder holder = viewPool.acquire();
            int realPos = getRealPosition(position);
            if (holder == null) {
                holder = creator.createHolder(getContext(), container, realPos);
            }
            holder.position = position;
            // The root is first removed from any earlier parent, since a view can have only one.
            container.addView(ViewUtil.removeFromParent(holder.rootView));
            // The tag lets destroyItem find the holder from the page view alone.
            holder.rootView.setTag(R.id.tag_banner_view, holder);
            holder.bind(datas.get(realPos), realPos);
            return holder.rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Any exception is printed and swallowed so that removing a page never aborts the
            // pager's update.
            try {
                if (object instanceof View) {
                    Object holder = ((View)object).getTag(R.id.tag_banner_view);
                    container.removeView((View)object);
                    if (holder instanceof ViewHolder) {
                        ((ViewHolder)holder).onRecycle();
                        // onRecycle runs before the holder goes back to the pool, so it can stop
                        // per-item work.
                        viewPool.release((ViewHolder)holder);
                    }
                    ((View)object).setTag(R.id.tag_banner_view, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // With 0 or 1 item the count equals the size and there is no looping; 3 items give
            // Integer.MAX_VALUE with looping, 3 without.
            if (ToolUtil.sizeOf(datas) <= 1) {
                return ToolUtil.sizeOf(datas);
            }
            return loopEnable ? INFINITE_COUNT : datas.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged.
            return POSITION_NONE;
        }

        private int getRealPosition(int position) {
            // With 3 items, page 1073741824 maps to 1073741824 % 3 = 1; an empty list maps
            // everything to 0.
            return ToolUtil.isEmpty(datas) ? 0 : position % datas.size();
        }

        private int getRealCount() {
            return ToolUtil.isEmpty(datas) ? 0 : datas.size();
        }

        void setCreator(HolderCreator creator) {
            if (creator == null) {
                throw new NullPointerException("listener不能为空");
            }
            this.creator = creator;
            // Gives an AbstractCreator a reference back to this adapter.
            if(creator instanceof AbstractCreator) {
                ((AbstractCreator)creator).adapter = this;
            }
        }

        private <T> void setDatas(List<T> datas) {
            if (creator == null) {
                throw new NullPointerException("listener不能为空");
            }
            // A null or empty list is ignored, so the old data stays shown.
            if (ToolUtil.isEmpty(datas)) {
                return;
            }
            this.datas.clear();
            // Items are copied into the adapter's own list, so later edits to the caller's list
            // are not seen.
            this.datas.addAll(datas);

            // The adapter is handed to the pager only once, on the first non-empty data.
            if (!mAdapter.attached) {
                mPager.setAdapter(mAdapter);
                mAdapter.attached = true;
            }
            this.notifyDataSetChanged();
            if (loopEnable && ToolUtil.sizeOf(datas) > 1) {
                // Starts near the middle of the range, adjusted so it falls on real item 0,
                // leaving room to swipe both ways. With 3 items, 1073741823 % 3 = 0 is subtracted from
                // 1073741823.
                mPager.setCurrentItem(INFINITE_COUNT/2 - INFINITE_COUNT/2 % datas.size(), false);
            } else {
                // A single item, or looping turned off, starts on page 0 without animation.
                mPager.setCurrentItem(0, false);
            }
        }
    }

    /**
     * 添加指示器
     */
    public Banner addIndicator(PageIndicator indicator) {
        // Null is ignored, and contains keeps one indicator from being added twice.
        if (indicator == null) return this;
        if(null == mIndicators) mIndicators = new ArrayList<>();
        if (!mIndicators.contains(indicator)) {
            mIndicators.add(indicator);
            // A new indicator gets the current count and scroll position at once; it gets no
            // onPageSelected call here.
            if(mAdapter != null) {
                indicator.setPageCount(mAdapter.getRealCount());
                indicator.onPageScrolled(mAdapter.getRealPosition(mPager.getCurrentItem()), 0f, 0);
            }
        }
        return this;
    }

    public void notifyIndicatorDataChange(int count) {
        if(!ToolUtil.isEmpty(mIndicators)) {
            for (PageIndicator indicator : mIndicators) {
                indicator.setPageCount(count);
            }
        }
    }

    public void notifyIndicatorPageScroll(int position, float positionOffset, int positionOffsetPixels) {
        if(!ToolUtil.isEmpty(mIndicators)) {
            for (PageIndicator indicator : mIndicators) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    public void notifyIndicatorPageSelected(int position) {
        if(!ToolUtil.isEmpty(mIndicators)) {
            for (PageIndicator indicator : mIndicators) {
                indicator.onPageSelected(position);
            }
        }
    }

    public Banner setPageTransformer(ViewPager.PageTransformer transformer) {
        // true is passed as the reverse-drawing flag together with the transformer.
        mPager.setPageTransformer(true, transformer);
        return this;
    }

    public Banner setPageMargin(int pageMargin) {
        mPager.setPageMargin(pageMargin);
        return this;
    }

    public Banner setPageEdgeOffset(int pageMargin) {
        // The same value is applied as left and right padding, and top and bottom are set to 0.
        mPager.setPadding(pageMargin, 0, pageMargin, 0);
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        mPager.setOffscreenPageLimit(limit);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where no playback or lifecycle is wanted.
        if (isInEditMode()) {
            return;
        }
        startAutoPlay();
        // When the Context is a LifecycleOwner, ON_RESUME, ON_STOP and ON_DESTROY then drive
        // start, stop and clearMemory.
        if (getContext() instanceof LifecycleOwner) {
            this.attachLifecycle((LifecycleOwner)getContext());
        }
        // Climbs the parent chain and keeps only the first RecyclerView, PullRefreshLayout,
        // ScrollView or NestedScrollView it finds.
        RxUtils.runInBackground(new ResultCallback2<Void>() {
            @Override
            public void onCall(Void v) {
                // 内部处理，兼容嵌套场景
                ViewParent parent = getParent();
                while (parent != null) {
                    if (parent instanceof RecyclerView || parent instanceof PullRefreshLayout
                            || parent instanceof ScrollView || parent instanceof NestedScrollView) {
                        scrolledParent = parent;
                        break;
                    }
                    parent = parent.getParent();
                }
            }
            @Override
            public void onError(Throwable throwable) {
                CallbackHelper.handleError(this, throwable);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            // Stops the message chain and empties the pool but keeps the adapter, so a later
            // attach can start playing again.
            this.stopAutoPlay();
            if (mAdapter != null) {
                mAdapter.viewPool.clearPool();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handlePendingAutoPlay() {
        if (pendingAutoPlay) {
            startAutoPlay();
        }
    }

    /**
     * 开始自动播放
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startAutoPlay() {
        if (isInEditMode()) return;
        // With one item or none there is nothing to cycle, so the request is saved until data
        // arrives.
        if (mAdapter != null && mAdapter.getRealCount() <= 1) {
            pendingAutoPlay = true;
            return;
        }
        NELog.i(TAG, "startAutoPlay");
        // Already running; posting again would double the advance rate.
        if (isAutoPlaying) {
            return;
        }
        if (!isAutoPlay()) {
            NELog.e(TAG, "当前设置不允许自动轮播 ：： autoPlay = " + isAutoPlay());
            return;
        }
        if (null == innerHandler) {
            NELog.e(TAG, "Handler为空");
            return;
        }

        // Both branches post the same first message; the pending flag is cleared only when an
        // adapter exists.
        if (pendingAutoPlay && mAdapter != null) {
            innerHandler.sendEmptyMessageDelayed(0, delayDuration);
            pendingAutoPlay = false;
        } else {
            // No adapter (after clearMemory): the start is deferred.
            if (mAdapter == null) {
                pendingAutoPlay = true;
                return;
            }
            innerHandler.sendEmptyMessageDelayed(0, delayDuration);
        }
        isAutoPlaying = true;
    }

    /**
     * 停止自动播放
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopAutoPlay() {
        if (!isAutoPlaying) {
            return;
        }
        NELog.i(TAG, "stopAutoPlay");
        if (null != innerHandler) {
            // Removing all messages breaks the self-reposting chain.
            innerHandler.removeCallbacksAndMessages(null);
            isAutoPlaying = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Releasing the finger lets the ancestor scroll again and resumes play. DOWN stops the
        // ancestor from intercepting the horizontal swipe. Every other action, MOVE included,
        // stops play so no page advances mid-drag. super is always called.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 当手指松开时，让父控件重新获取onTouch权限
            if (scrolledParent != null) {
                scrolledParent.requestDisallowInterceptTouchEvent(false);
            }
            if (autoPlay) {
                startAutoPlay();
            }
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (scrolledParent != null) {
                    scrolledParent.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (autoPlay) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public Banner setAutoPlayEnable(boolean autoPlayEnable) {
        // Restarts only when the flag changes; when it is turned off, the restart returns early
        // and play stays stopped.
        boolean valueChanged = this.autoPlay != autoPlayEnable;
        this.autoPlay = autoPlayEnable;
        if (valueChanged) {
            this.stopAutoPlay();
            this.startAutoPlay();
        }
        return this;
    }

    /**
     * 监听宿主生命周期, 手动指定方式（eg:RecyclerView Item场景, 不一定适用自动绑定）
     */
    public void attachLifecycle(LifecycleOwner owner) {
        // For hosts whose Context is not a LifecycleOwner, such as a RecyclerView item.
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    /**
     * 清理销毁
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearMemory() {
        stopAutoPlay();
        if (mAdapter != null) {
            mAdapter.viewPool.clearPool();
            // Once dropped, only setDatas with a creator builds a new adapter; the list-only
            // setters do nothing.
            mAdapter = null;
        }
    }

    /**
     * 解除生命周期监听
     */
    public void removeLifecycle(LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
        }
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public Banner setDelayDuration(long delay) {
        // The restart makes the new delay apply to the next advance.
        boolean valueChanged = this.delayDuration != delay;
        this.delayDuration = delay;
        if (valueChanged) {
            this.stopAutoPlay();
            this.startAutoPlay();
        }
        return this;
    }

    public long getDelayDuration() {
        return delayDuration;
    }

    public BannerAdapter getAdapter() {
        return mAdapter;
    }


    @Nullable
    public List getDatas() {
        // Returns the adapter's own list, not a copy.
        return mAdapter == null ? null : mAdapter.datas;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ignored after clearMemory.
        if (mAdapter == null) return;

        int realPos = mAdapter.getRealPosition(position);
        notifyIndicatorPageScroll(realPos, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) return;

        int realPos = mAdapter.getRealPosition(position);
        notifyIndicatorPageSelected(realPos);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Play stops whenever the view stops being visible and restarts when it becomes visible.
        if (visibility != View.VISIBLE) {
            this.stopAutoPlay();
        } else {
            this.startAutoPlay();
        }
    }

    public boolean isLoopEnable() {
        return loopEnable;
    }

    /**
     * 设置是否循环播放（当轮播条目小于2时，自动失效）
     */
    public Banner setLoopEnable(boolean loopEnable) {
        // This changes getCount; notifyDataSetChanged rebuilds the pages but does not move the
        // current item.
        this.loopEnable = loopEnable;
        this.notifyDataSetChanged();
        return this;
    }
}
