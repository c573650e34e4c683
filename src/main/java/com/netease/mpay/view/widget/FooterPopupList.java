/*
 * Extends the popup list with an optional footer item kept as the last element of the shared items
 * list, plus header and footer views that are visible only when expanded. hasFooterItem records
 * whether that last element is the footer entry, and expanded records which height formula was
 * last applied. computeListHeight sizes the list view and any shadow layout and returns the popup
 * height. measureListHeight, setExpanded (when the state flips) and removeItem (after a removal)
 * call it, and the last two also resize the live popup.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.mpay.widget.shadow.ShadowLayout;

import java.util.ArrayList;

public abstract class FooterPopupList<Data> extends PopupListBase<Data> {

    public static class ItemSpec {
        /**
         * Dimension resource id for the height of the footer item row.
         */
        int heightRes;

        public ItemSpec(int heightRes) {
            this.heightRes = heightRes;
        }
    }

    public static class LayoutSpec {
        /**
         * The padding resources count only when a height is computed with full space; headerId and
         * footerId are view ids in the popup layout.
         */
        int topPaddingRes;
        int bottomPaddingRes;
        int headerId;
        int footerId;

        public LayoutSpec(int headerId, int topPaddingRes, int footerId, int bottomPaddingRes) {
            this.headerId = headerId;
            this.topPaddingRes = topPaddingRes;
            this.footerId = footerId;
            this.bottomPaddingRes = bottomPaddingRes;
        }
    }

    private View headerView;
    private View footerView;
    /**
     * Starts false; setExpanded recomputes the height only when the requested value differs.
     */
    private boolean expanded;

    private ItemSpec itemSpec;
    private LayoutSpec layoutSpec;

    /**
     * True while the last element of items is the footer entry; it is set from itemSpec at
     * construction and changed by removeFooter and addItem.
     */
    private boolean hasFooterItem;

    public abstract void bindHeader(View header);

    public FooterPopupList(ArrayList<Data> items,
                           int layoutRes,
                           int listViewId,
                           int itemLayoutRes,
                           int itemHeightRes,
                           int dividerHeightRes,
                           int maxVisibleItems,
                           int widthRes,
                           ItemSpec itemSpec,
                           LayoutSpec layoutSpec,
                           View anchorView,
                           int offsetXRes, int offsetYRes, int shadowViewId) {
        super(items, layoutRes, listViewId, itemLayoutRes, itemHeightRes, dividerHeightRes, maxVisibleItems, widthRes, anchorView, offsetXRes, offsetYRes, shadowViewId);
        this.itemSpec = itemSpec;
        this.layoutSpec = layoutSpec;

        hasFooterItem = itemSpec != null;
    }

    /**
     * With includeHeaderFooter the last item is sized as one header/footer row instead of a normal
     * row. Example: row 40, divider 1, header/footer 50, three items, max 4, no full space: 2 rows
     * give 81, plus 51 makes 132, and a shadow of distance 4 and radius 6 makes 142.
     */
    private int computeListHeight(Activity act, ShadowLayout shadowLayout, ListView listView, int totalCount, int itemHeight, int headerFooterHeight, boolean includeHeaderFooter, int topPadding,
                                  int bottomPadding, boolean useFullSpace, int dividerHeight, int maxVisibleItems) {
        int listHeight;
        int popupHeight;

        int standardListHeight;
        if (includeHeaderFooter) {
            standardListHeight = totalCount - 1;
        } else {
            standardListHeight = totalCount;
        }
        // A full list takes its popup height from maxVisibleItems rows, and with full space the
        // list shrinks by both paddings instead of the popup growing.
        if (standardListHeight < maxVisibleItems) {
            listHeight = act.getResources().getDimensionPixelSize(itemHeight) * standardListHeight + (standardListHeight - 1) * act.getResources().getDimensionPixelSize(dividerHeight);
            if (includeHeaderFooter) {
                listHeight += act.getResources().getDimensionPixelSize(headerFooterHeight) + act.getResources().getDimensionPixelSize(dividerHeight);
            }

            // Full space wraps the list in the top and bottom padding.
            if (useFullSpace) {
                popupHeight = act.getResources().getDimensionPixelSize(topPadding) + listHeight + act.getResources().getDimensionPixelSize(bottomPadding);
            } else {
                popupHeight = listHeight;
            }
        } else {
            popupHeight = act.getResources().getDimensionPixelSize(itemHeight) * maxVisibleItems + (maxVisibleItems - 1) * act.getResources().getDimensionPixelSize(dividerHeight);

            if (useFullSpace) {
                listHeight = popupHeight - act.getResources().getDimensionPixelSize(bottomPadding) - act.getResources().getDimensionPixelSize(topPadding);
            } else {
                listHeight = popupHeight;
            }
        }
        {
            // The list view gets listHeight, while the returned popup height may also include
            // padding and shadow.
            ViewGroup.LayoutParams param = listView.getLayoutParams();
            param.height = listHeight;
            listView.setLayoutParams(param);
        }
        if (shadowLayout != null) {
            ViewGroup.LayoutParams param = shadowLayout.getLayoutParams();
            // The shadow distance and radius are added as a truncated sum, and this padded value
            // becomes the return value.
            param.height = popupHeight + (int) (shadowLayout.getShadowDistance() + shadowLayout.getShadowRadius());
            popupHeight = param.height;
            shadowLayout.setLayoutParams(param);
        }
        return popupHeight;
    }

    @Override
    protected int measureListHeight(Activity activity, View contentView) {
        // The initial size counts the footer row and uses no padding; itemSpec and layoutSpec are
        // dereferenced here, so both must be set before the popup is shown.
        return computeListHeight(activity,
                shadowViewId == 0 ? null : (ShadowLayout) contentView.findViewById(shadowViewId),
                (ListView) contentView.findViewById(listViewId),
                items.size(),
                itemHeightRes,
                itemSpec.heightRes,
                true,
                layoutSpec.topPaddingRes,
                layoutSpec.bottomPaddingRes,
                false,
                dividerRes,
                maxVisibleItems);
    }

    /**
     * View visibility is applied on every call, but the height changes only on a flip. Collapsed
     * counts the footer row; expanded drops it and adds the paddings. A flip needs popup to exist.
     */
    private void setExpanded(Activity activity, boolean expanded) {
        if (footerView != null) {
            footerView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        if (headerView != null) {
            headerView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }

        if (this.expanded != expanded) {
            popup.setHeight(computeListHeight(activity,
                    shadowViewId == 0 ? null : (ShadowLayout) popup.getContentView().findViewById(shadowViewId),
                    listView, items.size(),
                    itemHeightRes,
                    itemSpec.heightRes, !expanded,
                    layoutSpec.topPaddingRes,
                    layoutSpec.bottomPaddingRes,
                    expanded,
                    dividerRes,
                    maxVisibleItems));
        }
        this.expanded = expanded;
    }

    @Override
    protected void onPopupCreated(Activity activity, PopupWindow popup) {
        if (layoutSpec != null) {
            headerView = popup.getContentView().findViewById(layoutSpec.headerId);
            footerView = popup.getContentView().findViewById(layoutSpec.footerId);

            // Starts collapsed; because expanded is already false, this hides the views without
            // resizing.
            setExpanded(activity, false);
            bindHeader(headerView);
        }
    }

    @Nullable
    public Data removeItem(final Activity activity, int position) {
        // Data positions exclude the trailing footer entry, so this method cannot remove the
        // footer.
        int dataCount;
        if (hasFooterItem) {
            dataCount = getItemCount() - 1;
        } else {
            dataCount = getItemCount();
        }
        Data rv = (position < dataCount) ? super.removeItemAt(position) : null;
        // dataCount is the count before removal; the popup is resized only when the list was no
        // longer than maxVisibleItems, because a longer list keeps the capped height.
        if (rv != null && dataCount <= maxVisibleItems) {
            final int listHeight = computeListHeight(activity,
                    shadowViewId == 0 ? null : (ShadowLayout) popup.getContentView().findViewById(shadowViewId), listView,
                    items.size(),
                    itemHeightRes,
                    itemSpec.heightRes, hasFooterItem,
                    layoutSpec.topPaddingRes,
                    layoutSpec.bottomPaddingRes,
                    expanded,
                    dividerRes,
                    maxVisibleItems);
            popup.setHeight(listHeight);
            // With outside touches enabled, a press below the new list height dismisses the popup
            // and consumes the event.
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popup.isOutsideTouchable()) {
                        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN
                                && event.getY() > listHeight) {
                            dismiss();
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            });
        }

        return rv;
    }

    @Nullable
    public Data removeFooter(final Activity activity, boolean expanded) {
        Data rv;
        if (hasFooterItem) {
            // The footer is always the last element, so removal takes the final index.
            rv = removeItemAt(getItemCount() - 1);
        } else {
            rv = null;
        }
        // Cleared even when there was no footer; setExpanded then applies the requested state.
        hasFooterItem = false;
        setExpanded(activity, expanded);
        return rv;
    }


    public void addItem(final Activity activity, Data item, boolean expanded) {
        if (!hasFooterItem) {
            // Appends only when no footer exists; a second call keeps the existing footer and does
            // not add the new item.
            super.addItemAt(item, getItemCount());
        }
        // The height is computed before hasFooterItem becomes true; the footer row is counted only
        // through setExpanded's includeHeaderFooter argument.
        setExpanded(activity, expanded);
        hasFooterItem = true;
    }

}
