/*
 * A centred row of IndicatorView dots that acts as a PageIndicator. setPageCount rebuilds the row
 * when the page count changes and hides it for zero or one page. onPageSelected highlights the dot
 * at a real page position, and scroll progress is ignored. The indicators list and the child views
 * are kept in step, one dot per page in page order.
 */
package com.netease.gameforums.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class IndicatorContainer extends LinearLayout implements PageIndicator {
    /**
     * One dot per page, in page order; an index into this list is a real page position.
     */
    List<IndicatorView> indicators;
    /**
     * -1 means no dot is selected; setSelection skips any call whose index equals this value.
     */
    private int selectedIndex = -1;
    private int normalColor = 0xbfcccccc;
    private int selectedColor = 0xffffdaa6;
    private int indicatorSize = UIHelper.dip2px(6.0F);

    public IndicatorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    private IndicatorView createIndicator(Context context, int index) {
        // Only the first call in a rebuild finds children, because the new dots are added after
        // all of them are created; that call clears the old ones.
        if (getChildCount() > 0) {
            removeAllViewsInLayout();
        }
        IndicatorView indicatorView = new IndicatorView(context);
        indicatorView.setSelected(false);
        indicatorView.setNormalColor(normalColor);
        indicatorView.setSelectedColor(selectedColor);
        LayoutParams layoutParams = new LayoutParams(indicatorSize, indicatorSize);
        indicatorView.setLayoutParams(layoutParams);
        // This params object is already set on the view, so changing its margin here still
        // applies; every dot except the first gets a 6 dp left gap.
        if (index == 0)
            layoutParams.leftMargin = 0;
        else
            layoutParams.leftMargin = UIHelper.dip2px(6.0F);
        return indicatorView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void setPageCount(int pageCount) {
        // Rebuilds only when the count changes, so setting 3 twice keeps the existing dots and the
        // selection.
        if (ToolUtil.isEmpty(indicators) || indicators.size() != pageCount) {
            // Zero or one page hides the whole row.
            if (pageCount <= 1) {
                removeAllViewsInLayout();
                if (indicators != null) {
                    indicators.clear();
                }
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            if (indicators == null) {
                indicators = new ArrayList<>();
            }
            indicators.clear();
            // the new indicators are all unselected, so the next selection must apply again
            selectedIndex = -1;
            for (int i = 0; i < pageCount; i++) {
                indicators.add(createIndicator(getContext(), i));
            }
            for (IndicatorView indicator : indicators) {
                // Each dot is added without its own layout request; the single requestLayout below
                // then lays out all of them at once.
                addViewInLayout(indicator, -1, indicator.getLayoutParams(), true);
            }
            requestLayout();
        }
    }

    public void setSelection(int index) {
        // Selecting the current dot again, or an index outside the list, does nothing.
        if (selectedIndex == index || !ToolUtil.indexIn(indicators, index)) {
            return;
        }
        if (!ToolUtil.isEmpty(indicators)) {
            selectedIndex = index;
            for (IndicatorView indicator : indicators) {
                indicator.setSelected(false);
            }
        }
        indicators.get(index).setSelected(true);
    }
}
