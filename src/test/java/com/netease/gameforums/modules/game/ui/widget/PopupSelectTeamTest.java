package com.netease.gameforums.modules.game.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.game.entity.GameTeamInfo;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupSelectTeamTest {

    private static GameTeamInfo team(String name) {
        GameTeamInfo team = new GameTeamInfo();
        team.teamName = name;
        return team;
    }

    @Test
    public void theChosenTeamsAreConfirmed() throws Exception {
        AppStart.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        PopupSelectTeam popup = new PopupSelectTeam(activity).setOnSelectListener(new PopupSelectTeam.SelectionListener() {
            @Override
            public void onCountChanged(int selectedCount, boolean selectAll) {
                events.add(selectedCount + (selectAll ? " all" : ""));
            }

            @Override
            public void onConfirm(List<GameTeamInfo> teams, boolean isAll) {
                events.add(teams.get(0).teamName + " of " + teams.size() + (isAll ? " all" : ""));
            }
        });
        popup.setTeams(new ArrayList<>(Arrays.asList(team("Owls"), team("Foxes"))));
        popup.deselectAll();
        popup.showPopupWindow();
        AppStart.idle();
        assertTrue(popup.isShowing());
        assertFalse(popup.findViewById(R.id.tv_ok).isEnabled());

        AppStart.clickRow(popup.getContentView(), "Foxes");
        popup.findViewById(R.id.tv_ok).performClick();
        AppStart.idle();
        assertEquals(Arrays.asList("0", "1", "Foxes of 1"), events);
        assertFalse(popup.isShowing());
    }
}
