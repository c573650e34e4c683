package app.resource.generated.android.ids;

import com.netease.jzpajzs.R;

public final class DrawableRes {
    public static final int ic_sep_red = R.drawable.ic_sep_red;
}
