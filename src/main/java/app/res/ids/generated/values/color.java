package app.res.ids.generated.values;

import com.netease.jzpajzs.R;

public final class color {
    public static final int text_black2_60 = R.color.text_black2_60;
}
