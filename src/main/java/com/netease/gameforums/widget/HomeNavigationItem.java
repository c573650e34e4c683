/*
 * A bottom-navigation tab that reads an icon resource and a label from its styled attributes,
 * inflates the item layout and colors the label by selected state. When selection changes, it
 * marks its root, icon and label as selected and slides the icon and label up 6 dp, or back down,
 * over 200 ms. Each measure pass sets the horizontal padding to one eighth of the measured width.
 */
package com.netease.gameforums.widget;

import appres.values.attrs.Styleable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.jzpajzs.R;

/**
 * 首页底部导航
 */
public class HomeNavigationItem extends FrameLayout {
    private View rootView;
    private ImageView iconView;
    private TextView descView;

    private int iconRes;
    private CharSequence descText;

    public HomeNavigationItem(Context context) {
        this(context, null);
    }

    public HomeNavigationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is read as the icon resource id and index 1 as the label text. The TypedArray is
        // recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.HomeNavigationItem);
        iconRes = a.getResourceId(0, 0);
        descText = a.getString(1);
        a.recycle();

        initViews();
    }

    private void initViews() {
        ViewUtil.inflateLayout(getContext(), R.layout.item_home_navigation, this, true);

        rootView = findViewById(R.id.view_root);
        iconView = findViewById(R.id.iv_icon);
        descView = findViewById(R.id.tv_desc);

        // ColorStateList uses the first state set that matches, so the selected row must come
        // first. The empty set matches any state and serves as the default.
        int[][] textColorStates = {
                {
                    android.R.attr.state_selected,
                },
                new int[0]
        };

        int[] textColors = new int[] {
                UIHelper.getColor(R.color.color_home_navigation_text_selected),
                UIHelper.getColor(R.color.color_home_navigation_text_normal),
        };

        descView.setTextColor(new ColorStateList(textColorStates, textColors));

        // An id of 0 means no icon attribute was given, so the image from the layout stays.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }

        descView.setText(descText);
    }

    public CharSequence getDescText() {
        return descText;
    }

    public int getIconDrawableRes() {
        return iconRes;
    }

    /**
     * Does not call super, so selection reaches only these three views instead of all children.
     * The animations move the views from wherever they are, so rapid toggling reverses smoothly.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        rootView.setSelected(selected);
        iconView.setSelected(selected);
        descView.setSelected(selected);


        if (selected) {
            iconView.animate()
                    .translationY(-UIHelper.dip2px(6f))
                    .setDuration(200)
                    .start();

            descView.animate()
                    .translationY(-UIHelper.dip2px(6f))
                    .setDuration(200)
                    .start();
        } else {
            iconView.animate()
                    .translationY(0)
                    .setDuration(200)
                    .start();

            descView.animate()
                    .translationY(0)
                    .setDuration(200)
                    .start();
        }
    }

    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        // Example: a measured width of 400 gives (400 >> 2) >> 1 = 50 px on each side. Top and
        // bottom padding are forced to 0.
        final int paddingH = (getMeasuredWidth() >> 2) >> 1;

        // setPadding runs only when the values differ, so a stable width does not set padding
        // again on every measure.
        if (paddingLeft != paddingH || paddingRight != paddingH) {
            setPadding(paddingH, 0, paddingH, 0);
        }
    }
}
