/*
 * A RecyclerView that keeps lists of header and footer views. Whenever an adapter is set while any
 * of them exist, it wraps that adapter in a HeaderFooterAdapter built on those lists. Adding a
 * header or footer records it with a negative view type derived from its index. It then either
 * sets a plain adapter again, so it gets wrapped, or tells an existing wrapper about the
 * insertion. A Space that is never laid out is scrolled by every scroll delta, so its scroll
 * offsets add up the list's total scroll distance.
 */
package com.netease.gameforums.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.HeaderFooterInfo;
import com.netease.gameforums.baselib.other.baseadapter.HeaderFooterAdapter;
import com.netease.gameforums.baselib.utils.ToolUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NERecyclerView extends RecyclerView {
    /**
     * Headers get view types -2, -3, and so on; footers get -99, -100, and so on.
     */
    private ArrayList<HeaderFooterInfo> headerViews = new ArrayList();
    private ArrayList<HeaderFooterInfo> footerViews = new ArrayList();
    /**
     * Used only as a counter: its scrollX and scrollY add up every dx and dy seen since
     * construction.
     */
    Space scrollSpace;

    public NERecyclerView(@NonNull Context context) {
        this(context, (AttributeSet)null);
    }

    public void setAdapterWithObserver(@Nullable Adapter adapter, AdapterDataObserver adapterDataObserver) {
        // Wraps only when the adapter is not already a wrapper and at least one header or footer
        // exists; otherwise the adapter is set as is.
        if (!(adapter instanceof HeaderFooterAdapter) && (this.headerViews.size() > 0 || this.footerViews.size() > 0)) {
            adapter = this.wrapAdapter(adapter, this.headerViews, this.footerViews);
        }

        if (adapterDataObserver != null && adapter != null) {
            try {
                // The observer goes on the wrapper when wrapping happened. Any exception, such as
                // registering the same observer twice, is ignored.
                adapter.registerAdapterDataObserver(adapterDataObserver);
            } catch (Exception e) {
            }
        }

        super.setAdapter(adapter);
    }

    public void addHeaderView(View headerView) {
        this.addHeaderView(headerView, 0, 0);
    }

    public int getFooterViewsCount() {
        return this.footerViews.size();
    }

    public int getHeaderViewsCount() {
        return this.headerViews.size();
    }

    public Adapter getOriginalAdapter() {
        Adapter adapter = this.getAdapter();
        // Unwraps to the caller's adapter; a plain adapter is returned unchanged.
        return adapter instanceof HeaderFooterAdapter ? ((HeaderFooterAdapter)adapter).getInnerAdapter() : adapter;
    }

    public int getScrolledX() {
        return this.scrollSpace.getScrollX();
    }

    public int getScrolledY() {
        return this.scrollSpace.getScrollY();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (!(adapter instanceof HeaderFooterAdapter) && (this.headerViews.size() > 0 || this.footerViews.size() > 0)) {
            adapter = this.wrapAdapter(adapter, this.headerViews, this.footerViews);
        }

        super.setAdapter(adapter);
    }

    public NERecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void addHeaderView(View headerView, int headerHeight, int headerWidth) {
        // The view type depends on the current size. For example, the first header gets -2 and the
        // third gets -4.
        HeaderFooterInfo info = new HeaderFooterInfo(headerView, -2 - this.headerViews.size());
        info.setHeight(headerHeight);
        info.setWidth(headerWidth);
        // Math.abs(-97) is 97, so once 97 headers exist the last one is dropped before adding, and
        // the list never exceeds 97 entries.
        if (this.headerViews.size() == Math.abs(-98 + 1)) {
            this.headerViews.remove(this.headerViews.size() - 1);
        }

        // Returns early with no addition when an entry with the same view type is already present.
        if (this.isNotInList(info, this.headerViews)) {
            this.headerViews.add(info);
        }

        // A plain adapter is set again so that it gets wrapped; an attached wrapper is told
        // about the insertion directly.
        this.notifyItemAdded(this.getAdapter(), info, true);
    }

    public NERecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollSpace = new Space(context);
        // Mirrors each scroll delta onto scrollSpace, which getScrolledX and getScrolledY read
        // back.
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                NERecyclerView.this.scrollSpace.scrollBy(dx, dy);
            }
        });
    }

    /**
     * With no adapter nothing is notified; the new view appears once an adapter is set later.
     */
    private void notifyItemAdded(Adapter adapter, HeaderFooterInfo info, boolean isHeader) {
        if (adapter != null && !(adapter instanceof HeaderFooterAdapter)) {
            // Goes through the overridden setAdapter, which now wraps because the list is no
            // longer empty.
            this.setAdapter(adapter);
        } else if (adapter != null) {
            HeaderFooterAdapter adapterWrapper = (HeaderFooterAdapter) adapter;
            if (isHeader) {
                // The wrapper maps the view type to an adapter position, so only that item is
                // inserted instead of a full rebind.
                adapterWrapper.notifyItemInserted(adapterWrapper.getHeaderPosition(info.viewType));
            } else {
                adapterWrapper.notifyItemInserted(adapterWrapper.getFooterPosition(info.viewType));
            }
        }

    }

    public void addFooterView(View footerView) {
        this.addFooterView(footerView, 0, 0);
    }

    public void addFooterView(View footerView, int footerHeight, int footerWidth) {
        // Footer types start at -99 and count down with the list size; unlike headers, they have
        // no cap.
        HeaderFooterInfo info = new HeaderFooterInfo(footerView, -99 - this.footerViews.size());
        info.setHeight(footerHeight);
        info.setWidth(footerWidth);
        if (this.isNotInList(info, this.footerViews)) {
            this.footerViews.add(info);
        }

        this.notifyItemAdded(this.getAdapter(), info, false);
    }

    private boolean isNotInList(HeaderFooterInfo footerInfo, List<HeaderFooterInfo> list) {
        // Returns true for an empty list or a null entry; otherwise it matches on view type alone.
        if (!ToolUtil.isEmpty(list) && footerInfo != null) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                HeaderFooterInfo info = (HeaderFooterInfo)iterator.next();
                if (info.viewType == footerInfo.viewType) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Both setAdapter paths and the one-argument overload create their wrapper here, so a subclass
     * can supply its own wrapper type.
     */
    protected HeaderFooterAdapter wrapAdapter(@NonNull Adapter adapter, ArrayList<HeaderFooterInfo> headers,
                                              ArrayList<HeaderFooterInfo> footers) {
        return new HeaderFooterAdapter(this, adapter, headers, footers);
    }

    protected HeaderFooterAdapter wrapAdapter(@NonNull Adapter adapter) {
        return this.wrapAdapter(adapter, this.headerViews, this.footerViews);
    }
}
