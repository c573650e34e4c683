package com.netease.cc.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list that refreshes when pulled: it holds the refreshable view and tells its listener when the
 * user pulls at the start (down) or at the end (up) of the list, as far as its mode allows, once
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY,
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    /** Sets the mode once pending layout work has run. */
    public void setModeOnPost(final Mode mode) {
        post(new Runnable() {
            @Override
            public void run() {
                PullToRefreshBase.this.mode = mode;
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /** The refreshable view reached its start (fromEnd false) or its end after a pull. */
    protected void onPulled(boolean fromEnd) {
        boolean allowed = fromEnd ? mode == Mode.PULL_FROM_END || mode == Mode.BOTH
                : mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
        if (!allowed || refreshing || listener == null) {
            return;
        }
        refreshing = true;
        if (fromEnd) {
            listener.onPullUpToRefresh(this);
        } else {
            listener.onPullDownToRefresh(this);
        }
    }
}
