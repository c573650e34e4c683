package com.netease.gameforums.modules.me.ui.other;

import static com.netease.gameforums.modules.AppStart.findText;
import static com.netease.gameforums.modules.friends.FriendsStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.im.response.friendcircle.FollowResponse;
import com.netease.gameforums.common.im.response.friendcircle.UnFollowResponse;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1600dp", instrumentedPackages = MeStart.SANDBOX)
public class MyFansActivityTest {

    @Test
    public void aFanIsFollowedBackFromTheFansPageAndListedAmongTheFollowsAndMutualFollows() throws Exception {
        MeStart.imSignIn("100002"); // Ember, who follows Lantern
        follow(true);
        FriendsStart.signOut();

        FriendsStart.signIn();
        Fragment tab = MeStart.meTab();
        AppStart.show(tab);
        tab.getView().findViewById(R.id.tv_fans).performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MyFansActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MyFansActivity> fansScreen = Robolectric.buildActivity(MyFansActivity.class, open).setup();
        View fans = fansScreen.get().getWindow().getDecorView();
        idleUntil(() -> findText(fans, "Ember") != null);
        TextView followBack = row(fans, "Ember").findViewById(R.id.btn_focus);
        assertEquals(fansScreen.get().getString(R.string.common_follow), followBack.getText().toString());
        followBack.performClick();
        String unfollow = fansScreen.get().getString(R.string.common_unfollow);
        idleUntil(() -> unfollow.contentEquals(((TextView) row(fans, "Ember").findViewById(R.id.btn_focus)).getText()));
        fansScreen.pause().stop().destroy();

        tab.getView().findViewById(R.id.tv_focus).performClick();
        open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MyFollowActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MyFollowActivity> followScreen = Robolectric.buildActivity(MyFollowActivity.class, open).setup();
        View follows = followScreen.get().getWindow().getDecorView();
        idleUntil(() -> findText(follows, "Ember") != null); // all follows
        ((ViewPager) followScreen.get().findViewById(R.id.vp_content)).setCurrentItem(1);
        AppStart.idle();
        MyFollowActivity screen = followScreen.get();
        View together = ((BaseFollowFragment) screen.getSupportFragmentManager().getFragments().get(1)).getView();
        idleUntil(() -> findText(together, "Ember") != null); // follows each other
        // and unfollowed again from the list of all follows
        ((ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(0);
        AppStart.idle();
        View all = ((BaseFollowFragment) screen.getSupportFragmentManager().getFragments().get(0)).getView();
        row(all, "Ember").findViewById(R.id.btn_focus).performClick();
        String follow = screen.getString(R.string.common_follow);
        idleUntil(() -> follow.contentEquals(((TextView) row(all, "Ember").findViewById(R.id.btn_focus)).getText()));
        followScreen.pause().stop().destroy();
        tab.getParentFragmentManager().beginTransaction().remove(tab).commitNowAllowingStateLoss();
        FriendsStart.signOut();

        // Ember's follow ends too: the stand-in's follows are the same for every later test
        MeStart.imSignIn("100002");
        follow(false);
        FriendsStart.signOut();
    }

    /** Follows or unfollows Lantern through the module's circle service, as the app's follow buttons do. */
    private static void follow(boolean follow) throws Exception {
        FansInfo lantern = new FansInfo();
        lantern.fansGuid = "5e8f0a1b2c3d4e5f60718201";
        lantern.userInfo = new FansInfo.UserInfo();
        lantern.userInfo.nickName = "Lantern";
        lantern.userInfo.icon = "1";
        FriendCircleService service = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        AtomicInteger code = new AtomicInteger(-1);
        if (follow) {
            service.followUser(lantern, new IMSendResponseListener<FollowResponse>() {
                @Override
                public void onResponse(@NonNull FollowResponse response) {
                    code.set(response.code);
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_FOLLOW;
                }
            });
        } else {
            service.unfollowUser(lantern, new IMSendResponseListener<UnFollowResponse>() {
                @Override
                public void onResponse(@NonNull UnFollowResponse response) {
                    code.set(response.code);
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_UNFOLLOW;
                }
            });
        }
        idleUntil(() -> code.get() != -1);
        assertEquals(0, code.get());
    }

    /** The list row that shows the name. */
    private static View row(View list, String name) {
        View row = findText(list, name);
        while (row.findViewById(R.id.btn_focus) == null) {
            row = (View) row.getParent();
        }
        return row;
    }
}
