package app.resource.ids.im.values;

import com.netease.jzpajzs.R;

public final class StringRes2 {
    public static final int common_not_validate_input = R.string.common_not_validate_input;
    public static final int im_cancel_send_voice_guide = R.string.im_cancel_send_voice_guide;
    public static final int im_cancel_send_voice_guide2 = R.string.im_cancel_send_voice_guide2;
    public static final int im_cancel_send_voice_guide3 = R.string.im_cancel_send_voice_guide3;
    public static final int im_press_to_voice = R.string.im_press_to_voice;
    public static final int im_record_too_short = R.string.im_record_too_short;
    public static final int im_voice_force_send = R.string.im_voice_force_send;
    public static final int im_voice_permission = R.string.im_voice_permission;
    public static final int im_voice_too_long_desc = R.string.im_voice_too_long_desc;
}
