package app.core.base.resource.ids;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_publish_select_mantra = R.layout.activity_publish_select_mantra;
    public static final int item_publish_select_mantra = R.layout.item_publish_select_mantra;
}
