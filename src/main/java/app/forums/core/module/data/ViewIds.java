package app.forums.core.module.data;

import com.netease.jzpajzs.R;

public final class ViewIds {
    public static final int btn_start_game = R.id.btn_start_game;
    public static final int iv_cover = R.id.iv_cover;
    public static final int layout_fun_equip = R.id.layout_fun_equip;
    public static final int layout_fun_illustration = R.id.layout_fun_illustration;
    public static final int layout_fun_mantra = R.id.layout_fun_mantra;
    public static final int layout_fun_simulation = R.id.layout_fun_simulation;
    public static final int tv_contact = R.id.tv_contact;
    public static final int tv_item_ladder = R.id.tv_item_ladder;
    public static final int tv_item_rank = R.id.tv_item_rank;
    public static final int tv_item_strategy = R.id.tv_item_strategy;
    public static final int view_imenter = R.id.view_imenter;
}
