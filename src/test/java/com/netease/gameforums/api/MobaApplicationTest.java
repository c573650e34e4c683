package com.netease.gameforums.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.gameforums.ui.MobaHomeActivity;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServers;

/**
 * The app as the manifest starts it: its Application, then its launcher. Its own sandbox (the graphics
 * mode of the start command): the start's background work (the live SDK's log setup, ...) goes on
 * after the test and must not reach the other tests' statics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobaApplicationTest {

    @Test
    public void theAppStartsPastTheFailedPiracyCheckOnTheHomeScreen() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MobaApplication);
        assertEquals("the native check cannot verify the app: its tip shows and the start goes on",
                app.getString(R.string.common_piracy_tips), ShadowToast.getTextOfLatestToast());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MobaHomeActivity.class.getName(), launch.getComponent().getClassName());
        MobaHomeActivity home = Robolectric.buildActivity(MobaHomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the news tab opens first", home.findViewById(R.id.nav_info).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("TAB_INFO").isVisible());
    }
}
