package app.module.friends.res.base;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int common_commit_success = R.string.common_commit_success;
    public static final int common_follow = R.string.common_follow;
    public static final int common_unfollow = R.string.common_unfollow;
    public static final int friends_home_child_title_focus = R.string.friends_home_child_title_focus;
}
