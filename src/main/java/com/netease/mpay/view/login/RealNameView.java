/*
 * Runs a real-name verification flow over three pages kept by a LoginPageManager: 1 verifies the
 * name, 2 updates the identity details and 3 shows help text. onShow hides back and opens page 1.
 * Page callbacks either move between pages or forward requests and results to the
 * RealNameViewCallback: cancelling an update goes to 1, about goes to 3, and closing about returns
 * to 2. The view's own fields carry the name, session, token, identity card and verified flag from
 * page 1 to page 2.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.login2.IdentityVerifyTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.StatusResponse;
import com.netease.mpay.view.login2.BaseView;
import com.netease.mpay.view.login2.LoginPageManager;
import com.netease.mpay.view.login2.RealnameAboutView;
import com.netease.mpay.view.login2.RealnameUpdateView;
import com.netease.mpay.view.login2.RealnameVerifyView;

import java.util.ArrayList;

public class RealNameView extends BasePage<RealNameView.RealNameParams, RealNameView.RealNameViewCallback> {
    private LoginPageManager flow = new PageFlow();

    public RealNameView(Activity activity, RealNameParams data, RealNameViewCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__realname);
    }

    @Override
    void onShow() {
        setBackVisible(false);

        flow.showPage(1);
    }

    /**
     * Written by page 1's submitRealname and onResult callbacks and read when page 2 is built or
     * given new data. They start as null and false, so a page 2 built before those callbacks would
     * get those values.
     */
    private String userName, identityCard, sessionId, token;
    private boolean verified;

    private class PageFlow extends LoginPageManager {

        @Override
        public BaseView createPage(int nextPage) {
            BaseView page = null;
            switch (nextPage) {
                case 1:
                    page = new RealnameVerifyView(activity, new RealnameVerifyView.RealnameData(data.allowSkip, data.nameHint, data.accountList),
                            new RealnameVerifyView.RealnameListener() {
                                @Override
                                public void onQuit() {
                                    // Quitting the verify page is reported as a back click on the
                                    // whole view, not as a page change.
                                    listener.onBackClick();

                                }

                                @Override
                                public void submitRealname(String userName, String sessionId, String token, IdentityVerifyTask.IdentityVerifyCallback callback) {
                                    // Stored so that onResult can later hand them to page 2
                                    // together with the identity card and verified flag it
                                    // receives.
                                    RealNameView.this.userName = userName;
                                    RealNameView.this.sessionId = sessionId;
                                    RealNameView.this.token = token;
                                    listener.submitRealname(userName, sessionId, token, callback);
                                }

                                @Override
                                public void onResult(String identityCard, boolean verified) {
                                    RealNameView.this.identityCard = identityCard;
                                    RealNameView.this.verified = verified;
                                    // If getPage(2) yields a RealnameUpdateView, it gets fresh
                                    // UpdateData before it is shown. Otherwise, createPage(2)
                                    // builds the page from the same fields set just above.
                                    // Example: after cancelling back to page 1, a second result
                                    // reaches the existing update page through setData.
                                    BaseView view = flow.getPage(2);
                                    if (view != null && view instanceof RealnameUpdateView) {
                                        ((RealnameUpdateView) view).setData(new RealnameUpdateView.UpdateData(userName, identityCard, token, sessionId, verified));
                                    }

                                    flow.showPage(2);
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                    break;
                case 2:
                    page = new RealnameUpdateView(activity, new RealnameUpdateView.UpdateData(userName, identityCard, token, sessionId, verified),
                            new RealnameUpdateView.UpdateListener() {
                                @Override
                                public void onCancel() {
                                    // Returning to page 1 does not clear the stored fields; the
                                    // next submitRealname and onResult overwrite them.
                                    flow.showPage(1);
                                }

                                @Override
                                public void submitUpdate(String identityCard, String sessionId, String token, ResponseCallback<StatusResponse> callback) {
                                    listener.submitUpdate(identityCard, sessionId, token, callback);
                                }

                                @Override
                                public void onUpdateDone(boolean success, boolean verified) {
                                    listener.onUpdateDone(success, verified);
                                }

                                @Override
                                public void onAbout() {
                                    // Page 3 receives only idHint, and its onClose goes back to
                                    // page 2, not page 1.
                                    flow.showPage(3);
                                }

                                @Override
                                public void onError(String msg) {

                                }

                                @Override
                                public void onUpdateError(ResponseCallback.ApiError error, String msg) {
                                    listener.onUpdateError(error, msg);
                                }
                            });
                    break;
                case 3:
                    page = new RealnameAboutView(activity, data.idHint, new RealnameAboutView.AboutListener() {
                        @Override
                        public void onClose() {
                            flow.showPage(2);
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                    break;
            }
            return page;
        }
    }

    public interface RealNameViewCallback extends PageCallback {
        void submitRealname(String userName, String sessionId, String token, IdentityVerifyTask.IdentityVerifyCallback callback);

        void onUpdateDone(boolean success, boolean verified);

        void onUpdateError(ResponseCallback.ApiError error, String msg);

        void submitUpdate(String identityCard, String sessionId, String token, ResponseCallback<StatusResponse> callback);
    }

    /**
     * allowSkip, nameHint and accountList are used only by page 1, and idHint only by page 3.
     */
    public static class RealNameParams {
        ArrayList<Account> accountList;
        String nameHint;
        String idHint;
        boolean allowSkip;

        public RealNameParams(boolean allowSkip, String nameHint, String idHint, ArrayList<Account> accountList) {
            this.accountList = accountList;
            this.nameHint = nameHint;
            this.idHint = idHint;
            this.allowSkip = allowSkip;
        }
    }
}
