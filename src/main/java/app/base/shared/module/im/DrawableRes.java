package app.base.shared.module.im;

import com.netease.jzpajzs.R;

public final class DrawableRes {
    public static final int ic_im_meet = R.drawable.ic_im_meet;
    public static final int ic_im_union = R.drawable.ic_im_union;
    public static final int ic_im_world = R.drawable.ic_im_world;
}
