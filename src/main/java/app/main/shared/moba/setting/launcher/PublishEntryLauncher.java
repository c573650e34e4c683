package app.main.shared.moba.setting.launcher;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.modules.other.ui.MobaAboutActivity;
import com.netease.gameforums.modules.other.ui.MobaSettingActivity;
import com.netease.gameforums.ui.base.IntentLauncher;

import com.netease.jzpajzs.R;

/**
 * Opens the settings-side screens from an Activity, a Fragment or a Context.
 */
public class PublishEntryLauncher {
    /** The update notes, the same text VersionManager reads for the update dialog. */
    static final String UPDATE_NOTES_URL = "https://update.example/system_notice_helper_cn.txt";

    public static void openSetting(Object from) {
        IntentLauncher.startActivity(from, MobaSettingActivity.class);
    }

    public static void openAbout(Object from) {
        IntentLauncher.startActivity(from, MobaAboutActivity.class);
    }

    public static void openUpdateAnnouncement(Object from) {
        WebLauncher.WebOption option = WebLauncher.create()
                .setUrl(UPDATE_NOTES_URL)
                .setAutoTitle(false)
                .setTitle(StringUtil.getString(R.string.setting_update_announcement));
        if (from instanceof Fragment) {
            option.start((Fragment) from);
        } else if (from instanceof Context) {
            option.start((Context) from);
        }
    }
}
