package app.res.ids.ui.widget;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int widget_pull_refrersh_recyclerview = R.layout.widget_pull_refrersh_recyclerview;
}
