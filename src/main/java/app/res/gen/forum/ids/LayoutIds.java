package app.res.gen.forum.ids;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int widget_simple_num_keyboard = R.layout.widget_simple_num_keyboard;
}
