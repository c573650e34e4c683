package app.resources.common.ids;

import com.netease.jzpajzs.R;

public final class DrawableIds {
    public static final int ic_error = R.drawable.ic_error;
}
