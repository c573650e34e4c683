package app.res;

import com.netease.jzpajzs.R;

public final class Colors {
    public static final int text_black2 = R.color.text_black2;
    public static final int text_black2_60 = R.color.text_black2_60;
}
