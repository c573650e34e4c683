package com.netease.gameforums.net;

import com.netease.jzpajzs.R;

/**
 * Messages for the server's error codes.
 */
public class NetErrorStrings {
    public static final int net_error_default = R.string.net_error_default;
    public static final int net_error_200 = R.string.net_error_200;
    public static final int net_error_402 = R.string.net_error_402;
    public static final int net_error_404 = R.string.net_error_404;
    public static final int net_error_405 = R.string.net_error_405;
    public static final int net_error_511 = R.string.net_error_511;
    public static final int net_error_512 = R.string.net_error_512;
    public static final int net_error_513 = R.string.net_error_513;
    public static final int net_error_550 = R.string.net_error_550;
    public static final int net_error_551 = R.string.net_error_551;
    public static final int net_error_666 = R.string.net_error_666;
}
