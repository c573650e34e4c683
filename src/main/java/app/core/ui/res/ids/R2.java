package app.core.ui.res.ids;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int ed_code = R.id.ed_code;
        public static final int iv_clear = R.id.iv_clear;
        public static final int iv_step_1 = R.id.iv_step_1;
        public static final int iv_step_2 = R.id.iv_step_2;
        public static final int tv_bind = R.id.tv_bind;
        public static final int tv_step1 = R.id.tv_step1;
    }
}
