package com.netease.gameforums.modules.me.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.manager.account.RoleManager;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameRecordFragmentTest {

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // tall enough for every row of the data page
    public void theRecordsPageListsRecentGamesAndAGameOpensItsDetail() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        View root = tab.getView();
        TextView game = root.findViewById(R.id.tv_game_data_title);
        assertTrue(game.getText().toString().contains("8/2/11"));
        // the game ended at 1700000000 s, and lasted 1800 s
        Date end = new Date(1700000000000L);
        assertNotNull(AppStart.findText(root, new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(end)));
        AppStart.clickRow(root, game.getText());
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(GameDetail5V5Activity.class.getName(), detail.getComponent().getClassName());

        ActivityController<GameDetail5V5Activity> detailScreen = Robolectric.buildActivity(GameDetail5V5Activity.class, detail).setup();
        GameDetail5V5Activity screen = detailScreen.get();
        AppStart.idle();
        View players = screen.getWindow().getDecorView();
        assertNotNull(AppStart.findText(players, "Lantern"));
        assertNotNull(AppStart.findText(players, "21000"));
        // the data page's gold row: each side's one player holds all of the team's gold
        assertNotNull(AppStart.findText(players, "100%"));
        assertEquals(new SimpleDateFormat("HH:mm:ss yyyy-MM-dd", Locale.getDefault()).format(end),
                ((TextView) screen.findViewById(R.id.tv_game_time)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_game_detail_desc)).getText().toString().endsWith(" · 30min0s"));
        MeStart.close(tab, detailScreen);
    }

    @Test
    public void myDataShowsTheRolesHonoursGamesOfEachModeAndLadderSeasons() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        // a season listed without its record is left out
        RoleManager.INSTANCE.getCurRole().performance.rankInfo.past.put(2, null);
        tab.getView().findViewById(R.id.tv_my_data).performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(GameMyDataActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<GameMyDataActivity> dataScreen = Robolectric.buildActivity(GameMyDataActivity.class, open).setup();
        View data = dataScreen.get().getWindow().getDecorView();
        // four games as the best player, one of them lost
        assertTrue(((TextView) data.findViewById(R.id.tv_best_overall)).getText().toString().contains("4"));
        assertTrue(((TextView) data.findViewById(R.id.tv_best_lose)).getText().toString().contains("1"));
        assertEquals("3\nTriple kill", ((TextView) data.findViewById(R.id.tv_kill_3)).getText().toString());
        // wins of games by mode, each row on the screen: 5v5, ladder, 3v3v3, chess
        assertNotNull(AppStart.findText(data, "40/71"));
        assertNotNull(AppStart.findText(data, "12/20"));
        assertTrue(AppStart.findText(data, "3/5").getWidth() > 0);
        assertTrue(AppStart.findText(data, "Chess win rate 42.9%").getWidth() > 0);
        // the one ladder season the role played
        View ladder = data.findViewById(R.id.layout_ladder);
        assertEquals(View.VISIBLE, ladder.getVisibility());
        assertNotNull(AppStart.findText(ladder, "Season 3"));
        assertTrue(AppStart.findText(ladder, "20 games").getHeight() > 0);
        assertNotNull(AppStart.findText(ladder, "Win rate 60.0%"));
        MeStart.close(tab, dataScreen);
    }
}
