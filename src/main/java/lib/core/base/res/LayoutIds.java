package lib.core.base.res;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int item_circle_mantra = R.layout.item_circle_mantra;
}
