package com.netease.gameforums.live.cc;

import static com.netease.gameforums.live.cc.LiveBench.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.netease.cc.widget.CustomLoginInputView;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.activity.bindphone.BindPhoneActivity;
import com.netease.ccgroomsdk.activity.bindphone.event.BindPhoneEvent;
import com.netease.ccgroomsdk.activity.city.SelectCTCodeActivity;
import com.netease.ccgroomsdk.chat.ChatController;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.gameforums.modules.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A phone of another country bound from the room: the country code is picked from the SDK's list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePhoneTest {
    private LiveBench bench;
    private ActivityController<BindPhoneActivity> bind;
    private ActivityController<SelectCTCodeActivity> codes;

    @Before
    public void startTheApp() throws Exception {
        bench = LiveBench.start();
    }

    @After
    public void stop() throws Exception {
        if (codes != null) {
            codes.pause().stop().destroy();
        }
        if (bind != null) {
            bind.pause().stop().destroy();
        }
        bench.close();
    }

    private static void type(Activity screen, int inputId, String text) {
        ((CustomLoginInputView) screen.findViewById(inputId)).getEditText().setText(text);
    }

    @Test
    public void aPhoneIsBoundWithTheCountryCodePickedFromTheList() throws Exception {
        CCGRoomActivity room = bench.openRoom(30, 3760292);
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
        // no phone bound yet: the chat guard opens the bind screen
        ChatController.getInstance().sendChat("hello room");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(room).getNextStartedActivity()).setup();

        bind.get().findViewById(R.id.ccgroomsdk__layout_ct_code_entrance).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(bind.get()).getNextStartedActivityForResult();
        codes = Robolectric.buildActivity(SelectCTCodeActivity.class, pick.intent).setup();
        waitFor(() -> AppStart.findText(codes.get().getWindow().getDecorView(), "United Kingdom") != null);
        AppStart.clickRow(codes.get().getWindow().getDecorView(), "United Kingdom");
        shadowOf(bind.get()).receiveResult(pick.intent, shadowOf(codes.get()).getResultCode(), shadowOf(codes.get()).getResultIntent());
        assertEquals("+44", ((TextView) bind.get().findViewById(R.id.ccgroomsdk__tv_ct_code)).getText().toString());

        type(bind.get(), R.id.ccgroomsdk__input_phone_num, "7700900123");
        bind.get().findViewById(R.id.ccgroomsdk__txt_get_validate_code).performClick();
        waitFor(() -> bench.live.smsTo("447700900123") != null);
        type(bind.get(), R.id.ccgroomsdk__input_validate_code, bench.live.smsTo("447700900123"));
        bind.get().findViewById(R.id.ccgroomsdk__txt_confirm).performClick();
        waitFor(() -> bind.get().isFinishing());
    }

    @Test
    public void theBindScreenStillShowsItsStepAfterItIsRecreated() throws Exception {
        bind = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        // a configuration change the screen does not handle itself (a new locale, say) recreates it
        bind.recreate();
        assertNotNull(bind.get().findViewById(R.id.ccgroomsdk__input_phone_num));
    }

    @Test
    public void aBoundPhoneCheckedAfterTheScreenIsRecreatedLeadsToTheNewPhone() throws Exception {
        UserPrefs.setBindPhone("13800000000");
        bind = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        bind.recreate();
        // the service's answer that the code sent to the bound phone is right
        BindPhoneEvent.create((short) 3, (short) 42, 0, null).post();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(bind.get().findViewById(R.id.ccgroomsdk__input_phone_num));
    }
}
