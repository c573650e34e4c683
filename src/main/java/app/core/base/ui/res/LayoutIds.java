package app.core.base.ui.res;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int widget_empty_view = R.layout.widget_empty_view;
}
