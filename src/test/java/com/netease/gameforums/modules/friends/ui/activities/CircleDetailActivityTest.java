package com.netease.gameforums.modules.friends.ui.activities;

import static com.netease.gameforums.modules.AppStart.clickRow;
import static com.netease.gameforums.modules.AppStart.findText;
import static com.netease.gameforums.modules.friends.FriendsStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.route.friends.FriendsRouter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp", instrumentedPackages = FriendsStart.SANDBOX)
public class CircleDetailActivityTest {

    @After
    public void signOut() throws Exception {
        FriendsStart.signOut();
    }

    @Test
    public void aPostOpenedFromTheFeedIsLikedAndCommented() throws Exception {
        FriendsStart.signIn();
        CirclePhotoInfo post = new CirclePhotoInfo();
        post.content = "Tower dive at minute three";
        String guid = FriendsStart.publish(post);
        Fragment tab = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class).getFragmentClass().newInstance();
        AppCompatActivity home = AppStart.show(tab);
        idleUntil(() -> findText(tab.getView(), "Tower dive at minute three") != null);
        clickRow(tab.getView(), "Tower dive at minute three");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), open.getComponent().getClassName());
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class, open).setup().get();
        AppStart.idle();
        View page = detail.getWindow().getDecorView();

        page.findViewById(R.id.layout_fav).performClick();
        assertEquals("liked at once on the screen", "1", ((TextView) page.findViewById(R.id.tv_fav_count)).getText().toString());
        AppStart.idle(); // the like goes out once taps have settled
        ((EditText) page.findViewById(R.id.comment_box).findViewById(R.id.ed_input)).setText("Bold move");
        page.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> findText(page.findViewById(R.id.rv_content), "Bold move") != null);
        // one like, once on the detail and once in the feed
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_fav_count)).getText().toString());
        View row = findText(tab.getView(), "Tower dive at minute three");
        while (row.findViewById(R.id.tv_fav_count) == null) {
            row = (View) row.getParent();
        }
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_fav_count)).getText().toString());

        // opened again by its guid, the post comes from the server with the like and the comment
        FriendsRouter.openCircleDetailByGuid(home, guid);
        CircleDetailActivity again = Robolectric.buildActivity(CircleDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View list = again.findViewById(R.id.rv_content);
        idleUntil(() -> findText(list, "Bold move") != null);
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_fav_count)).getText().toString());
        assertNotNull(findText(list, "Tower dive at minute three"));

        // the player's own like is known there: tapped again, it is taken back, on the server too
        list.findViewById(R.id.layout_fav).performClick();
        assertEquals("0", ((TextView) list.findViewById(R.id.tv_fav_count)).getText().toString());
        AppStart.idle();
        FriendsRouter.openCircleDetailByGuid(home, guid);
        View third = Robolectric.buildActivity(CircleDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get().findViewById(R.id.rv_content);
        idleUntil(() -> findText(third, "Bold move") != null);
        assertEquals("0", ((TextView) third.findViewById(R.id.tv_fav_count)).getText().toString());
    }

    @Test
    public void theOwnPostIsDeletedFromItsTitleBarAndLeavesTheFeed() throws Exception {
        FriendsStart.signIn();
        CirclePhotoInfo post = new CirclePhotoInfo();
        post.content = "Wrong lane, my bad";
        String guid = FriendsStart.publish(post);
        Fragment tab = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class).getFragmentClass().newInstance();
        AppCompatActivity home = AppStart.show(tab);
        idleUntil(() -> findText(tab.getView(), "Wrong lane, my bad") != null);
        clickRow(tab.getView(), "Wrong lane, my bad");
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppStart.idle();

        detail.findViewById(R.id.title_bar_icon_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        idleUntil(detail::isFinishing);
        assertEquals(detail.getString(R.string.common_delete_success), ShadowToast.getTextOfLatestToast());
        AppStart.idle();
        assertNull(findText(tab.getView(), "Wrong lane, my bad"));
        // gone on the server too: opened by its guid, it can't be shown
        FriendsRouter.openCircleDetailByGuid(home, guid);
        View gone = Robolectric.buildActivity(CircleDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get().findViewById(R.id.rv_content);
        AppStart.idle();
        assertNull(findText(gone, "Wrong lane, my bad"));
    }
}
