package app.base.common.res;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_webview = R.layout.activity_webview;
}
