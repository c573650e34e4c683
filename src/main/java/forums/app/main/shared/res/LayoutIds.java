package forums.app.main.shared.res;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int fragment_news_child_list = R.layout.fragment_news_child_list;
    public static final int item_article = R.layout.item_article;
    public static final int item_default_banner = R.layout.item_default_banner;
    public static final int item_header_news_child_index = R.layout.item_header_news_child_index;
}
