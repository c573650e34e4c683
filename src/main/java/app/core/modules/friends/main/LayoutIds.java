package app.core.modules.friends.main;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_append_topic = R.layout.activity_append_topic;
    public static final int activity_topic_list = R.layout.activity_topic_list;
    public static final int fragment_append_topic = R.layout.fragment_append_topic;
}
