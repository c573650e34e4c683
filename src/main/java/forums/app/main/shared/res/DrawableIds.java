package forums.app.main.shared.res;

import com.netease.jzpajzs.R;

public final class DrawableIds {
    public static final int ic_top_sticky = R.drawable.ic_top_sticky;
}
