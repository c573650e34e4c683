/*
 * A ViewGroup that places adapter-made item views through a pluggable LayoutManager, reusing
 * ViewHolders from a SimplePool. onMeasure writes the adapter's item count into the shared State
 * and hands off to onMeasureChildren. onLayout writes the padded content rect into State and calls
 * onLayoutChildren, which gets holders from acquireViewHolder and adds their views. Each child's
 * LayoutParams carries its ViewHolder, and recycling uses that link to find the holder again. Any
 * adapter notifyDataSetChanged reaches the box through an inner observer that resets State,
 * recycles every child and requests a new layout.
 */
package com.netease.gameforums.ui.widget.recyclerviewbox;

import android.content.Context;
import android.database.Observable;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.netease.gameforums.baselib.utils.SimplePool;
import com.netease.gameforums.baselib.utils.log.NELog;

public class RecyclerViewBox extends ViewGroup {

  Adapter adapter;
  AdapterDataObserver adapterObserver;
  LayoutManager layoutManager;
  /**
   * Holders released by recycleAllViews land here, and acquireViewHolder takes from it before
   * asking the adapter for a new holder.
   */
  SimplePool<ViewHolder> recyclerPool;
  State state;

  public RecyclerViewBox(Context context) {
    this(context, null);
  }

  public RecyclerViewBox(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecyclerViewBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    adapterObserver = new InnerDataObserver();
    recyclerPool = new SimplePool<>(9);
    state = new State();
  }

  /**
   * Counts nested measure and layout passes; within this class the counter is read only by
   * unlockLayout and State.toString.
   */
  private void lockLayout() {
    state.preventRequestLayout++;
  }

  private void unlockLayout() {
    // Clamps at zero so an extra unlock cannot push the count negative.
    if (--state.preventRequestLayout < 0) {
      state.preventRequestLayout = 0;
    }
  }

  @Override
  protected RecyclerViewBox.LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof RecyclerViewBox.LayoutParams;
  }

  public RecyclerViewBox.Adapter getAdapter() {
    return adapter;
  }

  public SimplePool<ViewHolder> getRecyclerPools() {
    return recyclerPool;
  }

  public State getState() {
    return state;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    lockLayout();
    // With no adapter, every child is recycled and detached before returning.
    if (adapter == null) {
      recycleAllViews();
      unlockLayout();
      return;
    }
    if (layoutManager == null) {
      unlockLayout();
      return;
    }

    // The rect is the inner area after padding, in this view's own coordinates, so r and b are
    // taken relative to l and t.
    state.setRect(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    layoutManager.onLayoutChildren(recyclerPool, state);
    // Cleared only after the layout manager has run, so onLayoutChildren can check isDataChanged
    // to tell a data change from a plain relayout.
    state.dataChanged = false;
    unlockLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    LayoutManager lm = layoutManager;
    if (lm == null) {
      setDefaultMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    } else {
      lockLayout();
      // itemCount is refreshed on each measure, so getItemCount during the following layout
      // matches the adapter as of that measure.
      state.itemCount = adapter == null ? 0 : adapter.getItemCount();
      // With no data, children are cleared and the view measures to its padding or its minimum
      // size, whichever chooseSize picks.
      if (state.itemCount == 0 || adapter == null) {
        recycleAllViews(); // 没有数据，需要清空坑位
        setDefaultMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        unlockLayout();
        return;
      }
      lm.onMeasureChildren(recyclerPool, state, widthMeasureSpec, heightMeasureSpec);
      unlockLayout();
    }
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
  }

  void setDefaultMeasuredDimension(int widthSpec, int heightSpec) {
    int width = LayoutManager.chooseSize(widthSpec,
            getPaddingLeft() + getPaddingRight(),
            ViewCompat.getMinimumWidth(this));
    int height = LayoutManager.chooseSize(heightSpec,
            getPaddingTop() + getPaddingBottom(),
            ViewCompat.getMinimumHeight(this));

    setMeasuredDimension(width, height);
  }

  /**
   * Releases each child's holder to the pool unless the layout manager keeps it, calls onDetached
   * on every linked holder, then detaches all children at once. Children without this box's
   * LayoutParams or without a holder are detached but never pooled.
   */
  private void recycleAllViews() {
    final int cnt = getChildCount();
    if (cnt <= 0) {
      return;
    }
    ViewHolder viewHolder;
    for (int i = 0; i < cnt; i++) {
      View view = getChildAt(i);
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      if (!checkLayoutParams(lp)) {
        continue;
      }
      viewHolder = ((LayoutParams) lp).viewHolder;
      if (viewHolder != null) {
        boolean keepCache = false;
        if (layoutManager != null) {
          // The manager sees the child count and this child's index; a kept holder is still
          // detached, just not returned to the pool.
          keepCache = layoutManager.shouldKeepView(cnt, i, viewHolder);
        }
        if (!keepCache) {
          recyclerPool.release(viewHolder);
        }
        viewHolder.onDetached();
      }

    }
    // Runs after the loop so getChildAt indices stay stable while iterating.
    detachAllViewsFromParent();
  }

  /**
   * Setting the same adapter is a no-op. Otherwise the old adapter stops observing, the children
   * are recycled, and the pool is emptied with onRecycled on each holder, so no holder made by the
   * old adapter is reused by the new one.
   */
  public RecyclerViewBox setAdapter(Adapter adapter) {
    if (this.adapter == adapter) {
      return this;
    }
    if (this.adapter != null) {
      this.adapter.unregisterObserver(adapterObserver);
      this.adapter.onDetachedFromRecyclerView(this);
    }

    recycleAllViews();
    recyclerPool.clearPool(new SimplePool.OnClearListener<ViewHolder>() {
      @Override
      public void onClear(ViewHolder item) {
        item.onRecycled();
      }
    });
    this.adapter = adapter;
    if (this.adapter != null) {
      this.adapter.registerObserver(adapterObserver);
      this.adapter.onAttachedToRecyclerView(this);
    }
    // Makes the next onLayout report isDataChanged as true.
    state.dataChanged = true;
    requestLayout();
    return this;
  }

  /**
   * Children are recycled while the old manager is still set, so its shouldKeepView decides what
   * is pooled. Passing null throws a NullPointerException at attachToRecyclerView.
   */
  public RecyclerViewBox setLayoutManager(LayoutManager layoutManager) {

    if (this.layoutManager != null) {
      recycleAllViews(); //之前的view清掉
      this.layoutManager = null;
    }
    this.layoutManager = layoutManager;
    layoutManager.attachToRecyclerView(this);
    requestLayout();
    return this;
  }

  @Nullable
  public ViewHolder getChildViewHolder(int index) {
    View view = getChildAt(index);
    if (view == null) {
      return null;
    }
    if (!checkLayoutParams(view.getLayoutParams())) {
      return null;
    }
    return ((RecyclerViewBox.LayoutParams) view.getLayoutParams()).viewHolder;
  }

  /**
   * Shared by the box and its layout manager through measure and layout; the box fills itemCount
   * and rect before handing off.
   */
  public static class State {
    int preventRequestLayout;
    boolean dataChanged;
    int itemCount;
    /**
     * Inner area after padding, in this view's coordinates.
     */
    Rect rect = new Rect();
    Rect tempRect = new Rect();

    void setRect(int left, int top, int right, int bottom) {
      this.rect.set(left, top, right, bottom);
    }

    public int getItemCount() {
      return this.itemCount;
    }

    public boolean isDataChanged() {
      return dataChanged;
    }

    /**
     * Marks the data changed and clears the count and rects; the next onMeasure refills itemCount
     * and the next onLayout refills rect.
     */
    void reset() {
      this.dataChanged = true;
      this.itemCount = 0;
      this.rect.setEmpty();
      this.tempRect.setEmpty();
    }

    @Override
    public String toString() {
      return "State{" +
              "preventRequestLayout=" + preventRequestLayout +
              ", dataChanged=" + dataChanged +
              ", itemCount=" + itemCount +
              ", rect=" + rect +
              ", tempRect=" + tempRect +
              '}';
    }

    //返回副本
    public Rect getRectCopy() {
      // Each call returns the same tempRect object, so a later call overwrites the rect an earlier
      // caller still holds.
      tempRect.set(rect);
      return tempRect;
    }
  }

  public abstract static class ViewHolder {
    /**
     * Set by bindViewHolder on both the adapter and the layout manager.
     */
    int position;
    public final View itemView;

    public ViewHolder(View rootView) {
      itemView = rootView;
    }

    public final <V extends View> V findViewById(int id) {
      // A non-positive id returns null without searching.
      if (id > 0 && itemView != null) {
        return itemView.findViewById(id);
      }
      return null;
    }

    public void onRecycled() {
    }

    public void onDetached() {
    }
  }

  public abstract static class Adapter<VH extends ViewHolder> {

    private final DataSetObservable observable = new DataSetObservable();

    public void registerObserver(
            @NonNull AdapterDataObserver observer) {
      observable.registerObserver(observer);
    }

    public void unregisterObserver(
            @NonNull AdapterDataObserver observer) {
      observable.unregisterObserver(observer);
    }

    public abstract VH onCreateViewHolder(ViewGroup viewGroup, int type);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getItemCount();

    /**
     * Rejects a holder whose view is null or already has a parent, because the view is added to
     * this box later and Android does not allow a view to have two parents.
     */
    public final VH createViewHolder(ViewGroup parent, int type) {
      VH viewHolder = onCreateViewHolder(parent, type);
      View rootView = viewHolder.itemView;
      if (rootView == null) {
        throw new NullPointerException("ViewHolder的rootView不能为空");
      }
      if (rootView.getParent() != null) {
        throw new IllegalArgumentException("ViewHolder的rootView不能有Parent");
      }
      return viewHolder;
    }

    public final void notifyDataSetChanged() {
      observable.dispatchChanged();
    }

    /**
     * The position is stored on the holder before the subclass binds.
     */
    public final void bindViewHolder(@NonNull VH holder, int position) {
      holder.position = position;
      onBindViewHolder(holder, position);
    }

    public void onAttachedToRecyclerView(@NonNull RecyclerViewBox recyclerView) {
    }

    public void onDetachedFromRecyclerView(@NonNull RecyclerViewBox recyclerView) {
    }
  }

  public abstract static class AdapterDataObserver {
    public void onChanged() {}
  }

  static class DataSetObservable extends Observable<AdapterDataObserver> {

    /**
     * 从尾部开始通知
     */
    public void dispatchChanged() {
      // Walks from the last registered observer to the first, so an observer that unregisters
      // itself inside onChanged does not shift the entries still to be visited.
      for (int i = mObservers.size() - 1; i >= 0; i--) {
        mObservers.get(i).onChanged();
      }
    }
  }

  private class InnerDataObserver extends AdapterDataObserver {

    @Override
    public void onChanged() {
      // State is reset before the views are recycled, so the pass after requestLayout remeasures
      // the item count and the layout sees dataChanged.
      state.reset();
      recycleAllViews();
      requestLayout();
    }
  }

  public abstract static class LayoutManager {

    RecyclerViewBox recyclerView;

    public LayoutManager() {
    }

    public abstract void onLayoutChildren(@NonNull SimplePool<ViewHolder> recycler, @NonNull State state);

    public abstract void onMeasureChildren(@NonNull SimplePool<ViewHolder> recycler, @NonNull State state,
                                           int widthSpec, int heightSpec);

    /**
     * Reuses a pooled holder when one exists, otherwise gets one from the adapter. Either way the
     * holder's LayoutParams and position are then set; Adapter.onBindViewHolder is not called on
     * this path.
     */
    protected ViewHolder acquireViewHolder(int position) {
      ViewHolder viewHolder = recyclerView.recyclerPool.acquire();
      if (viewHolder == null) {
        viewHolder = createViewHolder(position);
      }
      bindViewHolder(viewHolder, position);

      return viewHolder;
    }

    /**
     * The default keeps nothing, so every recycled holder goes back to the pool.
     */
    public boolean shouldKeepView(int childCount, int index, @NonNull ViewHolder viewHolder) {
      return false;
    }

    public int getChildCount() {
      return recyclerView.getChildCount();
    }

    public View getChildAt(int idx) {
      return recyclerView.getChildAt(idx);
    }

    /**
     * During layout, addViewInLayout is called with preventRequestLayout true, so adding a child
     * inside onLayoutChildren does not trigger another layout request.
     */
    public void addView(View child, int idx, LayoutParams params, boolean inLayout) {
      if (inLayout) {
        recyclerView.addViewInLayout(child, idx, params, true);
      } else {
        recyclerView.addView(child, idx, params);
      }
    }

    /**
     * 设置RecyclerViewBox的测量尺寸
     */
    protected void setMeasuredDimension(int width, int height) {
      recyclerView.setMeasuredDimension(width, height);
    }

    public RecyclerViewBox getRecyclerView() {
      return recyclerView;
    }

    protected void recycleAllViews() {
      recyclerView.recycleAllViews();
    }

    public void onAttached(RecyclerViewBox view) {

    }

    /**
     * EXACTLY returns the spec size. AT_MOST caps max(desired, min) at the size: for example,
     * AT_MOST 300 with desired 40 and min 100 gives 100, and AT_MOST 80 gives 80. UNSPECIFIED
     * ignores the size and gives max(desired, min).
     */
    public static int chooseSize(int spec, int desired, int min) {
      final int mode = MeasureSpec.getMode(spec);
      final int size = MeasureSpec.getSize(spec);
      switch (mode) {
        case MeasureSpec.EXACTLY:
          return size;
        case MeasureSpec.AT_MOST:
          return Math.min(size, Math.max(desired, min));
        case MeasureSpec.UNSPECIFIED:
        default:
          return Math.max(desired, min);
      }
    }

    protected ViewHolder createViewHolder(int position) {
      NELog.d("RecyclerViewBox", recyclerView, "createViewHolder  "+recyclerView.state.getItemCount());
      return recyclerView.getAdapter().createViewHolder(recyclerView, position);
    }

    /**
     * Makes sure the item view holds this box's LayoutParams, creating defaults when there are
     * none and converting foreign ones, then links the holder into them so recycleAllViews and
     * getViewHolder can find it from the view.
     */
    protected void bindViewHolder(ViewHolder viewHolder, int position) {
      View view = viewHolder.itemView;
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      LayoutParams params;
      if (lp == null) {
        params = generateDefaultLayoutParams();
        view.setLayoutParams(params);
      } else if (!isValidLayoutParams(lp)) {
        params = generateLayoutParams(lp);
        view.setLayoutParams(params);
      } else {
        params = (LayoutParams) lp;
      }
      viewHolder.position = position;
      params.viewHolder = viewHolder;
    }

    protected boolean isValidLayoutParams(ViewGroup.LayoutParams lp) {
      return recyclerView.checkLayoutParams(lp);
    }

    /**
     * Picks the most specific copy constructor, so margins survive when the source has them.
     */
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
      if (lp instanceof LayoutParams) {
        return new LayoutParams((LayoutParams) lp);
      } else if (lp instanceof ViewGroup.MarginLayoutParams) {
        return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
      } else {
        return new LayoutParams(lp);
      }
    }

    public LayoutParams generateDefaultLayoutParams() {
      return recyclerView.generateDefaultLayoutParams();
    }

    private void attachToRecyclerView(RecyclerViewBox recyclerView) {
      // onAttached fires only when the box differs from the one already held, so attaching again
      // to the same box does not repeat it.
      boolean hasNewView = (this.recyclerView != recyclerView);
      this.recyclerView = recyclerView;
      if (hasNewView) {
        onAttached(recyclerView);
      }
    }

    protected ViewHolder getViewHolder(View view) {
      // A view that lacks this box's LayoutParams, including one with null LayoutParams, is
      // rejected here.
      if (!isValidLayoutParams(view.getLayoutParams())) {
        throw new IllegalArgumentException("View的layoutparams不正确");
      }
      return ((LayoutParams) view.getLayoutParams()).viewHolder;
    }

  }

  /**
   * Margin layout params with a back-reference to the holder that owns the view, set in
   * bindViewHolder.
   */
  public static class LayoutParams extends ViewGroup.MarginLayoutParams {
    ViewHolder viewHolder;

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(MarginLayoutParams source) {
      super(source);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

  }

}
