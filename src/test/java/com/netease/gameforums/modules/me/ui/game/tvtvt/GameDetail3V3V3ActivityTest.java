package com.netease.gameforums.modules.me.ui.game.tvtvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h2400dp") // tall enough for every row
public class GameDetail3V3V3ActivityTest {

    @Test
    public void aThreeTeamGameOpensItsDetailWithEachTeamsPlaceByScore() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        AppStart.clickRow(tab.getView(), "2nd 5/3/7");
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(GameDetail3V3V3Activity.class.getName(), detail.getComponent().getClassName());

        ActivityController<GameDetail3V3V3Activity> detailScreen = Robolectric.buildActivity(GameDetail3V3V3Activity.class, detail).setup();
        AppStart.idle();
        RecyclerView teams = detailScreen.get().findViewById(R.id.rv_content);
        // one player a team, in the game's team order; the scores 20, 30 and 10 place them 2nd, 1st and 3rd
        assertEquals(3, teams.getChildCount());
        assertEquals("My team [sep] 2nd", teamTitle(teams, 0));
        assertEquals("Enemy team [sep] 1st", teamTitle(teams, 1));
        assertEquals("Enemy team [sep] 3rd", teamTitle(teams, 2));
        assertNotNull(AppStart.findText(teams.getChildAt(1), "Ember"));
        MeStart.close(tab, detailScreen);
    }

    private static String teamTitle(RecyclerView teams, int row) {
        return ((TextView) teams.getChildAt(row).findViewById(R.id.tv_game_result)).getText().toString();
    }
}
