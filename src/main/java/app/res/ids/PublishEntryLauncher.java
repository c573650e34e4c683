package app.res.ids;

import com.netease.jzpajzs.R;

public final class PublishEntryLauncher {
    public static final int white_50 = R.color.white_50;
    public static final int black_70 = R.color.black_70;
}
