package com.netease.gameforums.modules.friends.ui.activities;

import static com.netease.gameforums.modules.AppStart.findText;
import static com.netease.gameforums.modules.friends.FriendsStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.im.response.friendcircle.UnFollowResponse;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.router.modules.FollowService;
import com.netease.gameforums.router.modules.FriendsFragmentProvider;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp", instrumentedPackages = FriendsStart.SANDBOX)
public class RecommandUserActivityTest {
    private FansInfo followed;

    /** Unfollows the player again through the module's service, so that no later test sees the follow. */
    @After
    public void unfollowAndSignOut() throws Exception {
        if (followed != null) {
            AtomicBoolean answered = new AtomicBoolean();
            ModuleManager.INSTANCE.getService(FollowService.class).unfollowUser(followed,
                    new IMSendResponseListener<UnFollowResponse>() {
                        @Override
                        public IMMessageType onBindReceiveMessageType() {
                            return IMMessageType.CIRCLE_UNFOLLOW;
                        }

                        @Override
                        public void onResponse(@NonNull UnFollowResponse response) {
                            answered.set(true);
                        }
                    });
            idleUntil(answered::get);
        }
        FriendsStart.signOut();
    }

    @Test
    public void aFollowedRecommendationLeavesTheReloadedList() throws Exception {
        FriendsStart.signIn();
        Fragment tab = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class).getFragmentClass().newInstance();
        AppCompatActivity home = AppStart.show(tab);
        ViewPager pages = tab.getView().findViewById(R.id.vp_content);
        pages.setCurrentItem(2, false);
        AppStart.idle();
        ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView().findViewById(R.id.tv_recommand).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RecommandUserActivity.class.getName(), open.getComponent().getClassName());

        RecommandUserActivity users = Robolectric.buildActivity(RecommandUserActivity.class, open).setup().get();
        View list = users.findViewById(R.id.rv_content);
        idleUntil(() -> findText(list, "Drift") != null);
        for (RoleTable role : users.adapter.getDatas()) {
            if ("Drift".equals(role.getNickName())) {
                followed = FansInfo.fromRole(role);
            }
        }
        View row = findText(list, "Drift");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_focus).performClick();
        // the chat gate has the follow once the API no longer recommends the player
        idleUntil(() -> {
            for (FriendInfo user : ApiClient.createService(AccountApi.class).fetchRecommendRelations().blockingFirst().getData()) {
                if ("Drift".equals(user.toRoleTable().getNickName())) {
                    return false;
                }
            }
            return true;
        });

        users.findViewById(R.id.title_bar_text_right).performClick();
        idleUntil(() -> findText(list, "Drift") == null);
    }
}
