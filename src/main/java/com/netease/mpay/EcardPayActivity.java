/*
 * Shows the e-card prepayment web page. parseIntent builds the PrepayOrderRequest kept in
 * cardPayData, and createViewConfig and onCreate later read it, so parsing must happen before
 * either runs. onCreate either closes the page or loads two URLs in turn.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.PrepayOrderRequest;
import com.netease.mpay.login2.ServiceRuleType;
import com.netease.mpay.widget.webview.WebViewPage;

public class EcardPayActivity extends WebViewPage {

    private PrepayOrderRequest cardPayData;

    public EcardPayActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        cardPayData = new PrepayOrderRequest(intent);
        return cardPayData;
    }

    @Override
    protected ViewConfig createViewConfig() {
        return new ViewConfig(cardPayData.getParams(), new ViewParams(cardPayData.prepay, cardPayData.getPrepayTrackPath()));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a callback the page closes at once and nothing is loaded.
        if (cardPayData.getCallback() == null) {
            super.closeWindow();
        } else {
            // The prepay channel name is loaded as a URL first, and then setupRechargeView issues
            // a second loadUrl for the order's service-rule link.
            loadPayPage();
            setupRechargeView();
        }
    }

    private void loadPayPage() {
        super.loadUrl(cardPayData.getPrepayChannelName());
    }

    private void setupRechargeView() {
        setBackButton(true);
        // The link is built from game id, user type and the ECARD_PAY target, with the prepay
        // order id passed to buildUrl.
        loadUrl(new ServiceRuleType(activity, cardPayData.getGameId(), cardPayData.getUserType(), ServiceRuleType.WebLinkTarget.ECARD_PAY).buildUrl(cardPayData.getPrepayOrderId()));
    }
}
