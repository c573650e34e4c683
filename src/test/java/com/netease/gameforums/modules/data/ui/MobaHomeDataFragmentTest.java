package com.netease.gameforums.modules.data.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.router.modules.DataFragmentProvider;
import com.netease.jzpajzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobaHomeDataFragmentTest {
    private Application app;
    private Fragment tab;
    private AppCompatActivity activity;

    @Before
    public void showTheTab() throws Exception {
        app = AppStart.start();
        tab = ModuleManager.INSTANCE.getService(DataFragmentProvider.class).getFragmentClass().newInstance();
        activity = AppStart.show(tab);
    }

    private void tap(int id) {
        tab.getView().findViewById(id).performClick();
        AppStart.idle();
    }

    @Test
    public void eachToolOpensItsWebPageAndStartGameOpensTheGame() throws Exception {
        int[] tools = {R.id.tv_item_strategy, R.id.tv_item_rank, R.id.tv_item_ladder, R.id.layout_fun_illustration,
                R.id.layout_fun_equip, R.id.layout_fun_mantra, R.id.layout_fun_simulation};
        String[] pages = {Define.gonglueUrl, Define.ssRankUrl, Define.ttRankUrl, Define.sslUrl, Define.equipIndexUrl,
                Define.lingzhouUrl, Define.yysUrl};
        for (int i = 0; i < tools.length; i++) {
            tap(tools[i]);
            assertEquals(pages[i], AppStart.webUrl(shadowOf(activity).getNextStartedActivity()));
        }

        tap(R.id.btn_start_game);
        assertEquals("no game installed", app.getString(R.string.common_install_tips), ShadowToast.getTextOfLatestToast());

        ComponentName game = new ComponentName("com.netease.moba", "com.netease.moba.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        tap(R.id.btn_start_game);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(game, started.getComponent());
    }

    @Test
    public void theImEntrySignsInFirst() {
        LoginManager.INSTANCE.logout();
        AppStart.idle();
        assertFalse(LoginManager.INSTANCE.isSdkLogin());
        tap(R.id.view_imenter);
        assertTrue(LoginManager.INSTANCE.isSdkLogin());
    }
}
