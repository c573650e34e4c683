package app.lib.core.module.res;

import com.netease.jzpajzs.R;

public final class DrawableRes {
    public static final int ic_error = R.drawable.ic_error;
}
