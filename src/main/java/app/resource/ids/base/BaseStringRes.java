package app.resource.ids.base;

import com.netease.jzpajzs.R;

public final class BaseStringRes {
    public static final int error_limit = R.string.error_limit;
}
