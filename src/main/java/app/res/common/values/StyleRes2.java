package app.res.common.values;

import com.netease.jzpajzs.R;

public final class StyleRes2 {
    public static final int BaseDialog = R.style.BaseDialog;
}
