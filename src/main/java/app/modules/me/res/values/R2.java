package app.modules.me.res.values;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int layout_game_detail_simple = R.id.layout_game_detail_simple;
        public static final int rv_content = R.id.rv_content;
        public static final int tv_game_detail_desc = R.id.tv_game_detail_desc;
        public static final int tv_game_time = R.id.tv_game_time;
        public static final int vp_data = R.id.vp_data;
        public static final int vp_indicator = R.id.vp_indicator;
    }
}
