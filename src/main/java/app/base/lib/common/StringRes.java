package app.base.lib.common;

import com.netease.jzpajzs.R;

public final class StringRes {
    public static final int token_unbind_msg = R.string.token_unbind_msg;
}
