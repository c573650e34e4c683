package app.res.generated.friends.ids;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int common_onsearching = R.string.common_onsearching;
}
