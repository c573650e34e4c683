package app.forum.core.res.ids;

import com.netease.jzpajzs.R;

public final class ColorIds {
    public static final int white = R.color.white;
    public static final int white_30 = R.color.white_30;
}
