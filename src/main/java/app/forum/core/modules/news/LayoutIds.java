package app.forum.core.modules.news;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int fragment_moba_home_news = R.layout.fragment_moba_home_news;
}
