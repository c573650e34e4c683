package app.res.ids;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_crop = R.layout.activity_crop;
    public static final int widget_default_pull_header = R.layout.widget_default_pull_header;
    public static final int widget_qrcode = R.layout.widget_qrcode;
    public static final int widget_title_bar_view = R.layout.widget_title_bar_view;
}
