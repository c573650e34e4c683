package app.forum.base.module.me;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int fragment_me_ability_item_chart = R.layout.fragment_me_ability_item_chart;
    public static final int fragment_me_ability_item_detail = R.layout.fragment_me_ability_item_detail;
    public static final int fragment_me_child_ability = R.layout.fragment_me_child_ability;
    public static final int item_me_ability_common_usage = R.layout.item_me_ability_common_usage;
    public static final int item_me_ability_data = R.layout.item_me_ability_data;
    public static final int item_me_ability_header = R.layout.item_me_ability_header;
}
