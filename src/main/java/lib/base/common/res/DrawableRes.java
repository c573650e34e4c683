package lib.base.common.res;

import com.netease.jzpajzs.R;

public final class DrawableRes {
    public static final int ic_empty_friendcircle = R.drawable.ic_empty_friendcircle;
    public static final int ic_gender_boy = R.drawable.ic_gender_boy;
    public static final int ic_gender_girl = R.drawable.ic_gender_girl;
    public static final int ic_has_fav = R.drawable.ic_has_fav;
    public static final int ic_not_fav = R.drawable.ic_not_fav;
}
