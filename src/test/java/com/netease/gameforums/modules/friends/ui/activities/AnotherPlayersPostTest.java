package com.netease.gameforums.modules.friends.ui.activities;

import static com.netease.gameforums.modules.AppStart.clickRow;
import static com.netease.gameforums.modules.AppStart.findText;
import static com.netease.gameforums.modules.im.ImBench.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.lib.im.client.IMConnectionProvider;
import com.netease.gameforums.lib.im.entity.request.circle.CommentCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.PublishCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.ReportCircleRequest;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.router.modules.FriendsFragmentProvider;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

/**
 * The circle detail of another player's post: the other player posts and comments from its own
 * device (ImBench's, so this test runs in the IM module's sandbox); the signed-in player reports
 * the post and the comment, and replies to the comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnotherPlayersPostTest {
    private ImBench bench;
    /** The reports the app sends (no one answers a report): the target's comment, or null for the post, and the reasons. */
    private final List<Object[]> reports = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() throws Exception {
        bench = new ImBench("100003");
        Field open = IMConnectionProvider.getConnection().getClass().getDeclaredField("channel");
        open.setAccessible(true);
        ((Channel) open.get(IMConnectionProvider.getConnection())).pipeline().addLast(new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
                if (msg instanceof ReportCircleRequest) {
                    reports.add(new Object[]{((ReportCircleRequest) msg).commentInfo, ((ReportCircleRequest) msg).reasons});
                }
                super.write(ctx, msg, promise);
            }
        });
    }

    @After
    public void signOut() throws Exception {
        bench.close();
    }

    @Test
    public void thePostAndItsCommentAreReportedAndTheCommentIsAnswered() throws Exception {
        CirclePhotoInfo post = new CirclePhotoInfo();
        post.content = "Solo baron at level six";
        post.role = bench.other;
        bench.send(() -> new PublishCircleRequest(post));
        idleUntil(() -> bench.deviceGot("SendWeiboInfoReply") != null);
        post.circleGuid = (String) ((Map) bench.deviceGot("SendWeiboInfoReply").get("weibo_info")).get("guid");
        bench.send(() -> new CommentCircleRequest(post, "Clip or it didn't happen"));
        idleUntil(() -> bench.deviceGot("PinlunWeiboInfoReply") != null);

        Fragment tab = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class).getFragmentClass().newInstance();
        AppCompatActivity home = AppStart.show(tab);
        idleUntil(() -> findText(tab.getView(), "Solo baron at level six") != null);
        clickRow(tab.getView(), "Solo baron at level six");
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        View list = page.findViewById(R.id.rv_content);
        idleUntil(() -> findText(list, "Clip or it didn't happen") != null);

        // not the player's own post: the title bar reports it
        page.findViewById(R.id.title_bar_icon_right).performClick();
        AppStart.idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_report_ad).performClick();
        popup.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> reports.size() == 1);
        assertNull(reports.get(0)[0]);
        assertEquals(Collections.singletonList("advertisement"), reports.get(0)[1]);
        assertEquals(detail.getString(R.string.common_commit_success), ShadowToast.getTextOfLatestToast());

        // a long press reports the comment
        View comment = findText(list, "Clip or it didn't happen");
        while (!comment.isLongClickable()) {
            comment = (View) comment.getParent();
        }
        comment.performLongClick();
        AppStart.idle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_report_abuse).performClick();
        popup.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> reports.size() == 2);
        assertNotNull(reports.get(1)[0]);

        // a tap answers the comment: its writer is told
        clickRow(list, "Clip or it didn't happen");
        ((EditText) page.findViewById(R.id.comment_box).findViewById(R.id.ed_input)).setText("Recorded, posting soon");
        page.findViewById(R.id.tv_send).performClick();
        String reply = detail.getString(R.string.common_reply, bench.other.getNickName(), "Recorded, posting soon");
        idleUntil(() -> findText(list, reply) != null);
        assertNotNull(findText(list, bench.me.getNickName()));
        idleUntil(() -> String.valueOf(bench.deviceGot("GetReadPointInfoReply")).contains("Recorded, posting soon"));
    }
}
