package app.core.base.res;

import com.netease.jzpajzs.R;

public final class StringRes {
    public static final int error_limit = R.string.error_limit;
}
