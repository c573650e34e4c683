package app.common.core.res.values.ids;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_login = R.layout.activity_login;
    public static final int fragment_login_mail = R.layout.fragment_login_mail;
    public static final int fragment_login_phone = R.layout.fragment_login_phone;
}
