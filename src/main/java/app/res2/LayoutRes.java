package app.res2;

import com.netease.jzpajzs.R;

public final class LayoutRes {
    public static final int dialog_resource_loading = R.layout.dialog_resource_loading;
    public static final int popup_mantra_detail = R.layout.popup_mantra_detail;
    public static final int popup_quick_reply = R.layout.popup_quick_reply;
    public static final int popup_report = R.layout.popup_report;
    public static final int popup_select_photo = R.layout.popup_select_photo;
    public static final int update_dialog = R.layout.update_dialog;
}
