package app.lib.core.common;

import com.netease.jzpajzs.R;

public final class CommonDrawableRes {
    public static final int ic_default_avatar_round = R.drawable.ic_default_avatar_round;
}
