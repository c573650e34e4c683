package com.netease.gameforums.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.modules.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeamInviteHelperTest {

    @After
    public void realClock() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void anInstalledGameGetsTheInviteAsItsDeepLinkAndAgainTenSecondsLater() throws Exception {
        Application app = AppStart.start();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.netease.moba.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        TeamInviteMessage invite = new TeamInviteMessage();
        invite.url = "https://game.example/invite?extra=abc";
        TeamInviteHelper.openInvite(activity, invite);
        assertEquals("appscheme://game.example/moba?extra=abc", shadow.getNextStartedActivity().getDataString());

        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("appscheme://game.example/moba?extra=abc", shadow.getNextStartedActivity().getDataString());
    }
}
