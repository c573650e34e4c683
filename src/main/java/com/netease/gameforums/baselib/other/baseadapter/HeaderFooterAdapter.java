package com.netease.gameforums.baselib.other.baseadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 在内部适配器的数据前后加上头部和尾部 View；内部数据变化按偏移转发
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;
    private final List<HeaderFooterInfo> headers;
    private final List<HeaderFooterInfo> footers;

    @SuppressWarnings("unchecked")
    public HeaderFooterAdapter(RecyclerView recyclerView, RecyclerView.Adapter inner,
                               List<HeaderFooterInfo> headers, List<HeaderFooterInfo> footers) {
        this.inner = inner;
        this.headers = headers;
        this.footers = footers;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderPosition(int viewType) {
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).viewType == viewType) {
                return i;
            }
        }
        return -1;
    }

    public int getFooterPosition(int viewType) {
        for (int i = 0; i < footers.size(); i++) {
            if (footers.get(i).viewType == viewType) {
                return getHeaderCount() + inner.getItemCount() + i;
            }
        }
        return -1;
    }

    private HeaderFooterInfo find(int viewType) {
        for (HeaderFooterInfo info : headers) {
            if (info.viewType == viewType) return info;
        }
        for (HeaderFooterInfo info : footers) {
            if (info.viewType == viewType) return info;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + inner.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return headers.get(position).viewType;
        }
        int innerPosition = position - getHeaderCount();
        if (innerPosition < inner.getItemCount()) {
            return inner.getItemViewType(innerPosition);
        }
        return footers.get(innerPosition - inner.getItemCount()).viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HeaderFooterInfo info = find(viewType);
        if (info == null) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        if (info.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) info.view.getParent()).removeView(info.view);
        }
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                info.getWidth() > 0 ? info.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                info.getHeight() > 0 ? info.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        info.view.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(info.view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - getHeaderCount();
        if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
            inner.onBindViewHolder(holder, innerPosition);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (find(holder.getItemViewType()) == null) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (find(holder.getItemViewType()) == null) {
            inner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (find(holder.getItemViewType()) == null) {
            inner.onViewDetachedFromWindow(holder);
        }
    }
}
