package app.resources.common.ids;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_image_browser = R.layout.activity_image_browser;
    public static final int item_image_browser = R.layout.item_image_browser;
}
