package com.netease.epay.sdk.acid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.epay.sdk.EpayFlowTest;
import com.netease.epay.sdk.SdkInit;
import com.netease.epay.sdk.acid.ui.ConfirmIDActivity;
import com.netease.epay.sdk.acid.ui.SmsVerifyFragment;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.psw.R;

import java.util.HashMap;
import java.util.Map;

import localserver.epay.EpayServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmIdTest extends EpayFlowTest {

    @Test
    public void confirmedHolderGetsTheChosenPassword() throws Exception {
        EpayServer.Account account = signIn("acid");
        Map<String, String> manifest = new HashMap<>();
        manifest.put("register", "com.netease.epay.sdk.register.DeviceRegisterController");
        manifest.put("confirmID", ConfirmIdController.class.getName());
        new SdkInit.Builder().setBiz(BizType.BIZ_SET_PWD).setCallBack(callback).setCtrlManifest(manifest).build().trigger();
        final android.app.Activity host = host();
        final JSONObject params = new JSONObject().put("dwspDecode", DigestUtil.encode("654321", BaseData.getBus()));
        ControllerRouter.route("register", host, new JSONObject().put("isNeedUI", false), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                ControllerRouter.route("confirmID", host, params, null);
            }
        });

        ConfirmIDActivity activity = launched(ConfirmIDActivity.class);
        ((TextView) activity.findViewById(R.id.etName)).setText("王五");
        ((TextView) activity.findViewById(R.id.etIdentity)).setText("110101 19900101 5678");
        ((TextView) activity.findViewById(R.id.etPhone)).setText("13800000002");
        ((CheckBox) activity.findViewById(R.id.cb_addcard_agree_pact)).setChecked(true);
        activity.findViewById(R.id.btnNext).performClick();
        View sms = shown(activity, SmsVerifyFragment.class).getView();
        ((TextView) sms.findViewById(R.id.et_code)).setText(server.smsCode("13800000002"));
        sms.findViewById(R.id.btn_next).performClick();

        awaitResult();
        assertTrue(result.isSucc);
        assertEquals("王五", account.realName);
        assertEquals("110101199001015678", account.identityNo);
        assertEquals("654321", account.shortPwd);
        assertTrue(activity.isFinishing());
    }
}
