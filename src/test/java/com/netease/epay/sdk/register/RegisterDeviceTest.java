package com.netease.epay.sdk.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.epay.sdk.EpayFlowTest;
import com.netease.epay.sdk.SdkInit;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.model.BizType;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterDeviceTest extends EpayFlowTest {
    private ControllerResult registered;

    @Before
    public void init() {
        new SdkInit.Builder().setBiz(BizType.BIZ_Epay).setCallBack(callback)
                .setCtrlManifest(Collections.singletonMap("register", DeviceRegisterController.class.getName())).build().trigger();
    }

    private void register() throws Exception {
        ControllerRouter.route("register", host(), new JSONObject().put("isNeedUI", true), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                registered = result;
            }
        });
        launched(RegisterActivity.class);
    }

    @Test
    public void deviceIsRegisteredForTheSignedInAccount() throws Exception {
        signIn("device").shortPwd = "123456";
        register();
        awaitResult0();
        assertTrue(registered.isSuccess);
        assertTrue(registered.activity.isFinishing());
        assertEquals("device", BaseData.accountId);
        assertTrue(BaseData.hasShortPwd);
        assertEquals("dev-" + BaseData.uuid_HABO, BaseData.deviceId);
        assertTrue(server.requests.contains("query_config.data"));
    }

    @Test
    public void deviceOfNoAccountEndsTheFlow() throws Exception {
        EpayHelper.initSession("platform-1", "session-anonymous", null, new UserCredentialsInternal(UserCredentialsInternal.LoginType.NULL));
        register();
        awaitResult();
        assertFalse(result.isSucc);
        assertEquals("010001", result.code);
        assertNull(registered);
    }

    private void awaitResult0() throws Exception {
        await(() -> registered);
    }
}
