package app.res.generated.common;

import com.netease.jzpajzs.R;

public final class ViewIds {
    public static final int iv_equip = R.id.iv_equip;
}
