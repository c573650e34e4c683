package com.netease.gameforums.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.circle.HomeReopener;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.router.modules.DataFragmentProvider;
import com.netease.gameforums.router.modules.FriendsFragmentProvider;
import com.netease.gameforums.router.modules.GameFragmentProvider;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.gameforums.router.modules.NewsFragmentProvider;
import com.netease.jzpajzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobaHomeActivityTest {
    private Application app;

    @Before
    public void startTheApp() throws Exception {
        app = AppStart.start();
    }

    private MobaHomeActivity open(Intent intent) {
        MobaHomeActivity home = Robolectric.buildActivity(MobaHomeActivity.class, intent).setup().get();
        AppStart.idle();
        return home;
    }

    /** The fragment class each module offers, in tab order; null where the module is not in the app. */
    private static Class<?>[] tabFragments() {
        NewsFragmentProvider news = ModuleManager.INSTANCE.getService(NewsFragmentProvider.class);
        DataFragmentProvider data = ModuleManager.INSTANCE.getService(DataFragmentProvider.class);
        GameFragmentProvider game = ModuleManager.INSTANCE.getService(GameFragmentProvider.class);
        FriendsFragmentProvider friends = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class);
        ModuleMeService me = ModuleManager.INSTANCE.getService(ModuleMeService.class);
        return new Class<?>[]{news == null ? null : news.getFragmentClass(), data == null ? null : data.getFragmentClass(),
                game == null ? null : game.getFragmentClass(), friends == null ? null : friends.getFragmentClass(),
                me == null ? null : me.getFragmentClass()};
    }

    private static final int[] TABS = {R.id.nav_info, R.id.nav_data, R.id.nav_game, R.id.nav_friend, R.id.nav_me};
    private static final String[] TAGS = {"TAB_INFO", "TAB_DATA", "TAB_GAME", "TAB_FRIEND", "TAB_ME"};

    /** The tab whose item is selected; its fragment is the one shown, the others are hidden. */
    private static String shownTab(MobaHomeActivity home) {
        String shown = null;
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            if (home.findViewById(TABS[i]).isSelected()) {
                assertTrue(TAGS[i] + " is shown", fragment != null && fragment.isVisible());
                shown = TAGS[i];
            } else {
                assertTrue(TAGS[i] + " is hidden", fragment == null || !fragment.isVisible());
            }
        }
        return shown;
    }

    @Test
    public void eachJoinedModuleGivesATabThatShowsItsFragment() {
        ActivityController<MobaHomeActivity> controller =
                Robolectric.buildActivity(MobaHomeActivity.class, new Intent(app, MobaHomeActivity.class)).setup();
        MobaHomeActivity home = controller.get();
        AppStart.idle();
        Class<?>[] fragments = tabFragments();
        assertNotNull("the news module is in the app", fragments[0]);
        assertEquals("TAB_INFO", shownTab(home));

        for (int i = TABS.length - 1; i >= 0; i--) {
            View item = home.findViewById(TABS[i]);
            assertEquals(TAGS[i], fragments[i] == null ? View.GONE : View.VISIBLE, item.getVisibility());
            if (fragments[i] != null) {
                item.performClick();
                AppStart.idle();
                assertEquals(TAGS[i], shownTab(home));
                assertEquals(fragments[i], home.getSupportFragmentManager().findFragmentByTag(TAGS[i]).getClass());
            }
        }

        home.findViewById(R.id.nav_game).performClick();
        controller.recreate();
        AppStart.idle();
        assertEquals("a recreated home keeps its tab", "TAB_GAME", shownTab(controller.get()));
    }

    @Test
    public void theNavigatorReopensHomeOnTheTabItNames() {
        MobaHomeActivity home = open(new Intent(app, MobaHomeActivity.class));
        HomeReopener navigator = ModuleManager.INSTANCE.getService(HomeReopener.class);

        navigator.openHomeRefreshingToken(home);
        Intent attach = shadowOf(home).getNextStartedActivity();
        assertTrue((attach.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(((MobaHomeActivity.Data) attach.getSerializableExtra("INTENT_DATA")).isRefreshToken());
        assertEquals("TAB_INFO", shownTab(open(attach)));

        navigator.openHomeOnMeTab(home);
        Intent init = shadowOf(home).getNextStartedActivity();
        // The me tab when its module is in the app, else the first tab.
        assertEquals(tabFragments()[4] == null ? "TAB_INFO" : "TAB_ME", shownTab(open(init)));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwice() {
        MobaHomeActivity home = open(new Intent(app, MobaHomeActivity.class));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.home_exit_tips), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
