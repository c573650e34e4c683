package app.core.lib.im.client;

import com.netease.jzpajzs.R;

public final class StringRes {
    public static final int im_message_voice = R.string.im_message_voice;
    public static final int net_error_405 = R.string.net_error_405;
}
