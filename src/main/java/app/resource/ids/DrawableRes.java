package app.resource.ids;

import com.netease.jzpajzs.R;

public final class DrawableRes {
    public static final int drawable_im_loading = R.drawable.drawable_im_loading;
    public static final int ic_im_failure = R.drawable.ic_im_failure;
}
