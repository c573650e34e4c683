package app.ui.res.generated.ids;

import com.netease.jzpajzs.R;

public final class LayoutRes {
    public static final int popup_avatar_detail = R.layout.popup_avatar_detail;
}
