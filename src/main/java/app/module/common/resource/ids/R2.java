package app.module.common.resource.ids;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int layout_avatar = R.id.layout_avatar;
        public static final int rv_content = R.id.rv_content;
        public static final int tv_add_friend = R.id.tv_add_friend;
        public static final int tv_has_apply = R.id.tv_has_apply;
        public static final int tv_rank = R.id.tv_rank;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int view_scan_qrcode = R.id.view_scan_qrcode;
    }
}
