package app.res.generated.friends.ids;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int fragment_search_topic = R.layout.fragment_search_topic;
    public static final int item_internal_circle_equip = R.layout.item_internal_circle_equip;
    public static final int item_publish_equip = R.layout.item_publish_equip;
    public static final int item_publish_mantra = R.layout.item_publish_mantra;
    public static final int item_publish_share = R.layout.item_publish_share;
    public static final int item_topic_search_list = R.layout.item_topic_search_list;
}
