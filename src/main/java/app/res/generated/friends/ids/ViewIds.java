package app.res.generated.friends.ids;

import com.netease.jzpajzs.R;

public final class ViewIds {
    public static final int container_equip = R.id.container_equip;
    public static final int ed_search = R.id.ed_search;
    public static final int iv_clear = R.id.iv_clear;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_cover = R.id.iv_cover;
    public static final int iv_mantra = R.id.iv_mantra;
    public static final int layout_detail = R.id.layout_detail;
    public static final int layout_input = R.id.layout_input;
    public static final int rv_search_list = R.id.rv_search_list;
    public static final int tv_author = R.id.tv_author;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_hero = R.id.tv_hero;
    public static final int tv_loading = R.id.tv_loading;
    public static final int tv_search = R.id.tv_search;
}
