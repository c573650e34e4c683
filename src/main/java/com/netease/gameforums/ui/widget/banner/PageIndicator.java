package com.netease.gameforums.ui.widget.banner;

/**
 * Receives page events from a banner, with positions already mapped to real item indices.
 */
public interface PageIndicator {
    /**
     * @param pageCount total count of pages
     */
    void setPageCount(int pageCount);

    /**
     * This method will be invoked when the current page is scrolled
     *
     * @param position             Position index of the first page
     *                             currently being displayed. Page position+1 will be
     *                             visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
