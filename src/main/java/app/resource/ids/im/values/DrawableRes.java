package app.resource.ids.im.values;

import com.netease.jzpajzs.R;

public final class DrawableRes {
    public static final int ic_cancel_send_voice = R.drawable.ic_cancel_send_voice;
    public static final int ic_emoji = R.drawable.ic_emoji;
    public static final int ic_keyboard = R.drawable.ic_keyboard;
    public static final int ic_mic_big = R.drawable.ic_mic_big;
    public static final int ic_send_voice_overtime = R.drawable.ic_send_voice_overtime;
    public static final int ic_voice = R.drawable.ic_voice;
}
