package app.shared.core.ui.res;

import com.netease.jzpajzs.R;

public final class LayoutRes2 {
    public static final int activity_assets_own_avatar = R.layout.activity_assets_own_avatar;
    public static final int item_me_assets_own_avatarl = R.layout.item_me_assets_own_avatarl;
}
