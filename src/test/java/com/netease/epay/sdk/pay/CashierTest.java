package com.netease.epay.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.netease.epay.sdk.EpayFlowTest;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.pay.ui.EbankPayFragment;
import com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity;
import com.netease.epay.sdk.pay.ui.PasswordFragment;
import com.netease.epay.sdk.pay.ui.PayVerifyFragment;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.pay.ui.PaymentFragment;
import com.netease.epay.sdk.pay.ui.PrepayFragment;
import com.netease.epay.sdk.register.RegisterActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import localserver.epay.EpayServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashierTest extends EpayFlowTest {

    private PayingActivity openCashier(EpayServer.Account account) throws Exception {
        account.shortPwd = "123456";
        account.balance = "50.00";
        EpayHelper.pay(host(), callback);
        launched(RegisterActivity.class);
        return launched(PayingActivity.class);
    }

    private static void enterPassword(PayingActivity activity, String password) throws Exception {
        PasswordFragment fragment = shown(activity, PasswordFragment.class);
        ((TextView) fragment.getView().findViewById(R.id.et_payshorty_pwd)).setText(password);
    }

    @Test
    public void prepaidCardsAndPasswordPayIsAnsweredUnpaid() throws Exception {
        EpayServer.Account account = signIn("cashier");
        account.prepayCards.put(new JSONObject().put("status", "BIND").put("balance", "20.00"))
                .put(new JSONObject().put("status", "EXPIRED").put("balance", "5.00"));
        PayingActivity activity = openCashier(account);

        shown(activity, PaymentFragment.class).getView().findViewById(R.id.ll_prepay).performClick();
        PrepayFragment prepay = shown(activity, PrepayFragment.class);
        assertEquals(3, ((ListView) prepay.getView().findViewById(R.id.lv_prepay)).getAdapter().getCount());
        prepay.getView().findViewById(R.id.ll_prepay_choose).performClick();
        assertEquals("已抵扣 ¥9.90", ((TextView) prepay.getView().findViewById(R.id.tv_prepay_discount)).getText().toString());
        ((ViewGroup) prepay.getView().findViewById(R.id.ftb)).getChildAt(0).performClick();

        shown(activity, PaymentFragment.class).getView().findViewById(R.id.btn_pay).performClick();
        enterPassword(activity, "123456");
        awaitResult();
        assertFalse(result.isSucc);
        assertEquals("017000", result.code);
        assertEquals(BizType.BIZ_Epay.type(), result.biztype);
        assertTrue(server.requests.contains("upload_risk_info.htm"));
        await(() -> !server.errorReports.isEmpty() && server.trackedEvents.contains("pay"));
    }

    @Test
    public void theOnlineBankIsOfferedAndLeavingItsPageEndsUnpaid() throws Exception {
        PayingActivity activity = openCashier(signIn("ebank"));
        ViewGroup methods = shown(activity, PaymentFragment.class).getView().findViewById(R.id.ll_pay_methods);
        for (int i = 0; i < methods.getChildCount(); i++) {
            View row = ((ViewGroup) methods.getChildAt(i)).getChildAt(1);
            if (((TextView) row).getText().toString().equals("工商银行 网银")) {
                row.performClick();
            }
        }
        shown(activity, PaymentFragment.class).getView().findViewById(R.id.btn_pay).performClick();
        shown(activity, EbankPayFragment.class).getView().findViewById(R.id.btn_confirm).performClick();

        H5OnLineBankPayActivity bank = launched(H5OnLineBankPayActivity.class);
        String page = bank.getIntent().getStringExtra("url");
        assertEquals(server.base() + "/ebank?bankId=1001", page);
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
        bank.onBackPressed();
        awaitResult();
        assertFalse(result.isSucc);
        assertEquals("017000", result.code);
        assertTrue(bank.isFinishing());
    }

    @Test
    public void leavingTheCashierEndsThePaymentAsAbandoned() throws Exception {
        PayingActivity activity = openCashier(signIn("leave"));
        shown(activity, PaymentFragment.class);
        activity.onBackPressed();
        awaitResult();
        assertEquals("-100", result.code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderTheServerDoesNotHoldIsShownAndEndsThePayment() throws Exception {
        EpayServer.Account account = signIn("lost");
        BaseData.getBus().orderId = "order-missing";
        PayingActivity activity = openCashier(account);
        shown(activity, OnlyMessageFragment.class).getView().findViewById(R.id.btn_right).performClick();
        awaitResult();
        assertFalse(result.isSucc);
        assertEquals("060001", result.code);
    }

    @Test
    public void noSmsHelpOffersNoModifyPhoneLinkWithoutThatController() throws Exception {
        EpayServer.Account account = signIn("nosms");
        account.realName = "张三";
        account.balance = "50.00";
        EpayHelper.pay(host(), callback);
        launched(RegisterActivity.class);
        PayingActivity activity = launched(PayingActivity.class);
        shown(activity, PaymentFragment.class).getView().findViewById(R.id.btn_pay).performClick();
        shown(activity, PayVerifyFragment.class).getView().findViewById(R.id.tv_no_sms).performClick();
        String help = ((TextView) shown(activity, NoSmsFragment.class).getView().findViewById(R.id.tvContent)).getText().toString();
        assertFalse(help, help.contains("前往修改"));
    }

    @Test
    public void wrongPasswordAsksAgainAndAPaidOrderSucceeds() throws Exception {
        PayingActivity activity = openCashier(signIn("retry"));
        shown(activity, PaymentFragment.class).getView().findViewById(R.id.btn_pay).performClick();
        enterPassword(activity, "111111");
        TwoButtonMessageFragment dialog = shown(activity, TwoButtonMessageFragment.class);
        dialog.getView().findViewById(R.id.btn_left).performClick();
        assertEquals("", ((TextView) shown(activity, PasswordFragment.class).getView().findViewById(R.id.et_payshorty_pwd)).getText().toString());

        server.setPaid("order-retry");
        enterPassword(activity, "123456");
        awaitResult();
        assertTrue(result.isSucc);
        assertTrue(activity.isFinishing());
    }
}
