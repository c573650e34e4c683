/*
 * Wraps a NERecyclerView in a pull-to-refresh layout and adds a load-more footer plus an empty
 * view. A pull gesture runs triggerRefresh, which resets the page to 0 and calls the PullListener.
 * A user-started scroll that reaches the bottom runs triggerLoadMore, which passes the current
 * page. Both set bits in a shared PullState, and the caller must call finishRefresh when the data
 * arrives: that advances the page, hides the footer and clears every flag so the next request can
 * start. A data observer and showEmpty switch between the list and the empty view.
 */
package com.netease.gameforums.ui.widget.recyclerview.pullrefresh;

import app.res.ids.ui.widget.LayoutIds;
import app.res.ids.ResourceStyleable;
import app.res.ids.ViewIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.gameforums.baselib.other.baseadapter.HeaderFooterAdapter;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.baselib.widget.NERecyclerView;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.NEEmptyView;
import com.netease.gameforums.ui.widget.pullrefresh.DefaultPullRefreshLayout;
import com.netease.gameforums.ui.widget.pullrefresh.OnRefreshListener;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PositionListener;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullListener;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.footer.PullFooter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * The views come from an inflated layout; setAdapter or applyAdapter must run before the empty
 * view is in the hierarchy.
 */
public class PullRefreshRecyclerView extends FrameLayout {
    /**
     * Holds the list and receives pull gestures; its ChildScrollChecker decides whether a pull may
     * start.
     */
    protected DefaultPullRefreshLayout pullRefreshLayout;
    /**
     * Parent for the empty view when it is not shown as a list header.
     */
    protected FrameLayout container;
    protected NERecyclerView recyclerView;

    /** 监听数据项的位置 */
    private PositionListener positionListener;

    /** 数据加载监听 */
    private PullListener dataLoader;

    /** 上拉加载的底部视图 */
    private PullFooter footer;

    /**
     * Kept so that setAdapter can reapply the manager last passed to setLayoutManager, or the
     * default linear one.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /** 上下拉的状态配置 */
    private PullState state;

    /** 上拉以及下拉的模式 */
    private PullMode mode = PullMode.BOTH;

    /** 数据变化时是否自动检测空状态，默认开启 */
    private boolean autoEmptyCheck = true;

    /** 是否允许下拉刷新 */
    private boolean loadMoreEnabled = true;
    /** 滚动加载数据 */
    private boolean scrollLoadEnabled = true;

    /** 每次page的增加步长，默认步长为1 */
    protected int offsetIncreaseStep = 1;

    /** 空视图：用于占位显示 */
    protected NEEmptyView emptyView;
    /**
     * Default empty-view size; outside the list a WRAP_CONTENT height is replaced by MATCH_PARENT
     * in applyAdapter.
     */
    private int emptyWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int emptyHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** 空视图的展示形式: 列表item, 默认为公共布局 */
    private boolean emptyAsItem = false;

    /** 标识所在页面是否有AppBarLayout（必须是）：有则表示需要在最上面才能做下拉刷新 */
    private boolean hasAppBar;
    /**
     * Latest AppBarLayout offset; a pull may start only while it is 0.
     */
    private int appBarOffset;

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers such as scrollListener and dataObserver run after super() and before
     * initView, so they already exist when initView uses them.
     */
    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /** -------------------------------------------------------------------------------------------
     *  ---------------------------------- 初始化以及监听相关 ---------------------------------
     *  ----------------------------------------------------------------------------------------- */
    private void initView(Context context, AttributeSet attrs) {
        state = new PullState();

        // Inflates into this FrameLayout; the findViewById calls below depend on the ids in that
        // layout.
        inflate(context, LayoutIds.widget_pull_refrersh_recyclerview, this);

        pullRefreshLayout = findViewById(ViewIds.prv_pull_refresh);

        container = findViewById(ViewIds.prv_layout_container);
        recyclerView = findViewById(ViewIds.prv_rv_content);
        emptyView = new NEEmptyView(context);

        // Only the header background is read from XML attributes; the TypedArray is recycled right
        // after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleable.PullRefreshRecyclerView);
        Drawable headerBg = typedArray.getDrawable(ResourceStyleable.PullRefreshRecyclerView_ptr_header_background);
        pullRefreshLayout.setHeaderBackground(headerBg);
        typedArray.recycle();

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Item animations are switched off for this list.
        recyclerView.setItemAnimator(null);

        emptyView.setOnEmptyClickListener(new NEEmptyView.OnEmptyClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the default empty view starts a reload, which reloadData guards against
                // repeated taps.
                reloadData();
            }
        });

        pullRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                triggerRefresh();
            }
        });

        pullRefreshLayout.setCheckListener(new PullRefreshLayout.ChildScrollChecker() {
            @Override
            public boolean canScroll(View child, int direction) {
                if (hasAppBar) {
                    // With an app bar, a pull is allowed only when the bar is fully expanded
                    // (offset 0) and the list itself can pull.
                    return appBarOffset == 0 && canPull(child);
                } else {
                    return canPull(child);
                }
            }
        });

        footer = new PullFooter(context);
        footer.setVisibility(View.GONE);
        // The footer is added as a list footer at once, so a HeaderFooterAdapter always counts it
        // in getFooterCount.
        addFooterView(footer);

        // Registers scrollListener, which drives load-more.
        setScrollLoadEnabled(true);
    }

    /**
     * 数据的观察者监听：页面初始化时以及数据调整时
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        // Only a whole-data-set change re-checks the empty state; the range callbacks below do
        // nothing, so item inserts or removals alone do not show or hide the empty view.
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) { }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) { }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) { }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { }
    };

    /**
     * 设置是否自动检测空页面，默认为开启。
     * 1.表示在数据变化时会检查是否需要显示空页面（根据数据条目）；
     * 2.若使用不规则布局，则需要手动调用{@link #updateEmptyState()}方法自行控制
     * @param autoEmptyCheck  是否自动控制显示空页面
     * @return 本控件，便于链式调用
     */
    public PullRefreshRecyclerView setAutoEmptyCheck(boolean autoEmptyCheck) {
        this.autoEmptyCheck = autoEmptyCheck;
        return this;
    }

    /**
     * 检查当前是否是空页面，若设置自动检查则无需手动调用此方法
     */
    public void updateEmptyState() {
        // With autoEmptyCheck off this method does nothing; the caller controls the empty view
        // through showEmpty.
        if (!autoEmptyCheck) {
            // 非自动检测则手动处理
            return;
        }

        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                int itemCount = adapter.getItemCount();
                // 若加入了头部的则手动减去头部的移动
                if (adapter instanceof HeaderFooterAdapter) {
                    HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
                    // Headers and footers are not data. Example: one header plus the load-more
                    // footer gives 2, so an item count of 2 shows the empty view.
                    showEmpty(itemCount <= headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount());
                } else {
                    showEmpty(itemCount <= 0);
                }
            }
        }
    }

    /**
     * 设置设置页面的滚动监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // A user drag sets FLAG_SCROLLED, so layout-driven onScrolled calls alone cannot start
        // load-more; finishRefresh clears it again.
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                state.addFlag(PullState.FLAG_SCROLLED);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Load-more is also blocked while an empty-view reload is pending.
            if (canTriggerLoadMore() && !state.hasFlag(PullState.FLAG_EMPTY_SHOW)) {
                triggerLoadMore();
            }
        }
    };

    /**
     * 设置是否可以进行刷新操作，直接检查当前容器的列表
     * @param child  当前的容器
     * @return  是否可以进行刷新操作
     */
    private boolean canPull(View child) {
        // With no adapter or a visible empty view the pull is allowed before any flag check, so
        // this holds even while a request is running.
        if (recyclerView.getAdapter() == null || emptyView.getVisibility() == VISIBLE) {
            // 当前存在空页面或者未添加入数据，则可进行相关的刷新操作
            return true;
        }

        // 需允许下拉、列表在顶部且当前不在刷新或加载中
        if (!loadMoreEnabled || !isListAtTop(recyclerView)
                || state.hasFlag(PullState.FLAG_REFRESHING | PullState.FLAG_LOADING)) {
            // loadMoreEnabled gates pulling here, and setMode sets it. A pending refresh or load
            // also blocks a new pull.
            return false;
        }

        // 纯加载模式下不触发下拉刷新
        return mode == PullMode.ONLY_PULL || mode == PullMode.BOTH;
    }

    /** -------------------------------------------------------------------------------------------
     *  ---------------------------------- 触发刷新和加载更多 ---------------------------------
     *  ----------------------------------------------------------------------------------------- */
    /**
     * 开始下拉刷新操作：被调用后page重置为 0
     */
    private void triggerRefresh() {
        // A refresh already in progress is not restarted; a running load-more does not block it.
        if (dataLoader == null || state.hasFlag(PullState.FLAG_REFRESHING)) {
            return;
        }

        // 如果当前监听模式是下拉刷新时，则意味着下次拉刷新后可以再加载下更多数据了
        if (mode == PullMode.BOTH) {
            // In BOTH mode a refresh re-enables scroll loading that checkListEmpty may have turned
            // off.
            setScrollLoadEnabled(true);
        }
        state.addFlag(PullState.FLAG_REFRESHING);

        // 先隐藏空页面
        showEmpty(false);
        // 清掉page数，表示当前序列在重新刷
        state.page = 0;

        // The loader always receives page 0 for a refresh.
        dataLoader.onPullRefresh(pullRefreshLayout, recyclerView, state.page);
        NELog.i("PullRefreshRecyclerView", ">>refresh<<", state.page);
    }

    /**
     * 触发上拉加载更多操作，参数为当前页面的page数
     */
    private void triggerLoadMore() {
        // One load-more at a time; FLAG_LOADING stays set until finishRefresh.
        if (dataLoader == null || state.hasFlag(PullState.FLAG_LOADING)) {
            return;
        }

        // 准备拉取数据则底部开启loading
        state.addFlag(PullState.FLAG_LOADING);
        ViewUtil.setVisibilityAll(View.VISIBLE, footer);
        footer.showLoading();

        // The page is passed unchanged; it advances only in finishRefresh(true).
        dataLoader.onLoadMore(pullRefreshLayout, recyclerView, state.page);
        NELog.i("PullRefreshRecyclerView", ">>load more<<", state.page);
    }

    /**
     * 检查 是否可以触发上拉加载更多逻辑
     * @return  是否可以上拉加载数据
     */
    private boolean canTriggerLoadMore() {
        // All three must hold: scroll loading on, list at the bottom, and a drag since the last
        // finishRefresh.
        if (!scrollLoadEnabled || !isAtBottom(recyclerView) || !state.hasFlag(PullState.FLAG_SCROLLED)) {
            return false;
        }
        // 正在刷新或加载时不触发加载
        if (state.hasFlag(PullState.FLAG_REFRESHING | PullState.FLAG_LOADING)) {
            return false;
        }

        // 纯下拉刷新模式下则不触发加载更多
        return mode == PullMode.ONLY_MORE || mode == PullMode.BOTH;
    }

    /**
     * 结束刷新或加载，并将page按步长增加
     */
    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * 重置当前的页面状态，处理相关的刷新等逻辑
     * @param hasMore  为true时page按步长增加
     */
    public void finishRefresh(boolean hasMore) {
        // With no flag set there is nothing to finish, so extra calls do not advance the page
        // again. Any set bit, FLAG_SCROLLED alone included, lets it go on.
        if (state.flags == 0) {
            return;
        }

        if (state.hasFlag(PullState.FLAG_REFRESHING)) {
            // The hook runs when a refresh ends, before the flags are cleared.
            onRefreshStart();
        }

        if (state.hasFlag(PullState.FLAG_LOADING)) {
            // 加载更多结束时隐藏footer
            hideFooter();
        }

        if (hasMore) {
            // Example: step 1 gives pages 0, 1, 2; step 20 gives 0, 20, 40.
            state.page += offsetIncreaseStep;
        }

        pullRefreshLayout.finishRefresh();
        if (positionListener != null && pullRefreshLayout.getOnPullStateListener() == null) {
            // 自定义刷新样式时(且没有外部监听回调)直接在此处回调
            int position = state.hasFlag(PullState.FLAG_REFRESHING) ? -1 : 1;
            positionListener.onPositionChanged(position);
        }
        // Also clears FLAG_EMPTY_SHOW and FLAG_SCROLLED, which reopens reloadData and requires a
        // new drag before the next load-more.
        state.clearFlags();
    }

    /** 下拉刷新结束时的扩展处理 */
    protected void onRefreshStart() { }
    /** 隐藏上拉loading区域 */
    protected void hideFooter() {
        // 以loading状态为准
        if (!footer.isLoading()) {
            // The footer's own loading state decides; a footer in another state stays visible.
            return;
        }
        ViewUtil.setVisibilityAll(View.GONE, footer);
    }

    /**
     * 添加页面的page值，仅在研究明白自己在干什么时才调用此方法
     * @param append  可正可负的页码增量，最终的page增量为此值
     */
    public void addPage(int append) {
        // Changes the page directly, outside the refresh and load cycle.
        state.page += append;
    }

    /**
     * 设置当前的page值
     * @param page  页码
     */
    public void setPage(int page) {
        state.page = page;
    }

    /**
     *  检查空列表，为空时关闭滚动加载
     * @param data 数据集合
     * @return 自身
     */
    public PullRefreshRecyclerView checkListEmpty(List<?> data) {
        // An empty page of results turns scroll loading off; a refresh in BOTH mode turns it back
        // on.
        if (data == null || data.size() <= 0) {
            setScrollLoadEnabled(false);
        }
        return this;
    }

    /** -------------------------------------------------------------------------------------------
     *  --------------------------------- 控件配置相关函数 ----------------------------------------
     *  ----------------------------------------------------------------------------------------- */
    /** 设置数据加载监听 */
    public PullRefreshRecyclerView setDataLoader(PullListener dataLoader) {
        this.dataLoader = dataLoader;
        return this;
    }

    /**
     * 设置每次page的增加步长
     * @param i  步长
     */
    public PullRefreshRecyclerView setOffsetIncreaseStep(int i) {
        // Added to the page by each finishRefresh(true).
        offsetIncreaseStep = i;
        return this;
    }

    /**
     * 设置是否允许下拉刷新，默认开启
     * @return 本控件，便于链式调用
     */
    public PullRefreshRecyclerView setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Despite its name, this flag gates pull-to-refresh in canPull.
        this.loadMoreEnabled = loadMoreEnabled;
        return this;
    }

    /**
     * 设置当前的容器列表布局
     * @param layoutManager  布局管理器
     * @return  自身
     */
    public PullRefreshRecyclerView setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Stored as well as applied, so a later setAdapter keeps this manager.
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    /**
     * 设置滚动加载的效果，默认开启（本方法仅仅是设置item的滑动监听以及上拉UI交互）
     * @return  本控件，便于链式调用
     */
    public PullRefreshRecyclerView setScrollLoadEnabled(boolean scrollLoadEnabled) {
        if (recyclerView == null) {
            return this;
        }

        this.scrollLoadEnabled = scrollLoadEnabled;
        if (scrollLoadEnabled) {
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            // Turning loading off removes the scroll listener, so no load-more can start from
            // scrolling.
            recyclerView.removeOnScrollListener(scrollListener);

            // 空页面未显示时展示footer并重置其状态
            if (emptyView != null && emptyView.getVisibility() != VISIBLE) {
                ViewUtil.setVisibilityAll(View.VISIBLE, footer);
            }

            // The footer stays visible unless the empty view is showing, and its state is reset.
            footer.resetState();
        }
        return this;
    }

    /**
     * 设置上拉下拉的模式，默认为开启双向
     * @see PullMode
     * @param mode  上拉还是下拉的监听模式
     */
    public void setMode(PullMode mode) {
        this.mode = mode;
        switch (mode) {
            // Load-more only: pull is gated off, scroll loading on. canPull and canTriggerLoadMore
            // also check mode.
            case ONLY_MORE: // 上拉
                setLoadMoreEnabled(false);
                setScrollLoadEnabled(true);
                break;
            case ONLY_PULL: // 下拉
                setLoadMoreEnabled(true);
                setScrollLoadEnabled(false);
                break;
            case BOTH:
                setLoadMoreEnabled(true);
                setScrollLoadEnabled(true);
                break;
            // Both directions off, so neither gestures nor scrolling start requests.
            case NONE:
                setLoadMoreEnabled(false);
                setScrollLoadEnabled(false);
                break;
            default:break;
        }//.end switch
    }

    /** -----------------------------------------------------------------------------------------
     *  --------------------------------- 获得控件相关函数 ----------------------------------------
     *  ----------------------------------------------------------------------------------------- */
    /**
     * 获得NERecyclerView，便于处理外部的操作
     * @return  NERecyclerView
     */
    public NERecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 获得列表的适配器
     */
    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * 获取当前的顶部视图数量
     */
    public int getHeaderViewsCount() {
        return recyclerView.getHeaderViewsCount();
    }

    public int getFooterViewsCount() {
        return recyclerView.getFooterViewsCount();
    }

    /**
     * 获取数据跳键步长
     * @return 获取当前步长
     */
    public int getOffsetIncreaseStep() {
        return offsetIncreaseStep;
    }

    /** 是否滚动到的顶部位置 */
    public boolean isAtTop() {
        return isListAtTop(recyclerView);
    }

    /**
     * 滚动回列表顶部，数据较多时先跳到附近再平滑滚动
     */
    public void scrollToTop() {
        // Long lists jump to position 10 first, so the smooth scroll animates only ten items.
        // Example: 500 items, now at 400, jump to 10, then animate to 0.
        if (recyclerView.getAdapter().getItemCount() > 50) {
            recyclerView.scrollToPosition(10);
            // Posted so the smooth scroll starts after the jump's layout pass.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);
                }
            });
        } else {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /** --------------------------------------------------------------------------------------
     *  --------------------------------- 数据的设置以及追加相关函数 ----------------------------------------
     *  ----------------------------------------------------------------------------------------- */
    /**
     *  设置适配器
     * @param adapter  相应的适配器
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        applyAdapter(adapter, layoutManager);
    }

    /**
     * 设置适配器以及布局管理器，并在需要时添加空页面
     * @param adapter  相应的适配器
     * @param manager  布局管理器
     */
    public void applyAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager) {
        if (recyclerView == null) {
            return;
        }
        // The layout manager is set before the adapter.
        recyclerView.setLayoutManager(manager);
        // The empty view is added only while it has no parent, so repeated calls do not add it
        // twice.
        if (emptyView != null && emptyView.getParent() == null) {
            if (emptyAsItem) {
                addFixedView(emptyView, emptyWidth, emptyHeight);
            } else {
                container.addView(emptyView, emptyWidth,
                        emptyHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.MATCH_PARENT : emptyHeight);
            }
        }
        // dataObserver is handed over with the adapter; its onChanged drives updateEmptyState.
        recyclerView.setAdapterWithObserver(adapter, dataObserver);
    }

    /**
     * 列表添加表头，例如Banner
     * @param view  表头视图
     */
    public void addHeaderView(View view) {
        recyclerView.addHeaderView(view);
    }

    /**
     * 按指定宽高添加表头
     */
    public void addFixedView(View view, int width, int height) {
        recyclerView.addHeaderView(view, width, height);
    }

    /**
     * 添加尾部视图
     */
    public void addFooterView(View view) {
        recyclerView.addFooterView(view);
    }

    /**
     * 重新加载数据，触发下拉刷新
     */
    public void reloadData() {
        // A reload already pending is not repeated; finishRefresh clears the flag.
        if (state.hasFlag(PullState.FLAG_EMPTY_SHOW)) {
            return;
        }

        state.addFlag(PullState.FLAG_EMPTY_SHOW);
        // The refresh is started through the pull layout rather than by calling triggerRefresh
        // directly.
        pullRefreshLayout.autoRefresh();
    }

    /** --------------------------------------------------------------------------------------
     *  ---------------------------------- 空页面相关状态的处理函数 ----------------------------------------
     *  ----------------------------------------------------------------------------------------- */
    /**
     * 设置自定义的空列表视图
     * @param emptyView  自定义的空页面
     */
    public void setEmptyView(NEEmptyView emptyView) {
        // Null or the current view is ignored.
        if (emptyView == null || emptyView == this.emptyView) {
            return;
        }

        // The new view starts hidden and reloads on tap. It reaches the hierarchy only through a
        // later applyAdapter or setAdapter, which adds a parentless empty view.
        emptyView.setVisibility(GONE);
        emptyView.setOnEmptyClickListener(new NEEmptyView.OnEmptyClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });

        this.emptyView = emptyView;
    }

    /**
     * 设置空页面所在容器的位置
     * @param emptyAsItem  true时作为列表表头添加，false时添加到外层容器
     */
    public void setEmptyAsItem(boolean emptyAsItem) {
        // Read only in applyAdapter and showEmpty, so it must be set before the adapter is
        // applied.
        this.emptyAsItem = emptyAsItem;
    }

    /**
     *  设置空页面的高度
     * @param height  空页面高度
     * @return  自身，便于链式调用
     */
    public PullRefreshRecyclerView setEmptyHeight(int height) {
        this.emptyHeight = height;
        return this;
    }

    /**
     * 控制空页面的显示方式
     * @param show  是否显示空页面
     */
    public void showEmpty(boolean show) {
        if (emptyView == null) {
            return;
        }

        // Outside the list, the list and the empty view swap visibility.
        if (!emptyAsItem) {
            // 展示数据，需要控制emptyView容器内的视图隐藏和展示
            ViewUtil.setVisibilityAll(show ? View.GONE : View.VISIBLE, recyclerView);
            ViewUtil.setVisibilityAll(show ? View.VISIBLE : View.GONE, emptyView);
        } else {
            // 若当前的占位视图已经布局入布局，则需要修改for列表占位
            if (emptyView.getParent() != null) {
                // As a header the view stays in the list, so its size drops to 0 while hidden.
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                layoutParams.width = show ? emptyWidth : 0;
                layoutParams.height = show ? emptyHeight : 0;
            }

            ViewUtil.setVisibilityAll(show ? View.VISIBLE : View.GONE, emptyView);
        }

        // 隐藏footer
        if (show) {
            // Showing the empty view always hides the footer; hiding it leaves the footer alone.
            ViewUtil.setVisibilityAll(View.GONE, footer);
        }
    }

    /** ----------------------------------------------------------------------------------------
     *  ---------------------------------- AppBarLayout对UI的影响 ---------------------------------
     *  ----------------------------------------------------------------------------------------- */
    public void setUpAppBarLayout(View appBarLayout) {
        appBarOffset = 0;
        // Anything that is not an AppBarLayout turns the app-bar check off.
        if (!(appBarLayout instanceof AppBarLayout)) {
            hasAppBar = false;
            return;
        }

        hasAppBar = true;
        ((AppBarLayout) appBarLayout).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // which blocks pulling in the scroll checker.
                appBarOffset = verticalOffset;
            }
        });
    }

    /**
     * 判断列表是否滚动到底部
     */
    private boolean isAtBottom(@NonNull RecyclerView recyclerView) {
        // Visible extent plus scrolled offset reaching the total range means the end is shown.
        // Example: range 3000, extent 1000, offset 2000 is at the bottom.
        return recyclerView != null && recyclerView.computeVerticalScrollExtent() +
                recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * 是否滚动到了顶部
     */
    public static boolean isListAtTop(@NonNull RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // At the top when item 0 is the first visible child and its top edge is at 0.
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            View child = layoutManager.findViewByPosition(position);
            if (child != null && child.getTop() == 0 && position == 0) {
                return true;
            }
            // Also at the top when item 0 is fully visible, for example when it is offset by
            // padding or a decoration.
            int findFirstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            if (findFirstCompletelyVisibleItemPosition == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItems = null;
            // Only the first span's first visible position is checked below.
            firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstVisibleItems);
            if (recyclerView.getChildAt(0) == null) {
                return false;
            }
            int topDecorationHeight = layoutManager.getTopDecorationHeight(recyclerView.getChildAt(0));
            // The first child's y, minus its top decoration, must be 0 while span 0 shows item 0.
            if (recyclerView.getChildAt(0).getY() - topDecorationHeight == 0
                    && firstVisibleItems[0] == 0) {
                return true;
            }
        }
        return false;
    }

    /** --------------------------------------------------------------------------------------
     *  -------------------------------------- 静态常量设置 ---------------------------------
     *  ----------------------------------------------------------------------------------------- */
    /**
     * 上下拉刷新时用到的状态配置
     */
    static class PullState {
        /* 当前上下拉的状态 */
        public static final int FLAG_REFRESHING = 0x1;
        /**
         * Each flag uses its own bit (0x1, 0x10, 0x100, 0x1000), so several can be set at once.
         */
        public static final int FLAG_LOADING = 0x1 << 4;
        public static final int FLAG_SCROLLED = 0x1 << 12;

        /* 空页面点击触发的重新加载 */
        public static final int FLAG_EMPTY_SHOW = 0x1 << 8;

        // start with page 0
        private int page = 0;
        // combined flags for status
        private int flags = 0;

        /**
         * With a combined mask this is true when any of the bits is set, not all of them.
         */
        boolean hasFlag(int flag) {
            return (flags & flag) != 0;
        }

        void addFlag(int flag) {
            flags |= flag;
        }

        void clearFlags() {
            this.flags = 0;
        }
    }

    /**
     * 刷新方向的注解
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshOrientation {}
}
