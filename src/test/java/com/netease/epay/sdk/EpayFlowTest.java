package com.netease.epay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;

import java.util.concurrent.Callable;

import localserver.epay.EpayServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Runs epay flows against the loopback stand-in: the SDK's requests go out on real threads, so
 * the helpers here run the main looper until the awaited step has happened. No part of the app
 * calls the SDK, so it runs in a plain host application, as a game would host it.
 */
@Config(application = android.app.Application.class)
public abstract class EpayFlowTest {
    protected EpayServer server;
    protected EpayEvent result;
    protected final EpayCallBack callback = new EpayCallBack() {
        @Override
        public void result(EpayEvent event) {
            result = event;
        }
    };

    @Before
    public void startServer() throws Exception {
        server = EpayServer.shared();
    }

    /**
     * A signed-in user "user-N" with a session on order-N (amount 9.90); the order exists on the
     * server.
     */
    protected EpayServer.Account signIn(String name) {
        UserCredentialsInternal credentials = new UserCredentialsInternal(UserCredentialsInternal.LoginType.ACCOUNT);
        credentials.outerAccountId = name;
        server.addOrder("order-" + name, "9.90", "钻石");
        EpayHelper.initSession("platform-1", "session-" + name, "order-" + name, credentials);
        return server.account(name);
    }

    /**
     * The host game's screen, from which it starts the SDK.
     */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static <T> T await(Callable<T> step) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = step.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        fail("timed out");
        return null;
    }

    /**
     * Creates the activity the SDK started last, which must be of the given class.
     */
    protected static <T extends Activity> T launched(final Class<T> type) throws Exception {
        Intent intent = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        });
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Fragment> T shown(final FragmentActivity activity, final Class<T> type) throws Exception {
        return await(new Callable<T>() {
            @Override
            public T call() {
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(fragment) && fragment.getView() != null) {
                        return type.cast(fragment);
                    }
                }
                return null;
            }
        });
    }

    protected EpayEvent awaitResult() throws Exception {
        return await(new Callable<EpayEvent>() {
            @Override
            public EpayEvent call() {
                return result;
            }
        });
    }
}
