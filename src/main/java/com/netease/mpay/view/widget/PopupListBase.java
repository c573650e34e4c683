/*
 * Shows a list of items in a PopupWindow placed relative to an anchor view, with its height
 * measured from item and divider dimension resources and an optional shadow layout. show inflates
 * the layout, builds the window, hides the soft keyboard before placing it and calls
 * onPopupCreated. It then always rebuilds the list adapter over the shared items list. Subclasses
 * bind rows through onBindItem, learn of dismissal through onDismissed and may override
 * measureListHeight. The add and remove helpers change items in place and refresh the adapter if
 * one exists.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.ListWidgets.ArrayListAdapter;
import com.netease.mpay.widget.ListWidgets.LoadMoreHelper;
import com.netease.mpay.widget.shadow.ShadowLayout;

import java.util.ArrayList;

public abstract class PopupListBase<Data> {

    public interface OnShownListener {
        void onShown();
    }

    public abstract void onBindItem(View itemView, Data data, int position);

    public abstract void onDismissed();

    /**
     * Null until show builds it, and null again after dismiss closes a showing window.
     */
    protected PopupWindow popup = null;
    /**
     * Rebuilt on every show call; the add and remove helpers refresh its adapter when present.
     */
    protected LoadMoreHelper<Data> adapterHolder;
    protected ListView listView;

    /**
     * Zero means no shadow layout is looked up.
     */
    protected int shadowViewId;
    protected ArrayList<Data> items;
    protected int layoutRes;
    protected int listViewId;
    protected int itemLayoutRes;
    protected int itemHeightRes;
    protected int dividerRes;
    protected int maxVisibleItems;
    /**
     * -1 selects a WRAP_CONTENT width; any other value is a dimension resource id.
     */
    protected int widthRes;
    protected View anchorView;
    protected int offsetXRes;
    protected int offsetYRes;

    public PopupListBase(ArrayList<Data> items,
                         int layoutRes,
                         int listViewId,
                         int itemLayoutRes,
                         int itemHeightRes,
                         int dividerRes,
                         int maxVisibleItems,
                         int widthRes,
                         View anchorView,
                         int offsetYRes) {
        // Uses a default X offset resource and shadow id 0, so this form never sizes a shadow
        // layout.
        this(items, layoutRes, listViewId, itemLayoutRes, itemHeightRes, dividerRes, maxVisibleItems, widthRes, anchorView, R.dimen.netease_mpay__space_0, offsetYRes, 0);
    }

    public PopupListBase(ArrayList<Data> items,
                         int layoutRes,
                         int listViewId,
                         int itemLayoutRes,
                         int itemHeightRes,
                         int dividerRes,
                         int maxVisibleItems,
                         int widthRes,
                         View anchorView,
                         int offsetXRes, int offsetYRes, int shadowViewId) {
        this.items = items;
        this.layoutRes = layoutRes;
        this.listViewId = listViewId;
        this.itemLayoutRes = itemLayoutRes;
        this.itemHeightRes = itemHeightRes;
        this.dividerRes = dividerRes;
        this.maxVisibleItems = maxVisibleItems;
        this.widthRes = widthRes;
        this.anchorView = anchorView;
        this.offsetXRes = offsetXRes;
        this.offsetYRes = offsetYRes;
        this.shadowViewId = shadowViewId;
    }

    /**
     * The visible row count is the smaller of totalCount and maxVisibleItems. Example: 2 items,
     * max 5, row 48, divider 1 give 48*2 + 1 = 97; zero rows give 0 rather than a negative divider
     * count.
     */
    public static int computeHeight(Activity activity, ShadowLayout shadowLayout, ListView listView, int totalCount, int itemHeight, int dividerHeight, int maxVisibleItems) {
        int contentHeight;
        if (totalCount <= maxVisibleItems) {
            maxVisibleItems = totalCount;
        }
        if (maxVisibleItems == 0) {
            contentHeight = 0;
        } else {
            contentHeight = activity.getResources()
                    .getDimensionPixelSize(itemHeight) * (maxVisibleItems) + (maxVisibleItems - 1) * activity.getResources().getDimensionPixelSize(dividerHeight);
        }
        {
            ViewGroup.LayoutParams param = listView.getLayoutParams();
            param.height = contentHeight;
            listView.setLayoutParams(param);
        }
        int popupHeight = contentHeight;
        if (shadowLayout != null) {
            ViewGroup.LayoutParams param = shadowLayout.getLayoutParams();
            // The shadow layout grows by the truncated sum of shadow distance and radius, and this
            // larger value is what the caller uses as the window height.
            param.height = contentHeight + (int) (shadowLayout.getShadowDistance() + shadowLayout.getShadowRadius());
            popupHeight = param.height;
            shadowLayout.setLayoutParams(param);
        }
        return popupHeight;
    }

    protected int measureListHeight(Activity activity, View contentView) {
        return computeHeight(activity,
                shadowViewId == 0 ? null : (ShadowLayout) contentView.findViewById(shadowViewId),
                (ListView) contentView.findViewById(listViewId),
                items.size(),
                itemHeightRes,
                dividerRes,
                maxVisibleItems);
    }

    /**
     * The popup's top-left corner lands at the anchor's window position plus the offsets.
     */
    private void showAt(int xOffset, int yOffset, final OnShownListener listener) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popup.setAnimationStyle(R.style.NeteaseMpay_FadeAnimation);
        popup.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, location[0] + xOffset, location[1] + yOffset);
        if (listener != null) {
            // onShown is delivered 50 ms after showing, through a Handler on the calling thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShown();
                    }
                }
            }, 50);
        }
    }

    protected void onPopupCreated(Activity activity, PopupWindow popup) {
    }

    protected Data removeItemAt(int position) {
        Data rv = null;
        // An out-of-range position returns null, but the adapter is still notified.
        if (items != null && position < items.size()) {
            rv = items.remove(position);
        }
        if (adapterHolder != null && adapterHolder.getAdapter() != null) {
            adapterHolder.getAdapter().notifyDataSetChanged();
        }
        return rv;
    }

    public void show(final Activity activity, final OnShownListener listener) {
        // A new window is built only when none is showing; in either case the list view and
        // adapter are rebound below.
        if (popup == null || !popup.isShowing()) {
            View contentView = LayoutInflater.from(activity).inflate(layoutRes, null);
            int width;
            if (widthRes == -1) {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                width = activity.getResources().getDimensionPixelSize(widthRes);
            }
            // The height comes from the overridable measureListHeight, applied to the freshly
            // inflated content.
            popup = new PopupWindow(contentView, width, measureListHeight(activity, contentView));
            // A new PopupWindow is not outside-touchable, so this call makes it touchable, not
            // focusable and outside-touchable.
            setOutsideTouchable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // onDismissed runs 100 ms after the window closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onDismissed();
                        }
                    }, 100);
                }
            });
            popup.setBackgroundDrawable(new ColorDrawable(0));
            // Clipping is off so the window may be placed partly outside the screen bounds, and
            // the popup never asks for the input method.
            popup.setClippingEnabled(false);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            final int yOffset = activity.getResources().getDimensionPixelSize(offsetYRes);
            final int xOffset = activity.getResources().getDimensionPixelSize(offsetXRes);
            // If the keyboard hide starts with a callback, the popup is shown from onHidden; a
            // false return shows it at once.
            if (!AdUtils.hideSoftInputWithCallback(activity, new AdUtils.OnHideCallback() {

                @Override
                public void onHidden() {
                    showAt(xOffset, yOffset, listener);
                }
            })) {
                showAt(xOffset, yOffset, listener);
            }

            // Runs right after the show request, which may come before onHidden has placed the
            // window.
            onPopupCreated(activity, popup);
        }
        // Rebinding happens even when a popup was already showing, and it replaces the previous
        // adapter holder.
        listView = (ListView) popup.getContentView().findViewById(listViewId);
        ArrayListAdapter.ViewBinder<Data> viewBinder = new ArrayListAdapter.ViewBinder<Data>() {
            @Override
            public void bind(View view, Data data, int position) {
                onBindItem(view, data, position);
            }
        };
        adapterHolder = new LoadMoreHelper<Data>(activity, listView, items, itemLayoutRes, viewBinder);
    }

    protected void addItemAt(Data item, int position) {
        // A position equal to the size appends.
        if (items != null && position <= items.size()) {
            items.add(position, item);
        }
        if (adapterHolder != null && adapterHolder.getAdapter() != null) {
            adapterHolder.getAdapter().notifyDataSetChanged();
        }
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        // Acts only on a real change, and a showing window is updated so the new flag takes
        // effect.
        if (popup != null && popup.isOutsideTouchable() != outsideTouchable) {
            popup.setTouchable(true);
            popup.setFocusable(false);
            popup.setOutsideTouchable(outsideTouchable);
            if (popup.isShowing()) {
                popup.update();
            }
        }
    }

    @Nullable
    public Data getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * popup is cleared only when it was showing, so a window that was built but is not showing
     * stays referenced.
     */
    public void dismiss() {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
                popup = null;
            }
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }
}
