package com.netease.gameforums.modules.me.ui.myassets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
@Config(application = Application.class)
public class AssetsFragmentTest {

    @Test
    public void theAssetsPageCountsOwnFramesAndHeroesAndListsHeroesByRole() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        View root = tab.getView();
        ((ViewPager) root.findViewById(R.id.vp_data)).setCurrentItem(2);
        AppStart.idle();
        // the role owns frame 1 of 2 and heroes 3 and 5 of the 3 playable ones
        assertEquals("1/2", ((TextView) root.findViewById(R.id.tv_assets_avatar_count)).getText().toString());
        assertEquals("2/3", ((TextView) root.findViewById(R.id.tv_assets_hero_count)).getText().toString());
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.layout_avatar_container)).getChildCount());
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.layout_hero_container)).getChildCount());

        root.findViewById(R.id.layout_hero_title).performClick();
        Intent heroes = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(AssetsMyHeroActivity.class.getName(), heroes.getComponent().getClassName());
        ActivityController<AssetsMyHeroActivity> heroScreen = Robolectric.buildActivity(AssetsMyHeroActivity.class, heroes).setup();
        AssetsMyHeroActivity screen = heroScreen.get();
        AppStart.idle();
        ViewPager pages = screen.findViewById(R.id.vp_content);
        assertEquals(2, shownHeroes(screen, pages, 0)); // all
        assertEquals(1, shownHeroes(screen, pages, 1)); // mages: Willow
        MeStart.close(tab, heroScreen);
    }

    private static int shownHeroes(AssetsMyHeroActivity screen, ViewPager pages, int page) {
        pages.setCurrentItem(page);
        AppStart.idle();
        Fragment shown = screen.heroAdapter.getItem(page);
        return ((RecyclerView) shown.getView().findViewById(R.id.rv_content)).getAdapter().getItemCount();
    }
}
