package com.netease.gameforums.modules.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.PublishCircleResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.login.LoginInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.RequestSigner;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.lib.im.client.IMConnectionProvider;
import com.netease.gameforums.lib.im.client.MessageReceiveBuffer;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.manager.IMManager;
import com.netease.gameforums.router.modules.FriendCircleService;

import io.netty.channel.Channel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The signed-in player of the friend-circle tests: an account with the role of bind code 100001
 * (the API stand-in's data file), signed in as the app does, and the IM connection that IMManager
 * opens for that role, logged in to the chat gate. Each test signs in and out: the app holds one IM client
 * a process, and the next test (of any part) starts from a closed one.
 */
public final class FriendsStart {
    private FriendsStart() {
    }

    /**
     * The friends tests' own sandbox (Robolectric keeps one a configuration): the app's singletons
     * (the IM client, the signed-in user) of these tests are not those of other test classes. No
     * class is in this package; naming it only sets the configuration apart.
     */
    public static final String SANDBOX = "com.netease.gameforums.modules.friends.sandbox";

    /** Runs the main looper until done holds, for at most a minute of real time. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
        AppStart.idle();
    }

    public static RoleTable signIn() throws Exception {
        AppStart.start();
        AccountApi api = ApiClient.createService(AccountApi.class);
        LoginInfo login = api.loginApp(RequestSigner.newParams().put("sdkuid", "friends").toRequestBody()).blockingFirst().getData();
        api.bindPlayer2(RequestSigner.newParams().put("code", "100001").put("token", login.token).toRequestBody()).blockingFirst();
        login = api.loginApp(RequestSigner.newParams().put("sdkuid", "friends").toRequestBody()).blockingFirst().getData();
        login.uniAccount = "friends";
        UserManager.INSTANCE.onLoginSuccess(login);
        // the role refresh that ends the sign-in, before the chat gate's login
        AppStart.idle();
        IMManager.INSTANCE.reconnect(true);
        // connected, and the chat gate has answered the login
        try {
            idleUntil(() -> IMManager.INSTANCE.getConnectState() == 17 && MessageReceiveBuffer.INSTANCE.loginStatus == 0);
        } catch (AssertionError slow) {
            // a busy machine can outlast the client's own retries: connect again, as ImBench does
            IMManager.INSTANCE.reconnect(true);
            idleUntil(() -> IMManager.INSTANCE.getConnectState() == 17 && MessageReceiveBuffer.INSTANCE.loginStatus == 0);
        }
        return RoleManager.INSTANCE.getCurRole();
    }

    /** Signs the app out (so that the dropped connection is not reconnected) and closes the IM connection. */
    public static void signOut() throws Exception {
        LoginManager.INSTANCE.onLogoutCallback();
        Field open = IMConnectionProvider.getConnection().getClass().getDeclaredField("channel");
        open.setAccessible(true);
        Channel channel = (Channel) open.get(IMConnectionProvider.getConnection());
        IMManager.INSTANCE.close();
        if (channel != null) {
            // the closed channel's last events (its inactive handler asks for a reconnect) run on its
            // event loops: once they have ended, nothing of this connection reaches the next sign-in
            assertTrue(channel.eventLoop().parent().terminationFuture().await(60, TimeUnit.SECONDS));
        }
        AppStart.idle();
    }

    /** Posts through the module's circle service, as the publish screen does; answers the new post's guid. */
    public static String publish(BaseCircleInfo post) throws Exception {
        AtomicReference<PublishCircleResponse> published = new AtomicReference<>();
        ModuleManager.INSTANCE.getService(FriendCircleService.class).publishCircle(post,
                new IMSendResponseListener<PublishCircleResponse>() {
                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.PUBLISH_CIRCLE;
                    }

                    @Override
                    public void onResponse(@NonNull PublishCircleResponse response) {
                        published.set(response);
                    }
                });
        idleUntil(() -> published.get() != null);
        assertEquals(0, published.get().ret);
        return published.get().response.circleGuid;
    }
}
