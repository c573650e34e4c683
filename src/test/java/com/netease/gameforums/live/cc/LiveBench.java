package com.netease.gameforums.live.cc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.db.schema.DatabaseManager;

import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.modules.AppStart;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.live.LiveHttpServer;
import localserver.live.LiveServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The live room tests' start: the app signed in, the live SDK started through CCLive and pointed at
 * a fresh TCP gateway stand-in (or at the start command's, onTheStartsServers); close() leaves the room and
 * drops what the SDK's singletons keep.
 */
final class LiveBench implements AutoCloseable {
    final Application app;
    final LiveServer live;
    private String startsGateway;
    private ActivityController<CCGRoomActivity> room;

    private LiveBench(boolean freshGateway) throws Exception {
        app = AppStart.start();
        // the viewer is on Wi-Fi (on mobile data the room holds its video until the viewer agrees)
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        live = freshGateway ? new LiveServer().start() : null;
        if (live != null) {
            // the SDK asks the live HTTP stand-in for the gateway's address, as on a device: it names this one
            startsGateway = System.setProperty(LiveHttpServer.GATEWAY, live.gateway.getHost() + ":" + live.gateway.getPort());
        }
        // the app's singletons outlive a test: drop the login observers of screens earlier tests made
        dropLoginObservers();
        forgetMainThreadEvents();
        // a reply an earlier test's room got after it closed may have made the SDK's TCP address
        // controller again, with its receiver on that test's application: the room makes its own
        Field tcpController = TcpConnectionController.class.getDeclaredField("instance");
        tcpController.setAccessible(true);
        tcpController.set(null, null);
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

    static LiveBench start() throws Exception {
        return new LiveBench(true);
    }

    /** The app as the start command serves it: no servers and settings of the test's own. */
    static LiveBench onTheStartsServers() throws Exception {
        return new LiveBench(false);
    }

    private static void dropLoginObservers() throws Exception {
        Field dispatcher = LoginManager.class.getDeclaredField("mDispatcher");
        dispatcher.setAccessible(true);
        Constructor<?> fresh = dispatcher.getType().getDeclaredConstructor();
        fresh.setAccessible(true);
        dispatcher.set(LoginManager.INSTANCE, fresh.newInstance());
    }

    /**
     * Robolectric empties the main looper after each test, while the SDK's EventBus (one per JVM)
     * may still count on a delivery it had scheduled there: it would then never deliver on the
     * main thread again. Its queue is dropped and its main-thread delivery made idle.
     */
    private static void forgetMainThreadEvents() throws Exception {
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field queueField = poster.getClass().getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(poster);
        Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        synchronized (poster) {
            while (poll.invoke(queue) != null) {
                // dropped: it belongs to an earlier test's screens
            }
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.setBoolean(poster, false);
        }
    }

    @Override
    public void close() throws Exception {
        if (room != null) {
            // the viewer leaves the room: it signs out of CC and closes the connection, as in the app
            room.pause().stop().destroy();
        }
        CCLive.INSTANCE.destroy();
        dropLoginObservers();
        // the SDK's databases belong to this test's app
        DatabaseManager.getInstance().closeAll();
        if (live != null) {
            live.close();
            System.setProperty(LiveHttpServer.GATEWAY, startsGateway);
        }
        forgetMainThreadEvents();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The room screen the app asked for (the next activity started), shown. */
    CCGRoomActivity showRoom(Intent intent) {
        room = Robolectric.buildActivity(CCGRoomActivity.class, intent).setup();
        return room.get();
    }

    CCGRoomActivity openRoom(int roomId, int channelId) {
        CCLive.INSTANCE.toLiveRoom(app, roomId, channelId);
        return showRoom(shadowOf(app).getNextStartedActivity());
    }

    /** The first view of this type in the tree under view, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
