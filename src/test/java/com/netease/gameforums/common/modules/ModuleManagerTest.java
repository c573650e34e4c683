package com.netease.gameforums.common.modules;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.modules.circle.LoginController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.view.ids.AccountServiceImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleManagerTest {

    @Test
    public void findsTheServicesTheModuleRegistriesRegisterByName() {
        assertTrue(ModuleManager.INSTANCE.getService(LoginController.class, 0) instanceof AccountServiceImpl);
        assertNull(ModuleManager.INSTANCE.getService(LoginController.class, 1));
    }

    @Test
    public void safeRunHandsTheServiceOnOrReportsThatNoModuleOffersIt() {
        List<Object> calls = new ArrayList<>();
        SimpleCallback<Object> record = new SimpleCallback<Object>() {
            @Override
            public void onCall(Object service) {
                calls.add(service);
            }

            @Override
            public void onError(Throwable th) {
                calls.add(th);
            }
        };
        ModuleManager.INSTANCE.safeRun((Class) LoginController.class, record);
        ModuleManager.INSTANCE.safeRun((Class) Runnable.class, record);
        assertSame(ModuleManager.INSTANCE.getService(LoginController.class), calls.get(0));
        assertTrue(calls.get(1) instanceof IllegalStateException);
    }
}
