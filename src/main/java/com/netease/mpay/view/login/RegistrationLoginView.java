/*
 * Shows a login screen with a VVC page (code 2) and an SMS page (any other code), plus a
 * service-agreement toggle for accounts that are not registered. onShow reads the SettingsResponse
 * in LoginParams to lay out the agreement area. It then shows the preferred method's page and, for
 * registered accounts, starts it at once. Each page reports through its own LoginCallbackAdapter,
 * which knows the page's code and blocks sending or submitting until the agreement check passes.
 * FlowAdapter builds the pages from one shared config and forwards start, refresh and stop to
 * pages that are InputPages.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.SettingsResponse;
import com.netease.mpay.view.login2.BaseView;
import com.netease.mpay.view.login2.InputPage;
import com.netease.mpay.view.login2.LoginPageManager;
import com.netease.mpay.view.login2.SmsLoginView;
import com.netease.mpay.view.login2.MobileSmsLoginView;
import com.netease.mpay.view.login2.VvcLoginView;
import com.netease.mpay.view.widget.ViewToggle;
import com.netease.mpay.widget.AdUtils;

public class RegistrationLoginView extends BasePage<RegistrationLoginView.LoginParams, RegistrationLoginView.LoginViewCallback> {
    private FlowAdapter flow = new FlowAdapter();

    private ViewToggle agreement;

    public RegistrationLoginView(Activity activity, LoginParams data, LoginViewCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__mobile2_login);
    }

    @Override
    void onShow() {
        setBackVisible(true);
        View registrationDetail = activity.findViewById(R.id.netease_mpay__registration_detail);
        View noRegistrationMargin = activity.findViewById(R.id.netease_mpay__no_registration_margin);

        // Registered accounts skip the agreement. agreement stays null, which the adapter treats
        // as accepted, and the margin view keeps its layout space while invisible.
        if (data.response.registered) {
            registrationDetail.setVisibility(View.GONE);
            noRegistrationMargin.setVisibility(View.INVISIBLE);
            this.agreement = null;
        } else {
            noRegistrationMargin.setVisibility(View.GONE);
            // Acceptance is later read through isFirstVisible on this toggle, so the first view
            // passed is the one that counts as accepted.
            this.agreement = new ViewToggle(
                    registrationDetail.findViewById(R.id.netease_mpay__rule_selected),
                    registrationDetail.findViewById(R.id.netease_mpay__rule_unselected),
                    false);
            TextView serviceRule = (TextView) registrationDetail.findViewById(R.id.netease_mpay__service_rule);
            serviceRule.setText(Html.fromHtml(activity.getString(R.string.netease_mpay__service_rule)));
            serviceRule.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    listener.onServiceRuleClick();
                }
            });
        }
        flow.showPage(data.response.preferredMethod);
        if (data.response.registered) {
            // Only registered accounts have start called here; other accounts get the page shown
            // without start.
            flow.startPage(data.response.preferredMethod);
        }
    }

    public void showPage(int code) {
        flow.showPage(code);
    }

    public void hidePage(int code) {
        // Changes no visibility itself; it only calls stop on the page for this code when that
        // page is an InputPage.
        flow.stopPage(code);
    }

    /**
     * Bound to one page code so each callback can stop, refresh or report on that page; the VVC
     * page's adapter carries 2.
     */
    private class LoginCallbackAdapter implements InputPage.InputPageListener {
        private int pageIndex;

        private LoginCallbackAdapter(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void switchLoginType(int code) {
            if (flow != null) {
                flow.stopPage(pageIndex);
            }
            listener.onPageSelected(code);
        }

        @Override
        public void setSendCallback(MobileSmsLoginView.SendCallback callback) {
            // A null agreement counts as accepted. The page is stopped before onAgreeAccept passes
            // the send callback on; otherwise only the hint error is raised and nothing is
            // forwarded.
            if (agreement == null || agreement.isFirstVisible()) {
                if (flow != null) {
                    flow.stopPage(pageIndex);
                }
                listener.onAgreeAccept(pageIndex, callback);
            } else {
                onError(activity.getString(R.string.netease_mpay__mobile_login_means_agree_hint));
            }
        }

        @Override
        public void submitCode(String data) {
            if (agreement == null || agreement.isFirstVisible()) {
                listener.onSubmitValue(pageIndex, data);
            } else {
                // A refused submit refreshes the page before showing the hint, unlike a refused
                // send, which leaves the page as it is.
                flow.refreshPage(pageIndex);
                onError(activity.getString(R.string.netease_mpay__mobile_login_means_agree_hint));
            }
        }

        @Override
        public void onError(String msg) {
            listener.onError(msg);
        }
    }

    private class FlowAdapter extends LoginPageManager {
        /**
         * Built once from data when this adapter is created, so every page shares the same
         * account, registered flag and two allow flags.
         */
        InputPage.InputPageConfig config = new InputPage.InputPageConfig(data.account, data.response.registered, data.response.allowsMethodOne, data.response.allowsMethodTwo);

        private void startPage(int code) {
            BaseView view = getPage(code);
            if (view != null && view instanceof InputPage) {
                ((InputPage) view).start();
            }
        }

        private void refreshPage(int code) {
            BaseView refresh = getPage(code);
            if (refresh != null && refresh instanceof InputPage) {
                ((InputPage) refresh).refresh();
            }
        }

        private void stopPage(int code) {
            BaseView stop = getPage(code);
            if (stop != null && stop instanceof InputPage) {
                ((InputPage) stop).stop();
            }
        }

        @Override
        public BaseView createPage(int nextPage) {
            BaseView page = null;
            switch (nextPage) {
                // Code 2 builds the VVC page; any other code, including any other preferredMethod
                // value, builds the SMS page.
                case 2:
                    page = new VvcLoginView(activity, config, new LoginCallbackAdapter(nextPage));
                    break;
                default:
                    page = new SmsLoginView(activity, config, new LoginCallbackAdapter(nextPage));
                    break;
            }
            return page;
        }
    }

    public interface LoginViewCallback extends PageCallback {
        void onPageSelected(int code);

        void onSubmitValue(int code, String data);

        void onAgreeAccept(int code, MobileSmsLoginView.SendCallback callback);

        void onServiceRuleClick();
    }

    public static class LoginParams {
        String account;
        SettingsResponse response;

        public LoginParams(String account, SettingsResponse response) {
            this.account = account;
            this.response = response;
        }
    }
}
