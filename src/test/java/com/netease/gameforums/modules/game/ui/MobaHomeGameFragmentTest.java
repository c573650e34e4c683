package com.netease.gameforums.modules.game.ui;

import static com.netease.gameforums.modules.AppStart.clickRow;
import static com.netease.gameforums.modules.AppStart.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.game.ui.activity.AllGameActivity;
import com.netease.gameforums.modules.game.ui.activity.PlayerHomeDetailActivity;
import com.netease.gameforums.modules.game.ui.activity.TeamHomeDetailActivity;
import com.netease.gameforums.router.modules.GameFragmentProvider;
import com.netease.jzpajzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp")
public class MobaHomeGameFragmentTest {
    private Fragment tab;
    private AppCompatActivity activity;

    @Before
    public void showTheTab() throws Exception {
        AppStart.start();
        tab = ModuleManager.INSTANCE.getService(GameFragmentProvider.class).getFragmentClass().newInstance();
        activity = AppStart.show(tab);
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theSeasonsScheduleAndOplNewsShowAndAllGamesOpens() throws Exception {
        assertEquals("Season 3", text(R.id.tv_title_1));
        assertEquals("the finished match has its score", "2 : 1", text(R.id.tv_scroe_1));
        assertEquals("VS", text(R.id.tv_scroe_2));

        clickRow(tab.getView(), "Finals schedule");
        assertEquals("https://news.example/opl/2", AppStart.webUrl(shadowOf(activity).getNextStartedActivity()));

        tab.getView().findViewById(R.id.tv_all_game).performClick();
        Intent allGames = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllGameActivity.class.getName(), allGames.getComponent().getClassName());
        AllGameActivity all = Robolectric.buildActivity(AllGameActivity.class, allGames).setup().get();
        AppStart.idle();
        View list = all.findViewById(R.id.rv_content);
        assertNotNull(findText(list, "2 : 1"));
        assertNotNull(findText(list, "Season 3 final"));
    }

    @Test
    public void theLiveBannerTurnsToItsNextPageByItself() {
        ViewPager banner = tab.getView().findViewById(R.id.banner).findViewById(R.id.widget_banner);
        int first = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(first + 1, banner.getCurrentItem());
    }

    @Test
    public void aTeamLeadsToItsPageAndAPlayerToTheirs() throws Exception {
        tab.getView().findViewById(R.id.iv_team_1_1).performClick();
        TeamHomeDetailActivity team = Robolectric.buildActivity(TeamHomeDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        AppStart.idle();
        View page = team.getWindow().getDecorView();
        assertNotNull(findText(page, "Defending champions"));
        assertNotNull("the team's records", findText(page.findViewById(R.id.table_view), "41"));

        // Moth's stats carry a fractional average (avg_dashe_cnt 1.67), as the team records do
        clickRow(page.findViewById(R.id.layout_team_players), "Moth");
        PlayerHomeDetailActivity player = Robolectric.buildActivity(PlayerHomeDetailActivity.class,
                shadowOf(team).getNextStartedActivity()).setup().get();
        AppStart.idle();
        View playerPage = player.getWindow().getDecorView();
        assertEquals("Moth", ((TextView) playerPage.findViewById(R.id.tv_player_name)).getText().toString());
        assertNotNull("the player's records", findText(playerPage.findViewById(R.id.table_view), "Season 3"));
    }
}
