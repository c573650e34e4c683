package com.netease.gameforums.modules.other.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The signed-out Me tab's entries into the settings module (OtherService): about and the update notes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobaAboutActivityTest {

    private static Fragment signedOutTab() throws Exception {
        AppStart.start();
        LoginManager.INSTANCE.onLogoutCallback();
        AppStart.idle();
        Fragment tab = MeStart.meTab();
        AppStart.show(tab);
        return tab;
    }

    @Test
    public void aboutShowsTheVersionAndOpensBothAgreements() throws Exception {
        Fragment tab = signedOutTab();
        tab.getView().findViewById(R.id.tv_about).performClick();
        AppStart.idle();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MobaAboutActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MobaAboutActivity> about = Robolectric.buildActivity(MobaAboutActivity.class, open).setup();

        assertEquals("version 1.0.0(1)", ((TextView) about.get().findViewById(R.id.tv_version)).getText().toString());
        TextView links = about.get().findViewById(R.id.tv_aggrement);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(links);
        assertEquals("file:///android_asset/aggrement.html", AppStart.webUrl(shadowOf(about.get()).getNextStartedActivity()));
        spans[1].onClick(links);
        assertEquals("http://legal.example/terms.html", AppStart.webUrl(shadowOf(about.get()).getNextStartedActivity()));
        MeStart.close(tab, about);
    }

    @Test
    public void theUpdateNotesOpenAsAWebPage() throws Exception {
        Fragment tab = signedOutTab();
        AppCompatActivity home = (AppCompatActivity) tab.getActivity();
        tab.getView().findViewById(R.id.tv_update_announcement).performClick();
        AppStart.idle();
        assertEquals("https://update.example/system_notice_helper_cn.txt", AppStart.webUrl(shadowOf(home).getNextStartedActivity()));
        MeStart.close(tab);
    }
}
