package com.netease.gameforums.modules.friends.ui;

import static com.netease.gameforums.modules.AppStart.findText;
import static com.netease.gameforums.modules.friends.FriendsStart.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.router.modules.FriendsFragmentProvider;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp", instrumentedPackages = FriendsStart.SANDBOX)
public class MobaHomeFriendFragmentTest {

    @After
    public void signOut() throws Exception {
        FriendsStart.signOut();
    }

    @Test
    public void theHotTopicAndFocusPagesShowAPostedCircle() throws Exception {
        FriendsStart.signIn();
        CirclePhotoInfo post = new CirclePhotoInfo();
        post.content = "Who plays mid tonight?";
        post.topics = Collections.singletonList("Night games");
        FriendsStart.publish(post);

        Fragment tab = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class).getFragmentClass().newInstance();
        AppStart.show(tab);
        ViewPager pages = tab.getView().findViewById(R.id.vp_content);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.id_empty_view).getVisibility());
        FragmentPagerAdapter feeds = (FragmentPagerAdapter) pages.getAdapter();
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page, false);
            View list = feeds.getItem(page).getView();
            idleUntil(() -> findText(list, "Who plays mid tonight?") != null);
        }
    }
}
