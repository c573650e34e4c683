package app.forum.core.modules.news;

import com.netease.jzpajzs.R;

public final class DrawableIds {
    public static final int ic_empty_network = R.drawable.ic_empty_network;
}
