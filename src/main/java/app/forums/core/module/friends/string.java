package app.forums.core.module.friends;

import com.netease.jzpajzs.R;

public final class string {
    public static final int friends_no_bind_tips = R.string.friends_no_bind_tips;
    public static final int friends_no_login_tips = R.string.friends_no_login_tips;
    public static final int friends_to_bind = R.string.friends_to_bind;
    public static final int friends_to_login = R.string.friends_to_login;
}
