package app.client.core.main.module;

import com.netease.jzpajzs.R;

public final class ColorRes2 {
    public static final int text_black1 = R.color.text_black1;
}
