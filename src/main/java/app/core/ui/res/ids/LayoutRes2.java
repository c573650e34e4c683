package app.core.ui.res.ids;

import com.netease.jzpajzs.R;

public final class LayoutRes2 {
    public static final int activity_bind_role2 = R.layout.activity_bind_role2;
}
