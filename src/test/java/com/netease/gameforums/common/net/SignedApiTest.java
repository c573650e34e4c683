package com.netease.gameforums.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.api.define.ServerUrl;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.model.GlobalAppleInfo;
import com.netease.gameforums.common.net.api.AssistApi;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.NetWorkManager;
import com.netease.gameforums.net.entity.ObjectData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.AppContext;
import localserver.LocalServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignedApiTest {

    @BeforeClass
    public static void startServers() throws Exception {
        LocalServers.start();
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void signedRequestIsAnsweredAndAnUnsignedOneIsRefusedWithTheClientShowingWhy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppFileHelper.init();
        DBManager.INSTANCE.init(app);
        NetWorkManager.INSTANCE.init(app, Define.releaseServer, Define.sslPass);

        AtomicReference<GlobalAppleInfo> info = new AtomicReference<>();
        Define.fetchGlobalAppInfo(new SimpleCallback<GlobalAppleInfo>() {
            @Override
            public void onCall(GlobalAppleInfo globalAppleInfo) {
                info.set(globalAppleInfo);
            }
        });
        idleUntil(() -> info.get() != null);
        assertTrue(info.get().time > 0);

        // the same call through a client that does not sign (the one ApiClient builds for other base URLs)
        AtomicReference<Integer> code = new AtomicReference<>();
        ApiClient.getInstance().createService(ServerUrl.getServerUrl()).create(AssistApi.class)
                .fetchAppInfo()
                .doOnNext(new ResponseCheckConsumer())
                .subscribe(new BaseSubscriber<ObjectData<GlobalAppleInfo>>() {
                    @Override
                    public void onNext(ObjectData<GlobalAppleInfo> data) {
                    }

                    @Override
                    public void onFailure(com.netease.gameforums.net.ResponseException e, int errorCode, String message) {
                        code.set(errorCode);
                        super.onFailure(e, errorCode, message);
                    }
                });
        idleUntil(() -> code.get() != null);
        assertEquals(402, (int) code.get());
        assertEquals("signature check failed", ShadowToast.getTextOfLatestToast());
    }
}
