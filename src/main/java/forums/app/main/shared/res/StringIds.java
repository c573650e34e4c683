package forums.app.main.shared.res;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int net_error_default = R.string.net_error_default;
}
