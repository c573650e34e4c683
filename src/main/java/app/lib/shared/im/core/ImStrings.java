package app.lib.shared.im.core;

import com.netease.jzpajzs.R;

public final class ImStrings {
    public static final int im_account_offline = R.string.im_account_offline;
    public static final int im_channel_close = R.string.im_channel_close;
    public static final int im_invalidate_main_thread = R.string.im_invalidate_main_thread;
    public static final int im_logout = R.string.im_logout;
    public static final int im_network_disable = R.string.im_network_disable;
    public static final int im_no_server = R.string.im_no_server;
    public static final int im_send_closed = R.string.im_send_closed;
    public static final int im_send_empty = R.string.im_send_empty;
}
