package app.res2;

import com.netease.jzpajzs.R;

public final class Drawables {
    public static final int ic_has_fav = R.drawable.ic_has_fav;
    public static final int ic_not_fav = R.drawable.ic_not_fav;
}
