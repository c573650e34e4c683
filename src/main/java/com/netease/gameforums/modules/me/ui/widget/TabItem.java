/*
 * Builds a horizontal tab of an icon followed by a title, whose selected state drives both the
 * icon's state and the title's color. All three constructors lead into init, which adds the two
 * children and then applies the unselected state. setIconAndTitle fills in the content later, and
 * the setSelected override keeps the container, icon and title in step.
 */
package com.netease.gameforums.modules.me.ui.widget;

import app.forum.core.base.ColorRes;
import app.forum.core.modules.me.DrawableIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.utils.ColorUtil;

public class TabItem extends LinearLayout {
    /**
     * Computed once when the class loads and shared by every tab; both colors go through
     * setColorAlpha with the same 0.75f argument.
     */
    static final int unselectedColor;
    static final int selectedColor;

    static {
        unselectedColor = ColorUtil.setColorAlpha(0.75f, UIHelper.getColor(ColorRes.text_black1));
        selectedColor = ColorUtil.setColorAlpha(0.75f, UIHelper.getColor(ColorRes.color_E64551));
    }

    ImageView iconView;
    TextView titleView;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * addViewInLayout adds a child without the layout request that addView would make; index -1
     * appends, so the icon comes before the title.
     */
    private void init(Context context) {
        setBackgroundResource(DrawableIds.selector_tab);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(UIHelper.DP8, UIHelper.DP6, UIHelper.DP8, UIHelper.DP6);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(14);
        titleView.setTextColor(unselectedColor);
        LinearLayout.LayoutParams ivLp = generateDefaultLayoutParams();
        addViewInLayout(iconView, -1, ivLp);
        LinearLayout.LayoutParams tvLp = generateDefaultLayoutParams();
        // This left margin is the only gap between icon and title.
        tvLp.leftMargin = UIHelper.DP6;
        addViewInLayout(titleView, -1, tvLp);
        // Runs last because the override dereferences iconView and titleView, which must already
        // exist.
        setSelected(false);
    }

    public void setIconAndTitle(int resId, String title) {
        iconView.setImageResource(resId);
        titleView.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        // The container's state feeds its background drawable, and passing it to the icon lets a
        // state-dependent image switch too.
        super.setSelected(selected);
        iconView.setSelected(selected);
        titleView.setTextColor(selected ? selectedColor : unselectedColor);
    }
}
