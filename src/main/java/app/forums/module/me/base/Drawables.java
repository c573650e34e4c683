package app.forums.module.me.base;

import com.netease.jzpajzs.R;

public final class Drawables {
    public static final int bg_titlebar = R.drawable.bg_titlebar;
    public static final int ic_default_avatar_round = R.drawable.ic_default_avatar_round;
    public static final int ic_gender_boy = R.drawable.ic_gender_boy;
    public static final int ic_gender_girl = R.drawable.ic_gender_girl;
}
