package com.netease.gameforums.live.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.db.schema.DatabaseManager;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.config.SdkConfig2;
import com.netease.ccgroomsdk.controller.fans.FansController;
import com.netease.ccgroomsdk.controller.fans.follow.FansDbUtil;
import com.netease.ccgroomsdk.login2.LoginManager2;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.modules.AppStart;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.live.LiveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The live room's jobs from the app's entry CCLive: the SDK starts as the app starts, signs in to
 * CC with the token the app API gives, and opens a room over the TCP gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CCLiveTest {
    private Application app;
    private LiveServer live;
    private ActivityController<CCGRoomActivity> room;

    @Before
    public void startTheApp() throws Exception {
        app = AppStart.start();
        live = new LiveServer().start();
        // the SDK's own setting for the gateway's address, which the fixed hosts give way to
        app.getSharedPreferences("com.netease.cc.app.setting", 0).edit()
                .putString("debug_tcp_connect_ip", live.gateway.getHost())
                .putInt("debug_tcp_connect_port", live.gateway.getPort()).commit();
        // the app's singletons outlive a test: drop the login observers of screens earlier tests made
        dropLoginObservers();
        UserManager.INSTANCE.init();
        // as the home screen's tabs do, the signed-in account becomes the current user
        LoginManager.INSTANCE.registerLoginForever(event -> {
            if (event.actionCode == 1 && event.loginInfo != null) {
                UserManager.INSTANCE.onLoginSuccess(event.loginInfo);
            }
        });
        LoginManager.INSTANCE.login(null);
        waitFor(() -> UserManager.INSTANCE.getCurUser() != null);
        CCLive.INSTANCE.init();
    }

    private static void dropLoginObservers() throws Exception {
        Field dispatcher = LoginManager.class.getDeclaredField("mDispatcher");
        dispatcher.setAccessible(true);
        Constructor<?> fresh = dispatcher.getType().getDeclaredConstructor();
        fresh.setAccessible(true);
        dispatcher.set(LoginManager.INSTANCE, fresh.newInstance());
    }

    @After
    public void stop() throws Exception {
        if (room != null) {
            // the viewer leaves the room: it signs out of CC and closes the connection, as in the app
            room.pause().stop().destroy();
        }
        CCLive.INSTANCE.destroy();
        dropLoginObservers();
        // the SDK's databases belong to this test's app
        DatabaseManager.getInstance().closeAll();
        live.close();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private CCGRoomActivity openRoom(int roomId, int channelId) throws InterruptedException {
        CCLive.INSTANCE.toLiveRoom(app, roomId, channelId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        room = Robolectric.buildActivity(CCGRoomActivity.class, intent).setup();
        return room.get();
    }

    @Test
    public void theSdkStartsWithTheApp() throws Exception {
        assertTrue(CCLive.INSTANCE.isReady());
        assertEquals(String.valueOf(CCLive.CLIENT_TYPE), SdkConfig2.getInstance().getClientType());
        waitFor(() -> ImageLoader.getInstance().isInited());
    }

    @Test
    public void theAppTokenSignsInToCcWhenARoomOpens() throws Exception {
        waitFor(() -> LoginManager2.getInstance().isLoginTaskPending());
        assertEquals(UserManager.INSTANCE.getCurUser().account, LoginManager2.getInstance().loginUrs);
        openRoom(30, 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
    }

    @Test
    public void aRoomOpensOverTcp() throws Exception {
        CCGRoomActivity room = openRoom(30, 3760292);
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        assertNotNull(room.getRoomFragment().getView());
    }

    @Test
    public void theViewerFollowsAndUnfollowsTheAnchor() throws Exception {
        openRoom(30, 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
        FansController.getInstance().setFollowState(200001, 1);
        waitFor(() -> FansDbUtil.hasFollow(200001));
        FansController.getInstance().setFollowState(200001, 0);
        waitFor(() -> !FansDbUtil.hasFollow(200001));
    }
}
