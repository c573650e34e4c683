package app.res.common.values;

import com.netease.jzpajzs.R;

public final class LayoutRes2 {
    public static final int dialog_alert = R.layout.dialog_alert;
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int widget_comment = R.layout.widget_comment;
}
