package com.netease.gameforums.modules.me.ui.other;

import static com.netease.gameforums.modules.AppStart.findText;
import static com.netease.gameforums.modules.im.ImBench.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.lib.im.entity.request.circle.FollowRequest;
import com.netease.gameforums.lib.im.entity.request.circle.UnFollowRequest;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Fans and follows between two players: the other player follows from its own device (ImBench's,
 * so this test runs in the IM module's sandbox), and the signed-in player follows back from the
 * Me tab's fans list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFansActivityTest {
    private ImBench bench;

    @Before
    public void signIn() throws Exception {
        bench = new ImBench("100002");
    }

    /** The other player unfollows again, so that no later test sees the follow. */
    @After
    public void signOut() throws Exception {
        bench.deviceReceived.clear();
        bench.send(() -> new UnFollowRequest(FansInfo.fromRole(bench.me)));
        idleUntil(() -> bench.deviceGot("UnfollowCb") != null);
        bench.close();
    }

    @Test
    public void aFanIsFollowedBackAndThenListedAmongTheFollows() throws Exception {
        bench.send(() -> new FollowRequest(FansInfo.fromRole(bench.me)));
        idleUntil(() -> bench.deviceGot("FollowCb") != null);

        Fragment tab = MeStart.meTab();
        AppCompatActivity home = AppStart.show(tab);
        tab.getView().findViewById(R.id.tv_fans).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyFansActivity.class.getName(), open.getComponent().getClassName());
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, open).setup().get();
        View list = fans.findViewById(R.id.rv_content);
        String name = bench.other.getNickName();
        idleUntil(() -> findText(list, name) != null);
        TextView follow = row(list, name).findViewById(R.id.btn_focus);
        assertEquals(fans.getString(R.string.common_follow), follow.getText().toString());
        follow.performClick();
        idleUntil(() -> fans.getString(R.string.common_unfollow).contentEquals(
                ((TextView) row(list, name).findViewById(R.id.btn_focus)).getText()));

        tab.getView().findViewById(R.id.tv_focus).performClick();
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pages = follows.findViewById(R.id.vp_content);
        for (int page = 0; page < 2; page++) {
            // all follows, and those that follow back
            pages.setCurrentItem(page, false);
            View followList = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(page).getView();
            idleUntil(() -> findText(followList, name) != null);
        }

        // and unfollowed again from the fans list
        row(list, name).findViewById(R.id.btn_focus).performClick();
        idleUntil(() -> fans.getString(R.string.common_follow).contentEquals(
                ((TextView) row(list, name).findViewById(R.id.btn_focus)).getText()));
    }

    private static View row(View list, String text) {
        View row = findText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
