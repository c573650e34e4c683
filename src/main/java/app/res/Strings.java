package app.res;

import com.netease.jzpajzs.R;

public final class Strings {
    public static final int circle_publish_photo = R.string.circle_publish_photo;
    public static final int common_not_validate_input = R.string.common_not_validate_input;
    public static final int common_onpublish = R.string.common_onpublish;
    public static final int friends_publish = R.string.friends_publish;
    public static final int friends_publish_add_topic = R.string.friends_publish_add_topic;
    public static final int friends_publish_failed = R.string.friends_publish_failed;
    public static final int friends_publish_success = R.string.friends_publish_success;
    public static final int friends_publish_title = R.string.friends_publish_title;
    public static final int friends_publish_title_trans = R.string.friends_publish_title_trans;
    public static final int friends_publish_trans = R.string.friends_publish_trans;
    public static final int input_limit = R.string.input_limit;
}
