package app.core.modules.friends.main;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int friends_topic_transition_name = R.string.friends_topic_transition_name;
}
