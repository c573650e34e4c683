package app.ui.game.moba.home;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int layout_header = R.id.layout_header;
        public static final int view_drage = R.id.view_drage;
        public static final int view_imenter = R.id.view_imenter;
        public static final int vp_content = R.id.vp_content;
        public static final int vp_indicator = R.id.vp_indicator;
    }
}
