package app.forums.core.module.friends;

import com.netease.jzpajzs.R;

public final class layout {
    public static final int fragment_moba_home_friend = R.layout.fragment_moba_home_friend;
}
