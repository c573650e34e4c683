package com.netease.gameforums.modules.game.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.game.entity.GameTeamInfo;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;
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

    @Test
    public void theGridsSpacingAlsoSpacesAPlainList() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new GridSpacingDecoration(new GridSpacingConfig.GridSpacingConfigBuilder().setSpacing(8).build()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(activity)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        activity.setContentView(list);
        AppStart.idle();
        // one column, spaced at both sides
        assertEquals(8, list.getLayoutManager().getLeftDecorationWidth(list.getChildAt(1)));
        assertEquals(8, list.getLayoutManager().getRightDecorationWidth(list.getChildAt(1)));
    }
}
