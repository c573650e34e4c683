package app.forum.base.module.me;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int rv_content = R.id.rv_content;
        public static final int tv_data_detail = R.id.tv_data_detail;
        public static final int tv_game_range = R.id.tv_game_range;
        public static final int vp_data = R.id.vp_data;
    }
}
