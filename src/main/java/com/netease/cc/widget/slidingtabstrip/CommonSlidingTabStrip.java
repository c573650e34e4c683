/*
 * Shows a horizontally scrolling row of tabs kept in step with a ViewPager, with a sliding
 * indicator, a full-width underline and dividers painted beneath them. setViewPager requires a
 * pager that already has an adapter; it registers the inner listener and calls populateTabs, which
 * builds one tab per page into a horizontal LinearLayout. The listener then keeps currentPosition
 * and positionOffset up to date; onDraw reads them to place the indicator, and scrollToTab reads
 * them to keep the active tab in view. Tab clicks go to an optional binder and then switch the
 * pager page. Style fields start as dp defaults converted to pixels, can be overridden by XML
 * attributes, and are changed later through setters that invalidate, request layout or restyle the
 * existing tabs.
 */
package com.netease.cc.widget.slidingtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Px;
import androidx.viewpager.widget.ViewPager;

import com.netease.cc.widget.IconTabTextView;
import com.netease.cc.widget.slidingtabstrip.interfaceo.TabIndexProvider;
import com.netease.cc.widget.slidingtabstrip.interfaceo.TabViewBinder;
import com.netease.cc.widget.slidingtabstrip.interfaceo.TabViewFactory;
import com.netease.ccgroomsdk.R;

public class CommonSlidingTabStrip extends HorizontalScrollView {

    protected ViewPager viewPager;
    /**
     * The one listener that setViewPager registers with the pager; it updates currentPosition and
     * positionOffset, scrolls the strip and restyles tabs.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();
    /**
     * Optional outside listener; each pager callback is forwarded to it after the strip has done
     * its own handling.
     */
    public ViewPager.OnPageChangeListener onPageChangeListener;
    private TabDataSource dataSource;

    private ScrollListener scrollListener;
    /**
     * Index of the tab on the left side of the current page transition; onDraw, scrollToTab and
     * updateTabSelection all read it, and SavedState carries it across restarts.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page, as reported by
     * onPageScrolled; onDraw uses it to interpolate the indicator.
     */
    private float positionOffset = 0f;

    private Paint indicatorPaint;
    private Paint dividerPaint;

    /**
     * Starts in dp and is converted to pixels in the constructor, so at density 2.0 the default 8
     * becomes 16 px; an XML value replaces it in pixels.
     */
    private int indicatorHeight = 8;
    /**
     * Zero makes the indicator span the tab minus its horizontal padding; a positive value gives a
     * fixed-width bar centred on the tab.
     */
    private int indicatorWidth = 0;

    /**
     * The constructor overwrites this with the XML colour or, when that attribute is absent, with
     * textColor, so this literal never reaches onDraw.
     */
    private int indicatorColor = 0xFF666666;

    /**
     * When true, tabs get weight 1 so they share the strip's width; getTabParams picks the layout
     * params from this flag.
     */
    private boolean shouldExpand = false;

    /**
     * Only matters when shouldExpand is true: tabs keep wrap-content width as a base and share the
     * leftover space by weight, instead of starting from zero width.
     */
    private boolean needWrapLayout = false;

    /**
     * Passed to ViewPager.setCurrentItem on tab clicks; onPageSelected also restyles tabs at once
     * when it is false.
     */
    private boolean shouldSmoothScroll = true;

    /**
     * Like indicatorColor, this is replaced in the constructor by the XML colour or by textColor.
     */
    private int underlineColor = 0x1A000000;
    /**
     * Converted from dp in the constructor; 0 or less turns the underline off in onDraw.
     */
    private int underlineHeight = 2;
    /**
     * When true the indicator is drawn as a rounded rectangle with a corner radius of half its
     * height.
     */
    protected boolean underlineCircular = false;

    /**
     * Pixels trimmed from each end of the indicator, on top of the tab padding.
     */
    protected int indicatorOffset = 0;

    /**
     * Horizontal padding of every tab, converted from dp; onDraw removes it again from the tab
     * bounds so the default indicator lines up with the tab content.
     */
    private int tabPaddingLeftRight = 24;
    private int tabPaddingTop = 0;
    private int tabPaddingBottom = 0;

    /**
     * Gap in pixels between the indicator's bottom edge and the view's bottom; unlike the other
     * defaults it is not converted from dp.
     */
    private int paddingBottom = 10;

    /**
     * Vertical inset, converted from dp, applied to the top and bottom of each divider line.
     */
    private int dividerPadding = 12;
    /**
     * Converted from dp before the constructor uses it as the divider stroke width.
     */
    private int dividerWidth = 1;
    private int dividerColor = 0x1A000000;

    protected int compoundDrawablePadding = 0;

    // tab的外边距
    private int marginTop = 0;
    private int marginBottom = 0;
    private int marginRight = 0;
    private int marginLeft = 0;

    /**
     * Applied once to each default tab when it is created, so every title is bold whether it is
     * selected or not.
     */
    protected boolean tabBold = false;
    /**
     * Text size of unselected tabs; the setters call it "InSP", and it is passed straight to
     * setTextSize, which takes sp.
     */
    protected int textSize = 14;
    protected int textColor = Color.parseColor("#ffffff");

    /**
     * Makes unselected titles bold; pushed to gradient tabs by refreshTabStyles and to icon tabs
     * by updateTabSelection.
     */
    protected boolean tabTextBold = false;
    protected int textChoseSize = 16;
    protected int textChoseColor = 0xFF666666;
    protected boolean textChoseBold = false;
    protected int tabBackground = android.R.color.transparent;
    /**
     * When true and the tabs are gradient views, onPageScrolled blends colour and text size
     * between neighbouring tabs during a swipe.
     */
    protected Boolean needGradientChange = true;
    /**
     * A value of -1 means unset; a value of 0 or more replaces only the first tab's left padding,
     * and onDraw corrects the indicator for it.
     */
    protected int firstItemPaddingLeft = -1;

    /**
     * Read when a tab is added: the container's gravity is then set to centre horizontally.
     */
    private boolean tabGravityCenter = false;
    private TabViewBinder onTabClickListener = null;

    /**
     * Turns on updateTranslucentTabs, which marks gradient tabs near the right edge as
     * translucent.
     */
    private boolean translucent = false;
    /**
     * When set, this factory builds every tab instead of the default views, and the default
     * per-tab selected styling is skipped.
     */
    private TabViewFactory slidingTabCreator = null;

    /**
     * Callback run each time the strip's horizontal scroll position changes.
     */
    public interface ScrollListener {
        void onScrolled();
    }

    /**
     * Converted from dp; scrollToTab subtracts it so the target tab comes to rest this far from
     * the left edge, except the first tab when it is at rest.
     */
    private int scrollOffset = 52;
    /**
     * The last x given to scrollTo, kept so repeated scrolls to the same x are skipped.
     */
    protected int scrollPosition = 0;
    /**
     * Index that gets selected styling when default tabs are created; nothing in this class sets
     * it after its initial 0.
     */
    protected int currentItem = 0;
    /**
     * Reused by every rounded-indicator draw so onDraw does not allocate a new object each frame.
     */
    RectF indicatorRect = new RectF();
    /**
     * The scroll view's only child; it holds one tab per page, and a child's index is the page
     * index.
     */
    protected LinearLayout tabContainer;
    /**
     * Set from the adapter's page count in populateTabs; onDraw, refreshTabStyles and scrollToTab
     * loop or check against it.
     */
    protected int tabCount;

    /**
     * Three prebuilt layout params shared by all tabs; getTabParams returns one of these same
     * instances each time, so a change to it reaches every tab that uses it.
     */
    private LinearLayout.LayoutParams wrapTabParams;
    private LinearLayout.LayoutParams equalTabParams;
    private LinearLayout.LayoutParams weightedTabParams;

    /**
     * Both short constructors chain into the three-argument one, which does all of the setup.
     */
    public CommonSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CommonSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public int getFirstItemPaddingLeft() {
        return firstItemPaddingLeft;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getIndicatorOffset() {
        return indicatorOffset;
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    public Boolean getNeedGradientChange() {
        return needGradientChange;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public TabViewBinder getOnTabClickListener() {
        return this.onTabClickListener;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public TabViewFactory getSlidingTabCreator() {
        return slidingTabCreator;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    public boolean getTabBold() {
        return tabBold;
    }

    public int getTabChoseTextSizeInSP() {
        return textChoseSize;
    }

    public int getTabCount() {
        return tabCount;
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    /**
     * Returns wrapTabParams when not expanding; when expanding it returns weightedTabParams if
     * needWrapLayout is set, otherwise equalTabParams. For example, three tabs with shouldExpand
     * true and needWrapLayout false get width 0 and weight 1 each, so a 300 px container gives
     * each 100 px. The margins are written onto the shared instance, so all tabs holding it get
     * the same margins.
     */
    protected LinearLayout.LayoutParams getTabParams() {
        LinearLayout.LayoutParams layoutParams;
        if(!shouldExpand){
            layoutParams = wrapTabParams;
        } else {
            if (needWrapLayout) {
                layoutParams = weightedTabParams;
            } else {
                layoutParams = equalTabParams;
            }
        }
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return layoutParams;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips all drawing in the layout editor preview and before any tabs have been built.
        if (this.isInEditMode() || this.tabCount == 0 || this.tabContainer == null) {
            return;
        }

        final int height = this.getMeasuredHeight();


        // Set again on every frame because the underline step further down recolours this same
        // paint.
        this.indicatorPaint.setColor(this.indicatorColor);

        // Null when currentPosition is past the last child; in that case nothing below is drawn.
        View currentTabView = this.tabContainer.getChildAt(this.currentPosition);

        if (currentTabView != null) {
            // Tab edges in container coordinates. The strip's left padding is added to the right
            // edge here and to the left edge later, when the rectangle is drawn.
            float lineLeft = currentTabView.getLeft();
            float lineRight = currentTabView.getRight() + getPaddingLeft();

            // During a swipe toward the next tab, both edges are blended from this tab to the next
            // one; at rest, positionOffset is 0 and the current tab's edges are used as they are.
            if (this.positionOffset > 0f && this.currentPosition < this.tabCount - 1) {

                View nextTab = this.tabContainer.getChildAt(this.currentPosition + 1);
                if (nextTab != null) {
                    final float nextTabLeft = nextTab.getLeft();
                    float nextTabRight = nextTab.getRight() + getPaddingLeft();
                    // 第一个tab使用单独的左内边距时修正右边界
                    if (firstItemPaddingLeft >= 0 && currentPosition == 0) {
                        // Adds tabPaddingLeftRight minus firstItemPaddingLeft to the next tab's
                        // right edge, but only while moving off tab 0; for example 48 - 16 pushes
                        // it 32 px to the right.
                        nextTabRight = nextTab.getRight() + getPaddingLeft() + tabPaddingLeftRight - firstItemPaddingLeft;
                    }
                    // Linear blend: with positionOffset 0.25, lineLeft 0 and nextTabLeft 200, the
                    // left edge becomes 0.25 * 200 + 0.75 * 0 = 50.
                    lineLeft = (this.positionOffset * nextTabLeft + (1f - this.positionOffset) * lineLeft);
                    lineRight = (this.positionOffset * nextTabRight + (1f - this.positionOffset) * lineRight);
                }
            }
            if (indicatorWidth == 0) {
                if (!underlineCircular) {
                    // The bar runs from height - paddingBottom - indicatorHeight to height -
                    // paddingBottom. With height 100, paddingBottom 10 and indicatorHeight 16 it
                    // covers y 74 to 90, inset by tab padding and indicatorOffset on both sides.
                    canvas.drawRect(lineLeft + tabPaddingLeftRight + getPaddingLeft() + indicatorOffset, height - this.indicatorHeight - this.paddingBottom, lineRight - tabPaddingLeftRight - indicatorOffset, height - this.paddingBottom, this.indicatorPaint);
                } else {
                    indicatorRect.set(lineLeft + tabPaddingLeftRight + getPaddingLeft() + indicatorOffset, height - this.indicatorHeight - this.paddingBottom, lineRight - tabPaddingLeftRight - indicatorOffset, height - this.paddingBottom);
                    // Integer division, so an odd height such as 15 gives a radius of 7.
                    canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, this.indicatorPaint);
                }
            } else {
                // Midpoint of the possibly blended tab span; the fixed-width bar is centred on it.
                float cx = (lineRight - lineLeft) / 2 + lineLeft;
                if (firstItemPaddingLeft >= 0 && currentPosition == 0) {
                    // Moves the centre of tab 0 by half the padding difference, using integer
                    // halves: with tabPaddingLeftRight 48 and firstItemPaddingLeft 16, cx moves by
                    // -24 + 8 = -16 px.
                    cx = cx - tabPaddingLeftRight / 2 + firstItemPaddingLeft / 2;
                }
                // 设置了指示器宽度，用指示器的中心点计算左右边界
                float left = cx - indicatorWidth / 2;
                float right = cx + indicatorWidth / 2;
                // If the fixed-width bar would stick out past the span inset by indicatorOffset,
                // it falls back to that inset span. With span 0 to 100, offset 10 and width 120,
                // it draws from 10 to 90.
                if (left < lineLeft + indicatorOffset || right > lineRight - indicatorOffset) {
                    left = lineLeft + indicatorOffset;
                    right = lineRight - indicatorOffset;
                }
                if (!underlineCircular) {
                    canvas.drawRect(left, height - this.indicatorHeight - this.paddingBottom, right, height - this.paddingBottom, this.indicatorPaint);
                } else {
                    indicatorRect.set(left,  height - this.indicatorHeight - this.paddingBottom, right, height - this.paddingBottom);
                    canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, this.indicatorPaint);
                }
            }

            // draw underline
            if (this.underlineHeight > 0) {
                this.indicatorPaint.setColor(this.underlineColor);
                // Spans the whole measured width along the very bottom. It is drawn after the
                // indicator, so it paints over the indicator's lowest rows wherever paddingBottom
                // is less than underlineHeight.
                canvas.drawRect(0, height - this.underlineHeight, this.getMeasuredWidth(), height, this.indicatorPaint);
            }

            // draw divider
            this.dividerPaint.setColor(this.dividerColor);
            // One vertical divider at the right edge of each tab except the last, inset by
            // dividerPadding at the top and bottom.
            for (int i = 0; i < this.tabCount - 1; i++) {
                View tab = this.tabContainer.getChildAt(i);
                if (tab != null) {
                    canvas.drawLine(tab.getRight(), this.dividerPadding, tab.getRight(), height - this.dividerPadding, this.dividerPaint);
                }

            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires state produced by this class's onSaveInstanceState. Only
        // currentPosition is restored; the layout request lets the indicator be drawn at that tab.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        this.setCurrentPosition(savedState.position);
        this.requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Adds currentPosition on top of the superclass state so the selected tab survives
        // configuration changes.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = this.currentPosition;
        return savedState;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only horizontal moves count. Translucency is recomputed only when the tabs are gradient
        // views, judged by the first child.
        if (l != oldl) {
            if (translucent && tabContainer != null && tabContainer.getChildAt(0) != null
                    && tabContainer.getChildAt(0) instanceof GradientRedPointTextView) {
                updateTranslucentTabs();
            }
            if (scrollListener != null) {
                scrollListener.onScrolled();
            }
        }
    }

    /**
     * Parcel layout: the superclass state first, then one int for the position; the constructor
     * that reads a parcel must use the same order as writeToParcel.
     */
    public static class SavedState extends BaseSavedState {
        public int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }

        /**
         * Platform Parcelable factory used to rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Read only by createIconTextTab, so only icon-text tabs built after this call get the new
     * padding.
     */
    public void setCompoundDrawablePadding(int padding) {
        this.compoundDrawablePadding = padding;
        this.invalidate();
    }

    public void setDataAndScroll(TabDataSource source) {
        if (source == null) {
            return;
        }
        dataSource = source;
        dataSource.scrollToCurrent();
        throw null;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        this.invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = this.getResources().getColor(resId);
        this.invalidate();
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        this.invalidate();
    }

    /**
     * Read by addTab and onDraw; tabs already added keep their old padding until populateTabs
     * rebuilds them.
     */
    public void setFirstItemPaddingLeft(int padding) {
        this.firstItemPaddingLeft = padding;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        this.invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = this.getResources().getColor(resId);
        this.invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightInPixel) {
        this.indicatorHeight = indicatorHeightInPixel;
        this.invalidate();
    }

    /**
     * Does not invalidate; the new offset shows up on the next redraw.
     */
    public void setIndicatorOffset(int indicatorOffsetInPixel) {
        this.indicatorOffset = indicatorOffsetInPixel;
    }

    //设置指示器的长度
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        this.invalidate();
    }

    public void setNeedGradientChange(Boolean needGradientChange) {
        this.needGradientChange = needGradientChange;
    }

    /**
     * Read only by getTabParams, so it affects tabs added after the call.
     */
    public void setNeedWrapLayout(boolean needWrapLayout) {
        this.needWrapLayout = needWrapLayout;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setOnTabClickListener(TabViewBinder tabClickListener) {
        this.onTabClickListener = tabClickListener;
    }

    /**
     * Sets the indicator's gap from the bottom in pixels, not the View's own padding.
     */
    public void setPaddingBottom(@Px int padding) {
        this.paddingBottom = padding;
        this.invalidate();
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Used by the next scrollToTab call; the invalidate does not move the strip by itself.
     */
    public void setScrollOffset(int scrollOffsetInPixel) {
        this.scrollOffset = scrollOffsetInPixel;
        this.invalidate();
    }

    /**
     * Existing tabs keep the layout params they were added with, so the new mode only affects tabs
     * added later, for example by populateTabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        this.requestLayout();
    }

    public void setSlidingTabCreator(TabViewFactory slidingTabCreator) {
        this.slidingTabCreator = slidingTabCreator;
    }

    public void setSmoothScroll(boolean shouldSmoothScroll) {
        this.shouldSmoothScroll = shouldSmoothScroll;
    }

    /**
     * Applied to existing tabs only on the next refreshTabStyles call.
     */
    public void setTabBackground(int resId) {
        this.tabBackground = resId;
    }

    /**
     * This setter and the text colour and boldness setters below call refreshTabStyles, which
     * pushes colour and boldness to existing gradient tabs. Text sizes are not pushed there; they
     * change on the next updateTabSelection or swipe.
     */
    public void setTabChoseTextBold(boolean tabChoseTextBold) {
        this.textChoseBold = tabChoseTextBold;
        refreshTabStyles();
    }

    public void setTabChoseTextColor(int color) {
        this.textChoseColor = color;
        refreshTabStyles();
    }

    public void setTabChoseTextColorResource(int resId) {
        this.textChoseColor = getResources().getColor(resId);
        refreshTabStyles();
    }

    public void setTabChoseTextSizeInSP(int tabChoseTextSizeInSP) {
        this.textChoseSize = tabChoseTextSizeInSP;
        refreshTabStyles();
    }

    /**
     * Changes every child currently in the container; tabs built later are clickable by default.
     */
    public void setTabClickable(boolean clickable) {
        if (this.tabContainer == null) {
            return;
        }
        final int count = this.tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = this.tabContainer.getChildAt(i);
            if (v != null) {
                v.setClickable(clickable);
            }
        }
    }

    /**
     * Takes effect the next time addTab runs, which sets the container's gravity.
     */
    public void setTabGravityCenter(boolean center) {
        this.tabGravityCenter = center;
    }

    /**
     * Tabs already added keep their padding, but onDraw uses the new value for the indicator right
     * away.
     */
    public void setTabPaddingLeftRight(int tabPaddingLeftRightInPixel) {
        this.tabPaddingLeftRight = tabPaddingLeftRightInPixel;
        refreshTabStyles();
    }

    /**
     * Only tabs added after this call get the new top padding.
     */
    public void setTabPaddingTop(int padding) {
        this.tabPaddingTop = padding;
        this.invalidate();
    }

    public void setTabTextBold(boolean tabTextBold) {
        this.tabTextBold = tabTextBold;
        refreshTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        refreshTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        refreshTabStyles();
    }

    public void setTextSizeInSP(int textSizeInSP) {
        this.textSize = textSizeInSP;
        refreshTabStyles();
    }

    public void setTranslucent(boolean isTranslucent) {
        this.translucent = isTranslucent;
    }

    public void setUnderLineCircular(boolean isCircular) {
        this.underlineCircular = isCircular;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        this.invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        this.invalidate();
    }

    public void setUnderlineHeight(int underlineHeightInPixel) {
        this.underlineHeight = underlineHeightInPixel;
        this.invalidate();
    }

    /**
     * Stores the pager before checking it, then rejects a pager without an adapter, because
     * populateTabs reads the page count and titles from that adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.populateTabs();
    }

    /**
     * rem is how far the tab row reaches past the visible width. With a 900 px row in a 600 px
     * strip, rem is 300; once scrollX reaches 300 the row is scrolled to its end and every tab is
     * set opaque. When rem is negative, scrollX is always at or above it, so the same happens.
     */
    private void updateTranslucentTabs() {
        if (!translucent) {
            return;
        }
        if (tabContainer == null || tabContainer.getChildCount() == 0 || getWidth() == 0 ||
                tabContainer.getWidth() == 0) {
            return;
        }
        int rem = tabContainer.getWidth() - getWidth();
        int scrollX = getScrollX();
        if (rem == 0) {
            return;
        }
        boolean scrollEnd = scrollX >= rem ? true : false;
        Rect rect = new Rect();
        // While not at the end, a gradient tab turns translucent only when its global visible
        // right edge is past getWidth() by no more than its own width; tabs fully inside or
        // further out turn opaque. Other child types are skipped.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            rect.setEmpty();
            View child = tabContainer.getChildAt(i);
            if (child == null || child.getWidth() == 0) {
                continue;
            }
            if (child instanceof GradientRedPointTextView) {
                ((GradientRedPointTextView) child).getGlobalVisibleRect(rect);
            } else {
                continue;
            }
            if (scrollEnd == true) {
                ((GradientRedPointTextView) child).setTranslucentVisible(false);
            } else {
                if (rect.right <= getWidth()) {
                    ((GradientRedPointTextView) child).setTranslucentVisible(false);
                } else if (rect.right > getWidth() + child.getWidth()) {
                    ((GradientRedPointTextView) child).setTranslucentVisible(false);
                } else {
                    ((GradientRedPointTextView) child).setTranslucentVisible(true);
                }
            }
        }
    }

    public CommonSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        // Draw must stay enabled because the indicator, underline and dividers are painted in
        // onDraw; fill-viewport lets expanded tabs stretch across a strip wider than their
        // content.
        super(context, attrs, defStyle);

        this.setFillViewport(true); // 让内容填满其父控件，才能让每个tab均分屏幕宽度
        this.setWillNotDraw(false);

        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);

        // tabContainer布局参数
        this.tabContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        this.addView(this.tabContainer);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        // The dp defaults are converted before the XML is read, so attribute fallbacks are already
        // pixels; 52 dp at density 2.0 becomes 104 px.
        this.scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.scrollOffset, dm);
        this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.indicatorHeight, dm);
        this.underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.underlineHeight, dm);
        this.dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerPadding, dm);
        this.tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabPaddingLeftRight, dm);
        this.dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerWidth, dm);

        // 获取配置
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ccgroomsdk__CommonSlidingTabStrip);

        try {
            this.scrollOffset = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_scrollOffset, this.scrollOffset);
            // The sizes are read as plain integers, not dimensions, and are later used as sp
            // values.
            this.textSize = a.getInt(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textSize, this.textSize);
            this.textChoseSize = a.getInt(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textChoseSize, this.textChoseSize);
            this.textColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textColor, this.textColor);
            this.textChoseColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textChoseColor, this.textChoseColor);
            this.textChoseBold = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textChoseBold, this.textChoseBold);
            this.indicatorHeight = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_indicatorHeight, this.indicatorHeight);
            this.indicatorWidth = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_indicatorWidth, this.indicatorWidth);
            this.indicatorOffset = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_indicatorOffset, this.indicatorOffset);
            // The indicator, underline and divider colours fall back to textColor, which was read
            // just above, not to their own field defaults.
            this.indicatorColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_indicatorColor, this.textColor);
            this.underlineHeight = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_underlineHeight, this.underlineHeight);
            this.underlineColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_underlineColor, this.textColor);
            this.dividerPadding = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_dividerPadding, this.dividerPadding);
            this.dividerColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_dividerColor, this.textColor);
            this.tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_tabPadding, this.tabPaddingLeftRight);
            this.tabPaddingTop = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_tabPaddingTop, this.tabPaddingTop);
            this.tabPaddingBottom = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_tabPaddingBottom, this.tabPaddingBottom);
            this.paddingBottom = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_paddingBottom,this.paddingBottom);
            this.tabBold = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textBold,this.tabBold);
            // Falls back to -1, the unset marker, rather than to the current field value.
            this.firstItemPaddingLeft = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_firstItemPaddingLeft, -1);
            this.shouldExpand = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_shouldExpand, this.shouldExpand);
            this.needWrapLayout = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_needWrapLayout, this.needWrapLayout);
            this.shouldSmoothScroll = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_shouldSmoothScroll, this.shouldSmoothScroll);
            this.tabBackground = a.getResourceId(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_tabBackground, this.tabBackground);
            this.needGradientChange = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_needGradientChange, this.needGradientChange);
            this.underlineCircular = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_needUnderLineCircular, this.underlineCircular);

        } finally {
            // Recycle in finally so the TypedArray is returned even if an attribute lookup throws.
            a.recycle();
        }

        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        this.indicatorPaint.setStyle(Paint.Style.FILL);

        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setStrokeWidth(this.dividerWidth);

        // Wrap width for scrolling rows, zero width with weight 1 for equal shares, and wrap width
        // with weight 1 for content-based shares; all three fill the height.
        this.wrapTabParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.equalTabParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        this.weightedTabParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
    }

    /**
     * Rebuilds every tab from the pager's adapter, so viewPager must be set with an adapter. The
     * adapter's titles must not be null, since toString is called on each one. After restyling, a
     * one-time layout listener syncs the position and scroll once the tabs have real positions.
     */
    public void populateTabs() {
        if (this.tabContainer == null) {
            return;
        }

        // Existing tabs are dropped first so that child indexes match page indexes again.
        this.tabContainer.removeAllViews();

        if (dataSource != null) {
            dataSource.populate();
            throw null;
        }

        this.tabCount = this.viewPager.getAdapter().getCount();

        for (int i = 0; i < this.tabCount; i++) {

            // A TabIndexProvider adapter gets an icon-only tab when isEnabled() is false and an
            // icon-plus-title tab otherwise; mapPosition gives the drawable resource for the page.
            if (this.viewPager.getAdapter() instanceof TabIndexProvider) {
                //说明只需要显示icon
                if (!((TabIndexProvider) this.viewPager.getAdapter()).isEnabled()) {
                    this.addTab(i, this.createIconTab(i, ((TabIndexProvider) this.viewPager.getAdapter()).mapPosition(i)));
                } else {
                    this.addTab(i, this.createIconTextTab(i, this.viewPager.getAdapter().getPageTitle(i).toString(), ((TabIndexProvider) this.viewPager.getAdapter()).mapPosition(i)));
                }
            } else {
                this.addTab(i, this.createTextTab(i, this.viewPager.getAdapter().getPageTitle(i).toString()));
            }
        }
        // Applies the background, colours and boldness to the new tabs; refreshTabStyles does not
        // change size or selection.
        refreshTabStyles();

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removes itself first so it runs only once per populateTabs call.
                CommonSlidingTabStrip.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (CommonSlidingTabStrip.this.viewPager == null) {
                    CommonSlidingTabStrip.this.dataSource.scrollToCurrent();
                    throw null;
                } else {
                    // Reads the selection back from the pager, because tab positions are only
                    // known after layout.
                    CommonSlidingTabStrip.this.setCurrentPosition(CommonSlidingTabStrip.this.viewPager.getCurrentItem());
                }
                // Runs after layout, because getLeft() is 0 for every tab until layout has run.
                CommonSlidingTabStrip.this.scrollToTab(CommonSlidingTabStrip.this.currentPosition, 0);
                CommonSlidingTabStrip.this.updateTranslucentTabs();
            }
        });
    }

    /**
     * Target x is the tab's left edge plus the offset in pixels, minus scrollOffset unless it is
     * the first tab at rest. For example, tab 2 at left 300 with offset 50 and scrollOffset 104
     * gives 246, while tab 0 at rest gives 0. HorizontalScrollView.scrollTo clamps the result to
     * the valid scroll range.
     */
    private void scrollToTab(int position, int positionOffset) {
        int tabCount = this.tabCount;
        if (tabCount == 0 || (this.tabContainer == null || this.tabContainer.getChildAt(position) == null)) {
            return;
        }

        int newScrollPosition = this.tabContainer.getChildAt(position).getLeft() + positionOffset;
        if (position > 0 || positionOffset > 0) {

            newScrollPosition -= this.scrollOffset;
        }

        if (newScrollPosition != this.scrollPosition) {
            this.scrollPosition = newScrollPosition;
            this.scrollTo(newScrollPosition, 0);
        }
    }

    /**
     * Covers only the first tabCount children. Every tab gets tabBackground, and gradient tabs
     * also get the chosen and normal colours and boldness; size and selection are left alone.
     */
    protected void refreshTabStyles() {
        if (this.tabContainer == null)
            return;

        for (int i = 0; i < this.tabCount; i++) {
            View v = this.tabContainer.getChildAt(i);
            if (v != null) {
                v.setBackgroundResource(this.tabBackground);

                if (v instanceof GradientRedPointTextView) {
                    ((GradientRedPointTextView) v).setTextChooseColor(textChoseColor);
                    ((GradientRedPointTextView) v).setTextNormalColor(textColor);
                    ((GradientRedPointTextView) v).setTextChooseBold(textChoseBold);
                    ((GradientRedPointTextView) v).setTextNormalBold(tabTextBold);
                }
            }
        }
    }

    /**
     * Chooses the styling from the class of the tab at currentPosition and casts every child to
     * that same class, so all tabs must be of one type. Gradient tabs get offset 1 and
     * textChoseSize when selected, and offset 0 and textSize otherwise.
     */
    public void updateTabSelection() {
        View selectView = tabContainer.getChildAt(this.currentPosition);
        if (selectView == null)
            return;
        if (selectView instanceof GradientRedPointTextView) {
            GradientRedPointTextView selectTextView = (GradientRedPointTextView) selectView;
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                GradientRedPointTextView label = (GradientRedPointTextView) tabContainer.getChildAt(i);
                if (selectTextView != label) {
                    label.setOffset(0f);
                    label.setTextSize(textSize);
                    label.setSelected(false);
                } else {
                    label.setOffset(1f);
                    label.setTextSize(textChoseSize);
                    label.setSelected(true);
                }
            }
        } else if (selectView instanceof IconTabTextView) {
            IconTabTextView selectTextView = (IconTabTextView) selectView;
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                IconTabTextView label = (IconTabTextView) tabContainer.getChildAt(i);
                if (selectTextView != label) {
                    // Boldness is only ever added here; a title that is already bold stays bold
                    // when this flag is false.
                    if (tabTextBold) {
                        label.titleView.setTypeface(null, Typeface.BOLD);
                    }
                    label.titleView.setTextSize(textSize);
                    label.titleView.setTextColor(textColor);
                    label.setSelected(false);
                } else {
                    if (textChoseBold) {
                        label.titleView.setTypeface(null, Typeface.BOLD);
                    }
                    label.titleView.setTextSize(textChoseSize);
                    label.titleView.setTextColor(textChoseColor);
                    label.setSelected(true);
                }
            }
        }
    }

    /**
     * The default is a gradient text view styled as selected when its index equals currentItem; a
     * factory-built view is returned without this per-tab styling.
     */
    protected View createTextTab(final int position, String title) {
        View tab = null;
        if (slidingTabCreator == null) {
            tab = new GradientRedPointTextView(getContext());
            ((GradientRedPointTextView) tab).setText(title);
            if (this.tabBold)
                ((GradientRedPointTextView) tab).setTextTypeface(null, Typeface.BOLD);
            if (position == this.currentItem) {
                ((GradientRedPointTextView) tab).setOffset(1.0f);
                ((GradientRedPointTextView) tab).setTextSize(textChoseSize);
                ((GradientRedPointTextView) tab).setSelected(true);
            } else {
                ((GradientRedPointTextView) tab).setTextSize(textSize);
                ((GradientRedPointTextView) tab).setSelected(false);
            }
        } else {
            tab = slidingTabCreator.createView(position, title);
        }
        return tab;
    }

    /**
     * Icon-only tab: the default is an ImageButton showing the drawable resource returned by
     * mapPosition.
     */
    protected View createIconTab(final int position, int drawable) {
        View tab = null;
        if (slidingTabCreator == null) {
            ImageButton imageButton = new ImageButton(this.getContext());
            imageButton.setImageResource(drawable);
            tab = imageButton;
        } else {
            tab = slidingTabCreator.createView(position, drawable);
        }
        return tab;
    }

    /**
     * Default tab with the icon drawn above a single-line title; selected tabs get the chosen
     * size, colour and boldness.
     */
    protected View createIconTextTab(final int position, String title, int drawable) {
        View tab = null;

        if (slidingTabCreator == null) {
            IconTabTextView textView = new IconTabTextView(this.getContext());
            textView.titleView.setText(title);
            textView.titleView.setCompoundDrawablePadding(compoundDrawablePadding);
            textView.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawable, 0, 0);
            textView.titleView.setSingleLine();
            if (this.tabBold)
                textView.titleView.setTypeface(null, Typeface.BOLD);
            if (position == currentItem) {
                textView.titleView.setTextSize(textChoseSize);
                if (textChoseBold)
                    textView.titleView.setTypeface(null, Typeface.BOLD);
                textView.titleView.setSelected(true);
                textView.titleView.setTextColor(textChoseColor);
            } else {
                if (tabTextBold)
                    textView.titleView.setTypeface(null, Typeface.BOLD);
                textView.titleView.setTextSize(textSize);
                textView.titleView.setSelected(false);
                textView.titleView.setTextColor(textColor);
            }
            tab = textView;
        } else {
            tab = slidingTabCreator.createView(position, title, drawable);
        }
        return tab;
    }

    private void addTab(final int position, View tab) {
        if (this.tabContainer == null) {
            return;
        }

        // The click first informs the optional binder and then moves the pager, using the
        // smooth-scroll setting.
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonSlidingTabStrip.this.onTabClickListener != null) {
                    CommonSlidingTabStrip.this.onTabClickListener.bindView(v, position);
                }
                if (viewPager != null) {
                    CommonSlidingTabStrip.this.viewPager.setCurrentItem(position, shouldSmoothScroll);
                }
            }
        });
        // Every tab gets tabPaddingLeftRight on both sides, except tab 0 when firstItemPaddingLeft
        // is 0 or more: with 16 and 48 it gets 16 on the left and 48 on the right.
        if (position != 0) {
            tab.setPadding(this.tabPaddingLeftRight, this.tabPaddingTop, this.tabPaddingLeftRight, this.tabPaddingBottom);
        } else {
            if (firstItemPaddingLeft >= 0) {
                tab.setPadding(firstItemPaddingLeft, tabPaddingTop, tabPaddingLeftRight, tabPaddingBottom);
            } else {
                tab.setPadding(this.tabPaddingLeftRight, this.tabPaddingTop, this.tabPaddingLeftRight, this.tabPaddingBottom);
            }
        }
        LinearLayout.LayoutParams layoutParams = getTabParams();
        if (tabGravityCenter) {
            tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Inserted at index position so that the child index equals the page index, which every
        // lookup by position relies on.
        this.tabContainer.addView(tab, position, layoutParams);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Last reported scroll state; onPageSelected reads it to skip restyling while the pager is
         * settling.
         */
        private int scrollState;

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
            // At rest, snaps the strip to the pager's item with no offset and restyles the tabs;
            // this completes the selection that onPageSelected skipped while settling.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                CommonSlidingTabStrip.this.scrollToTab(CommonSlidingTabStrip.this.viewPager.getCurrentItem(), 0);
                updateTabSelection();
            }
            if (CommonSlidingTabStrip.this.onPageChangeListener != null) {
                CommonSlidingTabStrip.this.onPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Blends the two neighbouring gradient tabs during a swipe. With offset 0.3, textSize
            // 14 and textChoseSize 16, the current tab gets offset 0.7 and size 14 + 2 * 0.7 =
            // 15.4, and the next tab gets 0.3 and 14.6.
            if (positionOffset > 0 && CommonSlidingTabStrip.this.needGradientChange && CommonSlidingTabStrip.this.tabContainer.getChildAt(0) instanceof GradientRedPointTextView) {
                GradientRedPointTextView currentTab = (GradientRedPointTextView) CommonSlidingTabStrip.this.tabContainer.getChildAt(position);
                GradientRedPointTextView nextTab = (GradientRedPointTextView) CommonSlidingTabStrip.this.tabContainer.getChildAt(position + 1);
                if (currentTab != null) {
                    currentTab.setDirection(1);
                    currentTab.setOffset(1 - positionOffset);
                    currentTab.setTextSize(textSize + (textChoseSize - textSize) * (1 - positionOffset));
                }
                if (nextTab != null) {
                    nextTab.setDirection(0);
                    nextTab.setOffset(positionOffset);
                    nextTab.setTextSize(textSize + (textChoseSize - textSize) * positionOffset);
                }
            }
            // Stored for onDraw, which interpolates the indicator between this tab and the next.
            CommonSlidingTabStrip.this.setCurrentPosition(position);
            CommonSlidingTabStrip.this.positionOffset = positionOffset;

            if (CommonSlidingTabStrip.this.tabContainer.getChildAt(position) != null) {
                // Moves the scroll target by the same fraction of the current tab's width: a 200
                // px tab at offset 0.5 shifts it 100 px toward the next tab.
                CommonSlidingTabStrip.this.scrollToTab(position, (int) (positionOffset * CommonSlidingTabStrip.this.tabContainer.getChildAt(position).getWidth()));

            }

            // Redraws on every scroll callback so the indicator follows the finger.
            CommonSlidingTabStrip.this.invalidate();

            if (CommonSlidingTabStrip.this.onPageChangeListener != null) {
                CommonSlidingTabStrip.this.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // 惯性滑动中不更新选中状态
            if (this.scrollState != ViewPager.SCROLL_STATE_SETTLING) {
                CommonSlidingTabStrip.this.setCurrentPosition(position);
                // Restyles right away whenever the swipe blending above will not have done it:
                // without smooth scrolling, with TabIndexProvider adapters, or with gradient
                // change turned off.
                if (!shouldSmoothScroll || CommonSlidingTabStrip.this.viewPager.getAdapter() instanceof TabIndexProvider || !needGradientChange) {
                    updateTabSelection();
                }
            }

            if (CommonSlidingTabStrip.this.onPageChangeListener != null) {
                CommonSlidingTabStrip.this.onPageChangeListener.onPageSelected(position);
            }
        }
    }
}
