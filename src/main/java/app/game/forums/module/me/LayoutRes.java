package app.game.forums.module.me;

import com.netease.jzpajzs.R;

public final class LayoutRes {
    public static final int activity_common_usage_hero_strategy = R.layout.activity_common_usage_hero_strategy;
    public static final int item_me_records_game_data = R.layout.item_me_records_game_data;
}
