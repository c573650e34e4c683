package com.netease.gameforums.modules.im.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.common.im.response.friendcircle.PublishCircleResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.lib.im.entity.request.circle.CircleLikeRequest;
import com.netease.gameforums.lib.im.entity.request.circle.PublishCircleRequest;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.ui.activities.CircleDetailActivity;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.manager.IMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import app.route.im.ImRouter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleMessageTest {
    private ImBench bench;

    @After
    public void signOut() throws Exception {
        bench.close();
    }

    @Test
    public void aLikeOfMyPostIsListedAndOpensThePost() throws Exception {
        bench = new ImBench("100003");
        CirclePhotoInfo post = new CirclePhotoInfo();
        post.content = "new skin, who likes it";
        AtomicReference<BaseCircleInfo> published = new AtomicReference<>();
        IMManager.INSTANCE.send(new PublishCircleRequest(post), new IMSendResponseListener<PublishCircleResponse>() {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.PUBLISH_CIRCLE;
            }

            @Override
            public void onResponse(@NonNull PublishCircleResponse response) {
                published.set(response.response);
            }
        });
        ImBench.idleUntil(() -> published.get() != null);
        bench.send(() -> new CircleLikeRequest(published.get()));
        ImBench.idleUntil(() -> bench.deviceGot("DianZanWeiboInfoReply") != null);

        // nothing in the app opens the likes list but its route (see README)
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImRouter.openCircleMessage(from, new CircleMessageActivity.Data());
        CircleMessageActivity likes = Robolectric.buildActivity(CircleMessageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View root = likes.getWindow().getDecorView();
        ImBench.idleUntil(() -> AppStart.findText(root, bench.other.getNickName()) != null);

        View row = AppStart.findText(root, bench.other.getNickName());
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = shadowOf(likes).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
