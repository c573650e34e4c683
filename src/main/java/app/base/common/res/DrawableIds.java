package app.base.common.res;

import com.netease.jzpajzs.R;

public final class DrawableIds {
    public static final int ic_h5_close = R.drawable.ic_h5_close;
}
