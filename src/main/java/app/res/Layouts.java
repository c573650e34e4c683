package app.res;

import com.netease.jzpajzs.R;

public final class Layouts {
    public static final int activity_publish_edit = R.layout.activity_publish_edit;
    public static final int item_publish_topic = R.layout.item_publish_topic;
}
