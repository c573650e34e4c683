/*
 * Hosts a header as the first child and a pullable content view, and lets the user drag the
 * content down with a ViewDragHelper to trigger a refresh. Touches go through
 * onInterceptTouchEvent and onTouchEvent to the drag helper, whose callback damps the motion,
 * moves the header along and compares the content top with options.refreshPosition. Progress lives
 * in one shared RefreshState whose bit flags walk through start, progress, release and reset, each
 * step notifying the header (when it is a PullHeader) and the registered listeners. Settling
 * animations are advanced in computeScroll, which also fires deferred refresh and reset steps once
 * the content stops moving. finishRefresh must be called after a refresh to slide the content back
 * and reset the state.
 */
package com.netease.gameforums.ui.widget.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.OverScroller;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.log.NELog;

import java.lang.reflect.Field;

import app.res.ids.ResourceStyleable;

/**
 * Layout wrapping a header view and a content view.
 *
 * Performs pull-to-refresh by dragging the content view down.
 */
public class PullRefreshLayout extends FrameLayout implements PullStateListener {
    /**
     * Lets a caller decide whether a drag may start on the content; when set, canCaptureView uses
     * its answer instead of canPullDown, and the second argument receives the pointer id from
     * tryCaptureView or the child's index from getViewVerticalDragRange.
     */
    public interface ChildScrollChecker {
        boolean canScroll(View target, int nested);
    }

    /**
     * Options of PullRefreshLayout
     */
    public static class PullRefreshOptions {
        ChildScrollChecker checkListener;
        // Whether the content view can be pulled.
        boolean assignPullContent = true;
        // After release, keep the content at refreshPosition.
        boolean keepRefreshPosition = true;
        /**
         * A value above zero makes each layout recompute refreshPosition as header height times
         * this ratio, e.g. a 200 px header and 0.5 give 100.
         */
        float refreshPositionRatio = 0.0f;
        /**
         * -1 means unset; the first layout then fills in 75% of the header height, e.g. 150 for a
         * 200 px header, after which it stays fixed unless a positive ratio is set.
         */
        int refreshPosition = -1;

        /**
         * When true, the damping divisor grows with how far the content is already pulled relative
         * to refreshPosition, so pulling gets harder the further it goes.
         */
        boolean dampWithOffset = true;
        /**
         * Values of 1 or below switch damping off, letting the content follow the finger one to
         * one.
         */
        @FloatRange(from = 1.0, to = 2.0)
        float dampFactor = 1.2f;
        /**
         * PULL_HEADER moves the header with the content; the other modes leave header placement to
         * FrameLayout.
         */
        public RefreshMode headerLayoutMode = RefreshMode.PULL_HEADER;
        /**
         * When true, a move is intercepted only if its vertical distance is more than twice the
         * horizontal one.
         */
        public boolean gestureCheckEnabled = true;
        PullStateListener pullStateListener;
        OnRefreshListener refreshListener;
    }

    /**
     * Shared pull progress read by the header and listeners; stateFlags holds bit 0x01 after
     * start, 0x02 after a progress report and 0x04 after release, and only resetState clears them
     * all.
     */
    public class RefreshState {
        /**
         * Pull distance over refreshPosition, held between 0 and 1.
         */
        float percent;
        /**
         * Content top in pixels, kept current by the drag callback and computeScroll and used by
         * layoutChildren to restore the offset after a re-layout.
         */
        int position;
        /**
         * Accumulates 0x82 for downward steps and 0x21 for upward ones until a step with no
         * vertical change clears it.
         */
        int direction;
        int scrollDelta;
        boolean started;
        /**
         * True from release until reset; isRefreshing reports this value.
         */
        boolean released;
        int stateFlags;
        /**
         * Set by finishRefresh so computeScroll runs the reset once the slide back to the top
         * ends.
         */
        boolean resetPending = false;
        /**
         * Set by autoRefresh so computeScroll starts the refresh once the content reaches
         * refreshPosition.
         */
        boolean refreshRequested = false;

        /**
         * Bit 0x01 makes this run once per pull even though capture checks call it repeatedly;
         * computeScroll clears that bit whenever settling stops, arming the next pull.
         */
        private void startState() {
            if ((stateFlags & 0x01) != 0) return;
            NELog.i(LOG_TAG, "state mode :: start");
            stateFlags |= 0x01;
            this.started = true;
            this.position = 0;
            if (headerView instanceof PullHeader)
                ((PullHeader) headerView).onStartPull(this);
            final PullStateListener listener = options.pullStateListener;
            if (listener != null) listener.onStartPull(this);
        }

        /**
         * Unlike start and release this is not guarded, so every drag step reaches the header and
         * listener with the latest percent and direction.
         */
        private void finishState() {
            stateFlags |= 0x02;
            if (headerView instanceof PullHeader)
                ((PullHeader) headerView).onPullProgress(this);
            final PullStateListener listener = options.pullStateListener;
            if (listener != null) listener.onPullProgress(this);
        }

        /**
         * Guarded by bit 0x04 so crossing the threshold while dragging and then releasing past it
         * fires the refresh only once; clearing started also stops further threshold checks in
         * onViewPositionChanged.
         */
        private void releaseState() {
            if ((stateFlags & 0x04) != 0) return;
            NELog.i(LOG_TAG, "state mode :: release");
            stateFlags |= 0x04;
            this.started = false;
            this.released = true;
            if (headerView instanceof PullHeader) {
                ((PullHeader) headerView).onRefreshing(this);
            }
            // The refresh listener hears about the refresh before the pull state listener does.
            final OnRefreshListener refreshListener = options.refreshListener;
            if (refreshListener != null) refreshListener.onRefresh();
            final PullStateListener pullListener = options.pullStateListener;
            if (pullListener != null) pullListener.onRefreshing(this);
        }

        /**
         * Not guarded: every call clears all flags and notifies the header and listener again.
         */
        private void resetState() {
            NELog.i(LOG_TAG, "state mode :: reset");
            this.stateFlags = 0;
            this.started = false;
            this.released = false;
            if (headerView instanceof PullHeader) {
                ((PullHeader) headerView).onFinish(this);
            }
            final PullStateListener listener = options.pullStateListener;
            if (listener != null) listener.onFinish(this);
        }

        public float getPercent() {
            return percent;
        }

        public boolean isReleased() {
            return released;
        }

        public boolean isStarted() {
            return started;
        }
    }

    /**
     * Single instance shared by every drag, settle and callback; it is never replaced.
     */
    protected RefreshState refreshState = new RefreshState();

    private GestureDetectorCompat gestureDetector;
    private ViewDragHelper dragHelper;
    protected View headerView;
    protected View contentView;
    private static final String LOG_TAG  = "PullRefreshLayout";

    protected PullRefreshOptions options = new PullRefreshOptions();

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // dragCallback and gestureListener are instance field initializers, so they already exist
        // when this runs from the constructor; the interpolator swap below needs the helper
        // created first.
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        applyDecelerateInterpolator();
        // Hook for subclasses, called once with the default options.
        onOptionsChanged(options);
    }

    /**
     * Returns the first child whose PullRefreshLayout.LayoutParams has assignPullContent set, or
     * null when none does; children with other params types are skipped.
     */
    protected View findAssignedContentView() {
        View assignedContent = null;
        for (int childIndex = 0, childCount = getChildCount(); childIndex < childCount; ++childIndex) {
            final View childView = getChildAt(childIndex);
            final LayoutParams lp;
            if (checkLayoutParams(childView.getLayoutParams())) {
                lp = (LayoutParams) childView.getLayoutParams();
                if (lp.assignPullContent) {
                    assignedContent = childView;
                    break;
                }
            }
        }
        return assignedContent;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener =
        new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Counts a move as vertical only when it is more than twice as tall as wide, e.g.
                // dy 11 against dx 5 passes but dy 10 does not.
                return Math.abs(distanceY) > Math.abs(distanceX) * 2;
            }
        };

    /**
     * The layout is its own PullStateListener; these four overrides route transitions to
     * RefreshState, so a subclass can override a step without touching the state object.
     */
    @Override
    public void onStartPull(RefreshState state) {
        state.startState();
    }

    @Override
    public void onPullProgress(RefreshState state) {
        state.finishState();
    }

    @Override
    public void onRefreshing(RefreshState state) {
        state.releaseState();
    }

    @Override
    public void onFinish(RefreshState state) {
        state.resetState();

    }
    /**
     * Does nothing unless a refresh is in progress. The invalidate below makes computeScroll run
     * and perform the reset even when the content already sits at the top and no slide starts.
     */
    public void finishRefresh() {
        if (!refreshState.released) {
            return;
        }
        refreshState.resetPending = true;
        smoothScrollContentTo(contentView, contentView.getLeft(), 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * With fewer than two children nothing is assigned here; layoutChildren repeats this lookup on
     * every layout.
     */
    protected void initViews() {
        if (getChildCount() > 1) {
            headerView = getChildAt(0);
            if (contentView == null)
                contentView = findAssignedContentView();
            // Without an assigned child, the second child becomes the content.
            if (contentView == null)
                contentView = getChildAt(1);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void computeScroll() {
        // Advances any slide started by smoothScrollContentTo; true while the content is still
        // moving.
        final boolean continueSettling = dragHelper.continueSettling(true);
        if (contentView != null) {
            // Keeps position matching the content so a layout pass in mid-animation puts it back
            // where it is.
            refreshState.position = contentView.getTop();
        }
        if (continueSettling) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            final RefreshState state = refreshState;
            // Runs the reset that finishRefresh deferred until the slide back ended.
            if (state.resetPending)  {
                onFinish(state);
                state.resetPending = false;
            }
            if (state.refreshRequested) {
                // Cleared before onRefreshing so the refresh fires once even if another frame
                // arrives.
                state.refreshRequested = false;
                onRefreshing(state);
            }
            // Re-arms startState for the next pull once no animation is running.
            state.stateFlags &= ~0x01;
        }
    }

    public ChildScrollChecker getCheckListener() {
        return options.checkListener;
    }

    public float getDampFactor() {
        return options.dampFactor;
    }

    public RefreshMode getHeaderLayoutMode() {
        return options.headerLayoutMode;
    }

    public PullStateListener getOnPullStateListener() {
        return options.pullStateListener;
    }

    public int getRefreshPosition() {
        return options.refreshPosition;
    }

    public float getRefreshPositionRatio() {
        return options.refreshPositionRatio;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On a move with the direction check on, the drag helper is consulted only for moves the
        // gesture listener judged vertical, so mostly horizontal moves stay with the children.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && options.gestureCheckEnabled) {
            return gestureDetector.onTouchEvent(ev) && dragHelper.shouldInterceptTouchEvent(ev);
        } else {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs after the frame layout so the content offset and header placement override the
        // default positions.
        layoutChildren(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Claims every event so the helper keeps receiving the whole gesture after an intercept.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Before Lollipop, with list content, child requests are dropped, so this layout can
        // always intercept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && contentView instanceof AbsListView)
            return;
        // Otherwise a child's request is honoured only when the content has nested scrolling
        // enabled or no content is known yet.
        if (contentView == null || ViewCompat.isNestedScrollingEnabled(contentView)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public void setCanVerticalScrollWhenHorizontalScroll(boolean canVerticalScroll) {
        // Passing true turns the vertical-versus-horizontal check off.
        this.options.gestureCheckEnabled = !canVerticalScroll;
    }

    /**
     *
     * Set header layout mode, default is PULL_HEADER.
     *
     * @param headerLayoutMode Header Layout mode
     * @see RefreshMode
     * @return This PullRefreshLayout.
     */
    public PullRefreshLayout setHeaderLayoutMode(RefreshMode headerLayoutMode) {
        // Layout is requested only when the mode really changes.
        final boolean requestLayout = headerLayoutMode != this.options.headerLayoutMode;
        this.options.headerLayoutMode = headerLayoutMode;
        if (requestLayout) requestLayout();
        return this;
    }

    /**
     * Whether content view is pullable.
     * @param pullEnabled Enabled or disabled
     * @return This PullRefreshOptions.
     */
    public PullRefreshOptions setPullEnabled(boolean pullEnabled) {
        this.options.assignPullContent = pullEnabled;
        return this.options;
    }

    /**
     * Damping given as the share of the finger's move that the content follows at most (0.8 is a
     * damping factor of 1.25).
     */
    public PullRefreshOptions setDragRate(float dragRate) {
        // Stores the reciprocal, so a rate of 1 or more gives a factor of 1 or less and turns
        // damping off.
        this.options.dampFactor = 1 / dragRate;
        return this.options;
    }

    public PullRefreshOptions setOnRefreshListener(OnRefreshListener listener) {
        this.options.refreshListener = listener;
        return this.options;
    }

    public PullRefreshOptions setOnPullStateListener(PullStateListener listener) {
        this.options.pullStateListener = listener;
        return this.options;
    }

    public PullRefreshOptions setCheckListener(ChildScrollChecker checkListener) {
        this.options.checkListener = checkListener;
        return this.options;
    }

    public PullRefreshOptions setRefreshPosition(int refreshPosition) {
        this.options.refreshPosition = refreshPosition;
        return this.options;
    }

    public PullRefreshOptions setRefreshPositionRatio(float refreshPositionRatio) {
        this.options.refreshPositionRatio = refreshPositionRatio;
        return this.options;
    }

    public PullRefreshOptions setKeepRefreshPosition(boolean keepRefreshPosition) {
        this.options.keepRefreshPosition = keepRefreshPosition;
        return this.options;
    }

    /**
     * Subclass hook run by autoRefresh; returning true means the subclass handled it and the
     * default slide to refreshPosition is skipped.
     */
    protected boolean handleAutoRefresh(View target) {
        return false;
    }

    /**
     * A pull may start only when the target cannot scroll further up, i.e. it shows its top.
     */
    public boolean canPullDown(View target) {
        if (target instanceof ListView) {
            return !ListViewCompat.canScrollList((ListView) target, -1);
        } else {
            return !canScrollUp(target);
        }
    }

    /**
     * Ignored while a refresh is running or before a content view is known; the work runs later on
     * the UI thread through post.
     */
    public void autoRefresh() {
        if (contentView != null && !refreshState.isReleased()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (handleAutoRefresh(contentView)) {
                        return;
                    }
                    refreshState.refreshRequested = true;
                    // The refresh itself starts in computeScroll once this slide stops.
                    smoothScrollContentTo(contentView, contentView.getLeft(), options.refreshPosition);
                }
            });
        }
    }

    void smoothScrollContentTo(View target, int left, int top) {
        // A new frame is requested only when smoothSlideViewTo reports that a slide has started.
        if (dragHelper.smoothSlideViewTo(target, left, top)) {
            ViewCompat.postInvalidateOnAnimation(PullRefreshLayout.this);
        }
    }

    void dispatchScroll(int left, int top, int dx, int dy) {
        final RefreshState state = refreshState;
        state.scrollDelta = dy;
        // A step without vertical change resets direction; otherwise bits pile up, e.g. a down
        // step then an up step leave 0xA3.
        if (dy == 0) {
            state.direction = 0;
        } else {
            state.direction |= dy > 0 ? 0x82 : 0x21;
        }
        // Reports the new delta and direction as pull progress on every position change.
        onPullProgress(refreshState);
    }

    protected void onOptionsChanged(@NonNull PullRefreshOptions options) {

    }

    protected boolean canCaptureView(View child, int pointerId, boolean log) {
        // Only the content may be captured, and only while pulling is enabled; with fewer than two
        // children layoutChildren clears that switch.
        if (options.assignPullContent && child == contentView) {
            // No op
        } else {
            return false;
        }
        boolean result;
        if (options.checkListener != null) {
            result = options.checkListener.canScroll(child, pointerId);
        } else {
            result = canPullDown(child);
        }
        // A positive answer also starts the pull state; repeated calls are absorbed by the 0x01
        // guard.
        if (result) {
            onStartPull(refreshState);
        }
        return result;
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            refreshState.position = child.getTop();
            // Once the content is past the header's full height it is frozen at its current top;
            // without a header there is no upper limit.
            if (headerView == null || top < headerView.getHeight()) {
                // Upward drags stop at the resting top of 0.
                if (top < 0) {
                    top = 0;
                } else {
                    float dragOffset;
                    if (options.dampWithOffset) {
                        // Worked case with dampFactor 1.2, refreshPosition 150, top 75 and dy 12:
                        // percent is 0.5 and the offset is 12 / (1.2 + 0.6) ≈ 6.67, giving a new
                        // top of 81; without offset mode it would be 12 / 1.2 = 10, giving 85.
                        float percent = (float) child.getTop() / options.refreshPosition;
                        dragOffset = options.dampFactor > 1.f ? dy / (options.dampFactor + options.dampFactor * percent) : 0.f;
                    } else {
                        dragOffset = options.dampFactor > 1.f ? dy / options.dampFactor : 0.f;
                    }
                    // A zero offset means damping is off, so the helper's proposed top passes
                    // through unchanged.
                    if (dragOffset != 0) {
                        // The int cast drops fractions, so in the case above a 1 px step (offset
                        // about 0.56) leaves the top where it was.
                        top = (int) (child.getTop() + dragOffset);
                    }
                }
            } else {
                top = child.getTop();
            }
            return top;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A non-zero range lets the drag helper apply vertical touch slop to this child, and
            // returning 0 keeps a child that may not be pulled from being intercepted; here the
            // child's index is passed as the pointer argument.
            return canCaptureView(child, indexOfChild(child), false) ? 1 : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int newX, int newY, int dx, int dy) {
            if (headerView == null) return;

            // E.g. newY 75 with refreshPosition 150 gives 0.5; the ratio is passed with bounds 0
            // and 1 to NumberUtils.range.
            refreshState.percent = NumberUtils.range((float)newY / options.refreshPosition, 0.f, 1.f);

            if (options.headerLayoutMode == RefreshMode.PULL_HEADER) {
                // Keeps the header's bottom edge on the content's top.
                headerView.layout(0, newY - headerView.getHeight(),
                        headerView.getWidth(), newY);
            }

            dispatchScroll(newX, newY, dx, dy);

            // Crossing the threshold during a drag starts the refresh at once, before release.
            if (refreshState.started) {
                if (newY >= options.refreshPosition) onRefreshing(refreshState);
            }
            super.onViewPositionChanged(changedView, newX, newY, dx, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            int releaseTop = 0;
            // Already refreshing, possibly from crossing the threshold mid-drag: settle at
            // refreshPosition, or back at the top when keepRefreshPosition is off.
            if (isRefreshing()) {
                smoothScrollContentTo(releasedChild, releasedChild.getLeft(),
                        options.keepRefreshPosition ? options.refreshPosition : releaseTop);
                return;
            }
            // Released short of the threshold: slide back to the top without refreshing.
            if (!(releasedChild.getTop() >= options.refreshPosition)) {
                smoothScrollContentTo(releasedChild, releasedChild.getLeft(), releaseTop);
            } else {
                // Released past the refresh position: start refreshing and settle.
                onRefreshing(refreshState);
                smoothScrollContentTo(releasedChild, releasedChild.getLeft(),
                        options.keepRefreshPosition ? options.refreshPosition : releaseTop);
            }
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return canCaptureView(child, pointerId, true);
        }
    };

    public boolean isRefreshing() {
        return refreshState.released;
    }

    /**
     * Runs on every layout: resolves header and content, reapplies the pull offset, places the
     * header and derives refreshPosition.
     */
    protected void layoutChildren(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 1) {
            if (headerView == null)
                headerView = getChildAt(0);
            if (contentView == null)
                contentView = findAssignedContentView();
            if (contentView == null)
                contentView = getChildAt(1);
        }else
            options.assignPullContent = false;
        if (getChildCount() > 1) {
            final View headerView = this.headerView != null ? this.headerView : getChildAt(0);
            final View contentView = this.contentView != null ? this.contentView : getChildAt(1);

            // FrameLayout has just placed the content at its resting top, so adding the saved
            // position restores the pulled offset.
            contentView.offsetTopAndBottom(refreshState.position);

            switch (options.headerLayoutMode) {
                case PULL_HEADER:
                    // Puts the header's bottom at the content's top; the other modes leave it
                    // where FrameLayout placed it.
                    headerView.layout(headerView.getLeft(), contentView.getTop() - headerView.getHeight(),
                            headerView.getRight(), contentView.getTop());
                    break;
                case HOLD_HEADER:
                    // No op
                    break;
                case DISABLE_AUTO_PULL:
                    // No op
                    break;
                default:
                    break;
            }
            // Uses the header height measured in this layout pass.
            if (options.refreshPositionRatio > 0) {
                options.refreshPosition = (int) (headerView.getHeight() * options.refreshPositionRatio);
            } else if (options.refreshPosition == -1) {
                options.refreshPosition = (int) (headerView.getHeight() * 0.75f);
            }
        }
    }

    /**
     * From API 14 this defers to canScrollVertically(-1); on older versions a list counts as
     * scrolled when a later row is first or the first row's top sits above the top padding.
     */
    boolean canScrollUp(@NonNull View target) {
        if (Build.VERSION.SDK_INT < 14) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < target.getPaddingTop());
            } else {
                return target.getScrollY() > 0;
            }
        } else {
            return target.canScrollVertically(-1);
        }
    }

    /**
     * Reaches into ViewDragHelper's private scroller by reflection and replaces its interpolator
     * so settle animations ease out; if a field is not found, the exception is printed and the
     * default interpolator stays.
     */
    void applyDecelerateInterpolator() {
        try {
            final DecelerateInterpolator interpolator = new DecelerateInterpolator();
            final Field scrollerField = ViewDragHelper.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            final OverScroller scroller = ((OverScroller) scrollerField.get(dragHelper));
            final Field field = OverScroller.class.getDeclaredField("mInterpolator");
            field.setAccessible(true);
            field.set(scroller, interpolator);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without params fill the layout in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            // The copy goes through the FrameLayout.LayoutParams copy constructor, which has no
            // knowledge of assignPullContent, so the copy starts with it false.
            return new LayoutParams((LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Adds the assign_pull_content attribute that marks the child findAssignedContentView picks as
     * the content.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        private boolean assignPullContent = false;
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // The flag defaults to false when the attribute is absent; the TypedArray is recycled
            // once it has been read.
            final TypedArray a = c.obtainStyledAttributes(attrs, ResourceStyleable.PullRefreshLayout_Layout);
            assignPullContent = a.getBoolean(
                    ResourceStyleable.PullRefreshLayout_Layout_assign_pull_content, assignPullContent);
            a.recycle();
        }
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

    }
}
