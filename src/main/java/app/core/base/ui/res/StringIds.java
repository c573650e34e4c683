package app.core.base.ui.res;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int ui_empty_no_content = R.string.ui_empty_no_content;
    public static final int ui_empty_reload = R.string.ui_empty_reload;
}
