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
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void ownFramesComeFirstAndAFrameShowsHowItIsWonAndAnOwnSkinOpensUnlocked() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        View root = tab.getView();
        ((ViewPager) root.findViewById(R.id.vp_data)).setCurrentItem(2);
        AppStart.idle();

        root.findViewById(R.id.layout_avatar_title).performClick();
        Intent frames = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(AssetsAvatarOwnActivity.class.getName(), frames.getComponent().getClassName());
        ActivityController<AssetsAvatarOwnActivity> frameScreen = Robolectric.buildActivity(AssetsAvatarOwnActivity.class, frames).setup();
        AssetsAvatarOwnActivity frameList = frameScreen.get();
        RecyclerView grid = frameList.findViewById(R.id.rv_content);
        FriendsStart.idleUntil(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Owned 1/2", ((TextView) frameList.findViewById(R.id.tv_my_avatar_count)).getText().toString());
        // the frame not owned, after the owned one
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.idle();
        View detail = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Silver ring", ((TextView) detail.findViewById(R.id.tv_avatar_name)).getText().toString());
        assertEquals("Win 50 matches", ((TextView) detail.findViewById(R.id.tv_avatar_desc)).getText().toString());

        root.findViewById(R.id.layout_skin_title).performClick();
        Intent skins = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(AssetsSkinOwnActivity.class.getName(), skins.getComponent().getClassName());
        ActivityController<AssetsSkinOwnActivity> skinScreen = Robolectric.buildActivity(AssetsSkinOwnActivity.class, skins).setup();
        RecyclerView skinList = skinScreen.get().findViewById(R.id.rv_content);
        AppStart.idle();
        assertEquals(1, skinList.getAdapter().getItemCount());
        skinList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent browse = shadowOf(skinScreen.get()).getNextStartedActivity();
        assertEquals(AssetsSkinBrowserActivity.class.getName(), browse.getComponent().getClassName());
        ActivityController<AssetsSkinBrowserActivity> browserScreen = Robolectric.buildActivity(AssetsSkinBrowserActivity.class, browse).setup();
        AppStart.idle();
        assertEquals("Paper Kite", browserScreen.get().getTitle().toString());
        assertEquals(0f, browserScreen.get().findViewById(R.id.tv_lock).getAlpha(), 0f);
        MeStart.close(tab, frameScreen, browserScreen, skinScreen);
    }

    private static int shownHeroes(AssetsMyHeroActivity screen, ViewPager pages, int page) {
        pages.setCurrentItem(page);
        AppStart.idle();
        Fragment shown = screen.heroAdapter.getItem(page);
        return ((RecyclerView) shown.getView().findViewById(R.id.rv_content)).getAdapter().getItemCount();
    }
}
