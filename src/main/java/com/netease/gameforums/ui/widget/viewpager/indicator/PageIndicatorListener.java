package com.netease.gameforums.ui.widget.viewpager.indicator;

/**
 * Callbacks for a page indicator.
 */
public interface PageIndicatorListener {

    /**
     * Callback for when an indicator is scrolled for a position.
     * @param position the position
     */
    void onIndicatorScrolled(int position);

    /**
     * Callback for when an indicator is selected
     * @param selectedPosition the selected position
     */
    void onIndicatorSelected(int selectedPosition);

}
