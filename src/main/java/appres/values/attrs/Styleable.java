package appres.values.attrs;

import com.netease.jzpajzs.R;

public final class Styleable {
    public static final int[] HomeNavigationItem = R.styleable.HomeNavigationItem;
}
