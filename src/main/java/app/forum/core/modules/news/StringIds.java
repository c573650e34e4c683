package app.forum.core.modules.news;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int news_label_reload = R.string.news_label_reload;
    public static final int news_load_failed = R.string.news_load_failed;
}
