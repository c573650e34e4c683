package app.resource.friends.module.id;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int item_internal_publish_pic = R.layout.item_internal_publish_pic;
}
