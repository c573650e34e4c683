package lib.base.common.res;

import com.netease.jzpajzs.R;

public final class ColorRes {
    public static final int text_black1 = R.color.text_black1;
}
