/*
 * Inflates a load-more layout and shows either a loading text or a no-more-content text, while
 * keeping two flags that callers read back through isLoading and isNoMoreContent. showLoading and
 * showNoMoreContent each set one flag and clear the other, so at most one flag is true after
 * either call. resetState clears both flags without touching the text.
 */
package com.netease.gameforums.ui.widget.recyclerview.pullrefresh.footer;

import app.res.ids.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.ui.widget.textview.NETextView;

/**
 * 刷新尾部
 */

public class PullFooter extends FrameLayout {

    NETextView textView;
    boolean noMoreContent;
    boolean loading;
    public PullFooter(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PullFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullFooter(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        View.inflate(context, R.layout.widget_load_more, this);
        textView = findViewById(R.id.tv_load_more);
    }

    /**
     * 没有更多内容
     */
    public void showNoMoreContent() {
        noMoreContent = true;
        loading = false;
        textView.setText(R.string.ui_pull_footer_no_more_content);
    }

    /**
     * 加载中
     */
    public void showLoading() {
        noMoreContent = false;
        loading = true;
        textView.setTextWithDuration(getResources().getText(R.string.ui_pull_footer_on_loading), 2000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loading flag outlives a detach, so reattaching the footer redraws the loading text.
        if (loading) {
            showLoading();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the footer puts back the no-more-content text but leaves both flags unchanged, so
        // isLoading can still return true while that text shows.
        if (visibility != VISIBLE) {
            textView.setText(R.string.ui_pull_footer_no_more_content);
        }
    }

    public boolean isNoMoreContent() {
        return noMoreContent;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Back to neither loading nor at the end of the content.
     */
    public void resetState() {
        // Only the flags change here; the text stays whatever the last call set.
        loading = false;
        noMoreContent = false;
    }
}
