/*
 * Adds builder-based setup and anchor checks to PopupWindow, so a popup is shown only while its
 * anchor view is on screen. PopupBuilder.apply inflates the layout with the anchor's context,
 * copies its settings onto the popup, and then stores itself on the popup through setBuilder. The
 * anchor and measuring helpers read the builder's fields, so apply or setBuilder must run before
 * show, getAnchorRect, getAnchorView or measurePopup. show checks that the anchor is visible and
 * then passes the id to the subclass's onShowAt.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.netease.cc.common.log.Log;

import java.lang.ref.WeakReference;

/**
 * A convenient base class for easy use of {@link android.widget.PopupWindow}
 */
public abstract class BasePopupWindow extends PopupWindow {

    /**
     * Set by PopupBuilder.apply; null until then, and every anchor helper dereferences it.
     */
    private PopupBuilder builder;
    /**
     * Holds popup settings until apply pushes them onto a BasePopupWindow; the builder keeps being
     * read afterwards for the anchor and the measure sizes.
     */
    public static class PopupBuilder {
        /**
         * Anchor view; the popup is only shown while it is visible.
         */
        private WeakReference<View> anchorRef;

        /**
         * whether touched outside is acceptable<br>
         * default: true
         */
        private boolean outsideTouchable = true;
        /**
         * explicitly set focusable<br>
         * default: true
         */
        private boolean focusable = true;
        /**
         * Raw LayoutParams values or pixel sizes; the same numbers go to the window, to the
         * content view's layout params and to measurePopup.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int layoutResId;
        private Drawable background = new ColorDrawable(Color.TRANSPARENT);

        public PopupBuilder setLayoutRes(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /**
         * Only a weak reference is held, so the popup does not keep a destroyed anchor alive; a
         * cleared reference counts as no anchor.
         */
        public PopupBuilder setAnchor(WeakReference<View> anchor) {
            this.anchorRef = anchor;
            return this;
        }

        /**
         * Applies these settings to the given popup.
         *
         * @param popup the popup to configure
         */
        public void apply(BasePopupWindow popup) {
            // The anchor must be set and still alive here, because get() is used without a null
            // check.
            final Context context = anchorRef.get().getContext();
            // With a null parent the XML root's own layout params are dropped, which is why the
            // content view gets explicit params below.
            View rootView = LayoutInflater.from(context).inflate(layoutResId, null);
            popup.setContentView(rootView);
            popup.setOutsideTouchable(outsideTouchable);
            popup.setFocusable(focusable);
            popup.setWidth(width);
            popup.setHeight(height);
            popup.setBackgroundDrawable(background);
            popup.getContentView().setLayoutParams(
                    new ViewGroup.LayoutParams(
                            width,
                            height));
            // Runs after setContentView, so onContentViewSet fires before this builder is stored
            // on a popup that has no builder yet.
            popup.setBuilder(this);
        }
    }

    /**
     * Returns an all-zero Rect when the anchor is not visible; otherwise it returns the anchor's
     * visible bounds in screen coordinates.
     */
    protected Rect getAnchorRect() {
        Rect keyRect = new Rect();
        if (isAnchorVisible()) {
            builder.anchorRef.get().getGlobalVisibleRect(keyRect);
        }
        return keyRect;
    }

    /**
     * The anchor must be attached to a window, VISIBLE, and have non-zero width and height; a view
     * that is laid out but still 0 px tall fails.
     */
    private boolean isAnchorVisible() {
        return hasAnchor() && builder.anchorRef.get().getWindowToken() != null
                && builder.anchorRef.get().getVisibility() == View.VISIBLE
                && builder.anchorRef.get().getWidth() > 0
                && builder.anchorRef.get().getHeight() > 0;
    }

    private boolean hasAnchor() {
        return builder.anchorRef != null && builder.anchorRef.get() != null;
    }

    public void setBuilder(PopupBuilder builder) {
        this.builder = builder;
    }

    /**
     * Lets a subclass read the content's measured size before choosing where to show it.
     */
    protected void measurePopup() {
        if (getContentView() != null){
            getContentView().measure(toMeasureSpec(builder.width), toMeasureSpec(builder.height));
        }
    }

    /**
     * Makes extra dismiss calls harmless when the popup is already hidden.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Each content change, including the one made by apply, calls the subclass hook.
     */
    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        onContentViewSet();
    }
    /**
     * Returns the anchor view if it is visible, otherwise null.
     */
    protected View getAnchorView() {
        return isAnchorVisible() ? builder.anchorRef.get() : null;
    }

    /**
     * WRAP_CONTENT becomes an UNSPECIFIED spec, and any other value becomes EXACTLY; a width of
     * 300 gives EXACTLY 300.
     */
    private int toMeasureSpec(int size) {
        int mode = (size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED
                : View.MeasureSpec.EXACTLY);
        // A plain pixel size has no mode bits, so getSize returns it unchanged.
        size = View.MeasureSpec.getSize(size);
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    /**
     * Does nothing, not even logging, when the anchor is missing or not visible.
     */
    public void show(@IdRes int id){
        if (isAnchorVisible()){
            Log.info("BasePopWin","show pop window");
            onShowAt(id);
        }
    }
    /**
     * Callback when {@link #setContentView(View)} is invoked.
     */
    protected abstract void onContentViewSet();


    /**
     * Called only after show has confirmed that the anchor is visible; the id is passed through
     * untouched.
     */
    protected abstract void onShowAt(@IdRes int id);
}
