package app.forums.core.module.friends;

import com.netease.jzpajzs.R;

public final class drawable {
    public static final int ic_empty_network = R.drawable.ic_empty_network;
}
