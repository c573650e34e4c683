package app.res.ids;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int app_name = R.string.app_name;
}
