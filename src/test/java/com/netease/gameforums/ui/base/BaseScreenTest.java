package com.netease.gameforums.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.ui.NEWebActivity;
import com.netease.gameforums.common.ui.photobrowser.NEPhotoBrowserActivity;
import com.netease.gameforums.common.widget.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.AppContext;

/**
 * What every screen gets from its base (NEBaseLibActivity, NEBaseAppActivity), seen on the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreenTest {

    @Test
    public void aScreenOpenedWithoutItsDataClosesBeforeItIsBuilt() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        NEPhotoBrowserActivity gallery = Robolectric.buildActivity(NEPhotoBrowserActivity.class,
                new Intent(app, NEPhotoBrowserActivity.class)).create().get();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aScreenShowsOneLoadingDialogWhileItsWorkRuns() {
        AppContext.init(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebLauncher.create().setUrl(Define.ssRankUrl).start(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NEWebActivity page = Robolectric.buildActivity(NEWebActivity.class, intent).setup().get();

        page.setLoading(true);
        page.setLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        assertFalse("work under way cannot be cancelled", shadowOf(loading).isCancelable());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        page.setLoading(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }
}
