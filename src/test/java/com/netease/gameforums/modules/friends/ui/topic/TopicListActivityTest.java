package com.netease.gameforums.modules.friends.ui.topic;

import static com.netease.gameforums.modules.AppStart.findText;
import static com.netease.gameforums.modules.friends.FriendsStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.router.modules.FriendsFragmentProvider;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp", instrumentedPackages = FriendsStart.SANDBOX)
public class TopicListActivityTest {

    @After
    public void signOut() throws Exception {
        FriendsStart.signOut();
    }

    @Test
    public void aTopicTheServerHoldsIsTappedOnThePagesAndOpensItsTimeline() throws Exception {
        FriendsStart.signIn();
        Fragment tab = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class).getFragmentClass().newInstance();
        AppCompatActivity home = AppStart.show(tab);
        ViewPager pages = tab.getView().findViewById(R.id.vp_content);
        pages.setCurrentItem(1, false);
        View topicPage = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        idleUntil(() -> findText(topicPage, "Season 3 heroes") != null);
        findText(topicPage, "Season 3 heroes").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), open.getComponent().getClassName());

        TopicListActivity timeline = Robolectric.buildActivity(TopicListActivity.class, open).setup().get();
        View list = timeline.findViewById(R.id.rv_content);
        idleUntil(() -> findText(list, "Who is your main this season?") != null);
    }
}
