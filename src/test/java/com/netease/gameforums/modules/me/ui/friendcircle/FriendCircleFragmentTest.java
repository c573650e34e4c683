package com.netease.gameforums.modules.me.ui.friendcircle;

import static com.netease.gameforums.modules.AppStart.findText;
import static com.netease.gameforums.modules.friends.FriendsStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h2400dp", instrumentedPackages = MeStart.SANDBOX)
public class FriendCircleFragmentTest {
    private Fragment tab;

    @After
    public void signOut() throws Exception {
        if (tab != null) {
            tab.getParentFragmentManager().beginTransaction().remove(tab).commitNowAllowingStateLoss();
        }
        FriendsStart.signOut();
    }

    private View circlePage() throws Exception {
        tab = MeStart.meTab();
        AppStart.show(tab);
        ((ViewPager) tab.getView().findViewById(R.id.vp_data)).setCurrentItem(3);
        AppStart.idle();
        return tab.getView();
    }

    @Test
    public void theCirclePageListsTheRolesOwnPosts() throws Exception {
        CirclePhotoInfo post = new CirclePhotoInfo();
        post.content = "Counted every ward today";
        FriendsStart.signIn();
        FriendsStart.publish(post);
        View page = circlePage();
        idleUntil(() -> findText(page, "Counted every ward today") != null);
    }

    @Test
    public void aMessageLeftOnTheWallIsAnsweredOnItsDetail() throws Exception {
        FriendsStart.signIn();
        View page = circlePage();
        page.findViewById(R.id.tv_message).performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(FriendCircleMsgActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<FriendCircleMsgActivity> wallScreen = Robolectric.buildActivity(FriendCircleMsgActivity.class, open).setup();
        FriendCircleMsgActivity wall = wallScreen.get();
        View wallView = wall.findViewById(R.id.rv_content); // the messages, not the comment box
        ((EditText) wall.findViewById(R.id.ed_input)).setText("Good games last night");
        wall.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> findText(wallView, "Good games last night") != null);

        AppStart.clickRow(wallView, "Good games last night");
        Intent detail = shadowOf(wall).getNextStartedActivity();
        assertEquals(FriendCircleMsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<FriendCircleMsgDetailActivity> detailScreen = Robolectric.buildActivity(FriendCircleMsgDetailActivity.class, detail).setup();
        FriendCircleMsgDetailActivity answers = detailScreen.get();
        View answersView = answers.findViewById(R.id.rv_content);
        ((EditText) answers.findViewById(R.id.ed_input)).setText("Same time tonight?");
        answers.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> findText(answersView, "Same time tonight?") != null);
        detailScreen.pause().stop().destroy();

        // the wall reloads on the answer: its message now counts one
        String counted = wall.getString(R.string.me_friend_message_detail_comment_count, 1);
        idleUntil(() -> findText(wallView, counted) != null);
        assertNotNull(findText(wallView, "Good games last night"));
        wallScreen.pause().stop().destroy();
    }
}
