package app.common.core.res.values.ids;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int common_count_down = R.string.common_count_down;
    public static final int login_agreement_all = R.string.login_agreement_all;
    public static final int login_agreement_privacy = R.string.login_agreement_privacy;
    public static final int login_agreement_user = R.string.login_agreement_user;
    public static final int login_fragment_title_mail = R.string.login_fragment_title_mail;
    public static final int login_fragment_title_phone = R.string.login_fragment_title_phone;
    public static final int login_get_vertify_code = R.string.login_get_vertify_code;
    public static final int login_with_pass = R.string.login_with_pass;
    public static final int login_with_vertify = R.string.login_with_vertify;
}
