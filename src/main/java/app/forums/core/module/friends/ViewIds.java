package app.forums.core.module.friends;

import com.netease.jzpajzs.R;

public final class ViewIds {
    public static final int btn_post = R.id.btn_post;
    public static final int statusbar_placeholder = R.id.statusbar_placeholder;
    public static final int view_imenter = R.id.view_imenter;
    public static final int vp_content = R.id.vp_content;
    public static final int vp_indicator = R.id.vp_indicator;
}
