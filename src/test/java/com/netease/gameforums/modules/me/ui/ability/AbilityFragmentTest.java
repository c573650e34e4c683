package com.netease.gameforums.modules.me.ui.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.gameforums.modules.me.ui.game.fvf.GameDetail5V5Activity;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h2400dp") // tall enough for the hero grid
public class AbilityFragmentTest {

    /** The Me tab of a signed-in player, turned to its ability page. */
    private static Fragment abilityPage() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        ((ViewPager) tab.getView().findViewById(R.id.vp_data)).setCurrentItem(1);
        AppStart.idle();
        return tab;
    }

    @Test
    public void theAbilityPageShowsTheSeasonsStatsAndTheHeroesPlayed() throws Exception {
        Fragment tab = abilityPage();
        View root = tab.getView();
        TextView page = root.findViewById(R.id.tv_data_detail);
        page.performClick(); // from the chart to the table of the season
        AppStart.idle();
        // KDA (k + a) / (d + 1) = (4 + 6) / 4, team fights 0.456 of them
        assertNotNull(AppStart.findText(root, "2.5\nKDA"));
        assertNotNull(AppStart.findText(root, "45.6%\nTeam fight rate"));
        assertEquals("Ability", page.getText().toString());
        // the two heroes of the role's records, with their games and wins
        assertNotNull(AppStart.findText(root, "40 games"));
        assertNotNull(AppStart.findText(root, "75% wins"));
        assertNotNull(AppStart.findText(root, "10 games"));
        MeStart.close(tab);
    }

    @Test
    public void theMostPlayedHeroComesFirst() throws Exception {
        Fragment tab = abilityPage();
        View root = tab.getView();
        int[] most = new int[2];
        int[] least = new int[2];
        AppStart.findText(root, "40 games").getLocationOnScreen(most);
        AppStart.findText(root, "10 games").getLocationOnScreen(least);
        assertTrue(most[0] < least[0]);
        MeStart.close(tab);
    }

    @Test
    public void aHeroOfTheAbilityPageOpensItsStrategyWithTheGamesPlayedWithIt() throws Exception {
        Fragment tab = abilityPage();
        View root = tab.getView();
        AppStart.clickRow(root, "40 games");
        Intent strategy = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(CommonUsageHeroStrategyActivity.class.getName(), strategy.getComponent().getClassName());

        ActivityController<CommonUsageHeroStrategyActivity> strategyScreen = Robolectric.buildActivity(CommonUsageHeroStrategyActivity.class, strategy).setup();
        CommonUsageHeroStrategyActivity screen = strategyScreen.get();
        AppStart.idle();
        assertEquals("Kite", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("40\nGames", ((TextView) screen.findViewById(R.id.tv_session)).getText().toString());
        assertEquals("75%\nWin rate", ((TextView) screen.findViewById(R.id.tv_win_rate)).getText().toString());
        // of the role's three recent games one was played with Kite: it opens its detail
        assertEquals(1, screen.adapter.getItemCount());
        AppStart.clickRow(screen.getWindow().getDecorView(), "Win 8/2/11");
        assertEquals(GameDetail5V5Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        MeStart.close(tab, strategyScreen);
    }
}
