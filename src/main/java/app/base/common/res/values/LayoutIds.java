package app.base.common.res.values;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int fragment_moba_home_me = R.layout.fragment_moba_home_me;
}
