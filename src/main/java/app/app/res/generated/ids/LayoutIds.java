package app.app.res.generated.ids;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int dialog_publish_tips = R.layout.dialog_publish_tips;
}
