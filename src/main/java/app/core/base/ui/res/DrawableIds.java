package app.core.base.ui.res;

import com.netease.jzpajzs.R;

public final class DrawableIds {
    public static final int ic_empty_common = R.drawable.ic_empty_common;
}
