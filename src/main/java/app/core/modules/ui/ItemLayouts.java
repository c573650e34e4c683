package app.core.modules.ui;

import com.netease.jzpajzs.R;

public final class ItemLayouts {
    public static final int item_search_tag = R.layout.item_search_tag;
}
