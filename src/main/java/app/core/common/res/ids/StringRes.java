package app.core.common.res.ids;

import com.netease.jzpajzs.R;

public final class StringRes {
    public static final int qrcode_is_my_friend = R.string.qrcode_is_my_friend;
}
