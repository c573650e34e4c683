package com.netease.epay.sdk.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.EpayFlowTest;
import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.card.ui.AddCardActivity;
import com.netease.epay.sdk.card.ui.AddCardFormFragment;
import com.netease.epay.sdk.card.ui.AddCardFragment;
import com.netease.epay.sdk.card.ui.SignAuthCodeFragment;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SecurityFlowRouter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.register.RegisterActivity;

import localserver.epay.EpayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddCardTest extends EpayFlowTest {

    private AddCardActivity open(EpayServer.Account account) throws Exception {
        account.shortPwd = "123456";
        launched(RegisterActivity.class);
        return launched(AddCardActivity.class);
    }

    private static void type(android.view.View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static AddCardFragment enterCard(AddCardActivity activity, String cardNo, String name) throws Exception {
        android.view.View form = shown(activity, AddCardFormFragment.class).getView();
        type(form, R.id.et_card_no, cardNo);
        form.findViewById(R.id.btn_next).performClick();
        AddCardFragment details = shown(activity, AddCardFragment.class);
        type(details.getView(), R.id.et_name, name);
        type(details.getView(), R.id.et_cert_no, "110101199001011234");
        type(details.getView(), R.id.et_phone, "13800000001");
        return details;
    }

    @Test
    public void addedCardIsSignedWithTheSmsCode() throws Exception {
        EpayServer.Account account = signIn("addcard");
        EpayHelper.addCard(host(), callback);
        AddCardActivity activity = open(account);
        enterCard(activity, "6222020000001234", "张三").getView().findViewById(R.id.btn_next).performClick();
        android.view.View sign = shown(activity, SignAuthCodeFragment.class).getView();
        sign.findViewById(R.id.tv_no_sms).performClick();
        android.view.View help = shown(activity, NoSmsFragment.class).getView();
        assertEquals(android.view.View.VISIBLE, help.findViewById(R.id.tvHint).getVisibility());
        help.findViewById(R.id.btn_nosms_confirm_c).performClick();
        type(sign, R.id.et_code, server.smsCode("13800000001"));
        sign.findViewById(R.id.btn_next).performClick();

        awaitResult();
        assertTrue(result.isSucc);
        assertEquals(BizType.BIZ_ADD_CARD.type(), result.biztype);
        assertEquals(account.cards.getJSONObject(0).getString("quickPayId"), result.quickPayId);
        assertEquals("1234", account.cards.getJSONObject(0).getString("cardNoTail"));
    }

    @Test
    public void identifyAsksACreditCardsExpiryAndCvv2() throws Exception {
        EpayServer.Account account = signIn("identify");
        SecurityFlowRouter.startIdentify(host(), callback);
        AddCardActivity activity = open(account);
        AddCardFragment details = enterCard(activity, "6225880000005678", "赵六");
        assertEquals(android.view.View.VISIBLE, details.getView().findViewById(R.id.ll_credit).getVisibility());
        type(details.getView(), R.id.et_valid_date, "1230");
        type(details.getView(), R.id.et_cvv2, "123");
        details.getView().findViewById(R.id.btn_next).performClick();
        android.view.View sign = shown(activity, SignAuthCodeFragment.class).getView();
        type(sign, R.id.et_code, server.smsCode("13800000001"));
        sign.findViewById(R.id.btn_next).performClick();

        awaitResult();
        assertTrue(result.isSucc);
        assertEquals(BizType.BIZ_IDENTIFY.type(), result.biztype);
        assertEquals("credit", account.cards.getJSONObject(0).getString("cardType"));
    }

    @Test
    public void holderOtherThanTheAccountsGoesBackToTheCardNumber() throws Exception {
        EpayServer.Account account = signIn("mismatch");
        account.realName = "李四";
        EpayHelper.addCard(host(), callback);
        AddCardActivity activity = open(account);
        AddCardFragment details = enterCard(activity, "6222020000004321", "张三");
        type(details.getView(), R.id.et_name, "张三");
        details.getView().findViewById(R.id.btn_next).performClick();

        shown(activity, AddCardFormFragment.class);
        assertEquals(0, account.cards.length());
    }
}
