package com.netease.gameforums.modules.im.ui.recommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;

import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.ui.facetoface.FaceToFaceAddFriendActivity;
import com.netease.gameforums.modules.im.ui.home.IMHomeActivity;
import com.netease.jzpajzs.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The contacts header's ways to find new friends: recommended players, and face to face. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommandFriendTest {
    private ImBench bench;

    @After
    public void signOut() throws Exception {
        bench.close();
    }

    private IMHomeActivity home() {
        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        AppStart.idle();
        return home;
    }

    @Test
    public void aRecommendedPlayerGetsAnApply() throws Exception {
        // Ember and Drift: no test makes them friends
        bench = new ImBench("100002", "100003");
        IMHomeActivity home = home();
        home.findViewById(R.id.tv_recommand).performClick();
        RecommandFriendActivity list = Robolectric.buildActivity(RecommandFriendActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        ImBench.idleUntil(() -> AppStart.findText(root, bench.other.getNickName()) != null);
        View row = AppStart.findText(root, bench.other.getNickName());
        while (row.findViewById(R.id.tv_add_friend) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_add_friend).performClick();
        ImBench.idleUntil(() -> bench.deviceGot("FriendApply") != null);
        assertEquals(bench.me.guid, bench.deviceGot("FriendApply").get("player"));
        View applied = row.findViewById(R.id.tv_has_apply);
        ImBench.idleUntil(applied::isShown);
    }

    @Test
    public void faceToFaceWithoutALocationSaysWhyAndAsksNothing() throws Exception {
        bench = new ImBench("100002", "100003");
        // the device sees an access point, so the location SDK has something to locate by
        ScanResult scan = new ScanResult();
        scan.BSSID = "00:11:22:33:44:55";
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(scan));
        IMHomeActivity home = home();
        home.findViewById(R.id.tv_face_to_face).performClick();
        FaceToFaceAddFriendActivity near = Robolectric.buildActivity(FaceToFaceAddFriendActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        android.widget.TextView desc = near.findViewById(R.id.tv_desc);
        // the location SDK's key is refused by the start's key server (its licence check stays in force), which
        // says why: no fix, no nearby list
        String refused = near.getString(R.string.im_location_failed, "");
        ImBench.idleUntil(() -> desc.getText().toString().startsWith(refused));
        assertTrue(desc.getText().toString(), desc.getText().toString().contains("INVALID_USER_KEY"));
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) near.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }
}
