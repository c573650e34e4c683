package com.netease.gameforums.modules.me.ui.game.chess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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
public class GameDetailChessActivityTest {

    @Test
    public void aChessGameOpensItsDetailWithEachPlayersPlaceRankAndBonds() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        AppStart.clickRow(tab.getView(), "No. 3 3");
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(GameDetailChessActivity.class.getName(), detail.getComponent().getClassName());

        ActivityController<GameDetailChessActivity> detailScreen = Robolectric.buildActivity(GameDetailChessActivity.class, detail).setup();
        AppStart.idle();
        RecyclerView players = detailScreen.get().findViewById(R.id.rv_content);
        assertEquals(2, players.getChildCount());
        View me = players.getChildAt(1);
        assertEquals("Lantern", text(me, R.id.tv_name));
        assertEquals("No. 3", text(me, R.id.tv_order));
        assertEquals("Pawn I", text(me, R.id.tv_rank));
        assertEquals("30", text(me, R.id.tv_coin));
        // bond 1 at level 1 of the last board: its name and the count its first level needs
        assertEquals("【Wind】 × 2", text(me, R.id.tv_game_data));
        MeStart.close(tab, detailScreen);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
