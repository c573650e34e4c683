package app.res2;

import com.netease.jzpajzs.R;

public final class Layouts {
    public static final int item_circle_base = R.layout.item_circle_base;
    public static final int item_tag = R.layout.item_tag;
}
