package lib.base.common.res;

import com.netease.jzpajzs.R;

public final class LayoutRes {
    public static final int item_circle_comment = R.layout.item_circle_comment;
}
