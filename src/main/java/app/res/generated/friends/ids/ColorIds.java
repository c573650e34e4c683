package app.res.generated.friends.ids;

import com.netease.jzpajzs.R;

public final class ColorIds {
    public static final int common_red = R.color.common_red;
}
