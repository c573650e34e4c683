package app.res.ids;

import com.netease.jzpajzs.R;

public final class DrawableIds {
    public static final int bg_scan_frame = R.drawable.bg_scan_frame;
    public static final int bg_scan_line = R.drawable.bg_scan_line;
    public static final int drawable_loading = R.drawable.drawable_loading;
    public static final int ic_back = R.drawable.ic_back;
    public static final int ic_loading_default = R.drawable.ic_loading_default;
}
