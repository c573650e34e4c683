package app.core.lib.common;

public final class R {
    public static final int ic_default_avatar_round = com.netease.jzpajzs.R.drawable.ic_default_avatar_round;
}
